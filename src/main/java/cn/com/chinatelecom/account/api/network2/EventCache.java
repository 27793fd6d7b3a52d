/*
 * Tracks one TraceRecord per caller key, from first use until it is closed and sent.
 * getOrCreateEntry finds or creates the open record in entryMap, recordResult and updateEntry add
 * data to it, and finishEntry or moveToPending stamps its end and takes it out of the map.
 * finishEntry keeps the closed record in currentEntry, while moveToPending queues it in
 * pendingList and schedules a FlushTask on a Timer if none is pending. flush turns currentEntry
 * and every queued record into strings, resets the shared state and hands the strings to
 * EventReporter. All changes to the static map, list, currentEntry and flushPending are made while
 * holding the EventCache class monitor.
 */
package cn.com.chinatelecom.account.api.network2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

import app.text.StringDecoder;
import cn.com.chinatelecom.account.report.EventReporter;

public class EventCache
{
    /**
     * Open records by key; an entry leaves this map once finishEntry or moveToPending closes it.
     */
    public static Map entryMap = new HashMap();
    /**
     * Closed records waiting for the next flush, which empties the list.
     */
    public static List pendingList = new ArrayList();
    /**
     * Holds only the record most recently closed by finishEntry, so a second finishEntry before a
     * flush replaces the first one and it is never sent.
     */
    public static TraceRecord currentEntry = null;
    /**
     * 1 while a delayed flush is scheduled and 0 otherwise; moveToPending sets it and flush clears
     * it.
     */
    public static int flushPending = 0;

    /**
     * If anything throws, a new record that is not stored in the map is returned, so the caller's
     * setter chain still has a target but its data is lost.
     */
    public static synchronized TraceRecord getOrCreateEntry(String key)
    {
        try
        {
            TraceRecord entry = null;
            if (EventCache.entryMap.containsKey(key))
            {
                entry = (TraceRecord) EventCache.entryMap.get(key);
            }
            
            if (entry == null)
            {
                entry = new TraceRecord(key);
                EventCache.entryMap.put(key, entry);
            }
            return entry;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return new TraceRecord(key);
    }
    
    /**
     * The strings are built under the class lock, and the send runs after the lock is released, so
     * callers of the synchronized methods do not wait on the network call.
     */
    public static void flush(Context context)
    {
        if (context == null)
            return;
        
        try
        {
            ArrayList payloadList = new ArrayList();
            synchronized (EventCache.class)
            {
                if (EventCache.currentEntry != null)
                {
                    payloadList.add(EventCache.currentEntry.toString());
                    EventCache.currentEntry = null;
                }

                for (Iterator iter = EventCache.pendingList.iterator(); iter.hasNext(); )
                {
                    TraceRecord entry = (TraceRecord) iter.next();
                    payloadList.add(entry.toString());
                }
                // Clearing the flag here lets the next moveToPending schedule a new timer.
                EventCache.flushPending = 0;
                EventCache.pendingList.clear();
            }
            // Nothing is sent when no record was closed since the last flush.
            if (payloadList.isEmpty())
                return;
            
            EventReporter.sendEvents(context, payloadList);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Sends one payload at once, without going through the cache.
     */
    public static void upload(Context context, String payload)
    {
        EventReporter.sendEvent(context, payload);
    }

    /**
     * Appends message to the open record for key; failing that, every pending record whose tag
     * equals key gets the JSON and then the message, but only when paramJson is non-null.
     * paramJson is changed in place before it is serialized. A key that matches neither is
     * ignored.
     */
    public static synchronized void updateEntry(String key, JSONObject paramJson, String message)
    {
        try
        {
            if (EventCache.entryMap.containsKey(key))
            {
                TraceRecord entry = (TraceRecord) EventCache.entryMap.get(key);
                entry.appendMessage(message);
            }
            else if (EventCache.pendingList.size() > 0)
            {
                for (Iterator iter = EventCache.pendingList.iterator(); iter.hasNext(); )
                {
                    TraceRecord entry = (TraceRecord) iter.next();
                    if ((entry.getTag() != null) && (entry.getTag().equals(key)) && (paramJson != null))
                    {
                        paramJson.remove(StringDecoder.decodeString(""));
                        entry.appendMessage(paramJson.toString());
                        entry.appendMessage(message);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    /**
     * An unknown key leaves currentEntry as it was.
     */
    public static synchronized void finishEntry(String key)
    {
        try
        {
            if (EventCache.entryMap.containsKey(key))
            {
                EventCache.currentEntry = (TraceRecord) EventCache.entryMap.get(key);
                EventCache.currentEntry.recordEnd();
                EventCache.entryMap.remove(key);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * The network info is stored only for a non-zero result code, so a result of 0 records just
     * the code and the message. A null resultJson throws inside the try, and nothing is recorded.
     */
    public static void recordResult(String key, JSONObject resultJson, String networkInfo)
    {
        try
        {
            int errorCode = resultJson.optInt(StringDecoder.decodeString(""));
            String errorMessage = resultJson.optString(StringDecoder.decodeString(""));
            if (errorCode != 0)
                getOrCreateEntry(key).setResultCode(errorCode).setEndpoint(errorMessage).setNetworkType(networkInfo);
            else
                getOrCreateEntry(key).setResultCode(errorCode).setEndpoint(errorMessage);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void moveToPending(String key)
    {
        try
        {
            synchronized (EventCache.class)
            {
                if (EventCache.entryMap.containsKey(key))
                {
                    TraceRecord entry = (TraceRecord) EventCache.entryMap.get(key);
                    entry.recordEnd();
                    EventCache.pendingList.add(entry);
                    EventCache.entryMap.remove(key);
                }
                
                // Only the first move after a flush schedules a timer, so three moves within the
                // delay share one flush. An unknown key with an empty list returns without
                // scheduling anything.
                if ((EventCache.flushPending != 1) && (!EventCache.pendingList.isEmpty()))
                    EventCache.flushPending = 1;
                else
                    return;
            }
            // pending entries are flushed once, 8 seconds later
            FlushTask flushTask = new FlushTask();
            // Each scheduling creates a new Timer and, with it, a new background thread.
            new Timer().schedule(flushTask, 8000L);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
}
