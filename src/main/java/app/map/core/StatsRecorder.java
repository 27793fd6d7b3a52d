/*
 * Records small diagnostic values as text payloads and queues them for upload. Most record methods
 * put one or two values into a map, flatten it with buildPayload, and pass the text with a
 * category string to send, which wraps it in a PayloadBuilder and hands it to LogUploader.addLog.
 * recordBoolean builds its text inline and calls the uploader itself. Shared static state limits
 * repeats: codeCounts and timeCounts count sends per integer key, and reportedKeys remembers
 * string keys already sent. Each public method catches Throwable itself, so callers never receive
 * an exception from it.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatsRecorder
{
  public static boolean recordIntFlag;
  public static boolean payloadFlag;
  public static boolean recordBooleanFlag;
  public static boolean recordLongPairFlag;
  public static boolean recordLongFlag;
  public static boolean recordCodeMessageFlag;
  public static boolean recordOnceFlag;
  public static boolean recordEventFlag;
  public static boolean sendFlag;
  /**
   * Maps each key already sent by recordOnce to true; it is read and written only inside
   * recordOnce, which holds the class lock.
   */
  public static HashMap<String, Boolean> reportedKeys;
  /**
   * Send counts per code for recordCodeMessage; the stored value is one less than the number of
   * sends, so 0 means one send has gone out.
   */
  public static ConcurrentHashMap<Integer, Integer> codeCounts;
  /**
   * Same counting scheme as codeCounts, keyed by the int passed to recordLongPair.
   */
  public static ConcurrentHashMap<Integer, Integer> timeCounts;

  static
  {
    reportedKeys = new HashMap();
    codeCounts = new ConcurrentHashMap();
    timeCounts = new ConcurrentHashMap();
  }

  /**
   * Sends one integer under a single key; any failure along the way is silently dropped.
   */
  public static void recordInt(Context paramContext, int paramInt)
  {
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder.decodeString(""), Integer.valueOf(paramInt));
      String payload = buildPayload(localHashMap);
      send(paramContext, StringDecoder.decodeString(""), payload);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  // Joins the map entries into a single payload string.
  public static <T> String buildPayload(Map<String, T> paramMap)
  {
    try
    {
      // Each entry is written as a decoded prefix, the key and a decoded suffix, then the value
      // via append(Object) and a decoded separator; HashMap iteration decides entry order, so it
      // is not fixed.
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(StringDecoder.decodeString(""));
      Iterator localIterator = paramMap.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
				localStringBuilder.append(StringDecoder.decodeString("") + (String)localEntry.getKey() + StringDecoder.decodeString(""));
        localStringBuilder.append(localEntry.getValue());
		localStringBuilder.append(StringDecoder.decodeString(""));
      }
      // Drops the last character written so far, which with at least one entry is the end of the
      // trailing separator.
      localStringBuilder.deleteCharAt(-1 + localStringBuilder.length());
      localStringBuilder.append(StringDecoder.decodeString(""));
      String payload = localStringBuilder.toString();
      return payload;
    }
    catch (Throwable localThrowable)
    {
      // On failure the stack trace is printed and null is returned; the record methods pass that
      // null on to send as the content.
      localThrowable.printStackTrace();
    }
    return null;
  }

  /**
   * Builds its text by concatenation instead of buildPayload and calls LogUploader directly
   * instead of send, so there is no null-context check here; if building the text fails, a null
   * content is still uploaded.
   */
  public static void recordBoolean(Context paramContext, boolean paramBoolean)
  {
    String payload;
    try
    {
      payload = StringDecoder.decodeString("") + paramBoolean + StringDecoder.decodeString("");
    }
    catch (Throwable localThrowable1)
    {
      localThrowable1.printStackTrace();
      payload = null;
    }
    try
    {
      PayloadBuilder localPayloadBuilder = new PayloadBuilder(paramContext, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      localPayloadBuilder.setContent(payload);
      LogUploader.addLog(localPayloadBuilder, paramContext);
    }
    catch (Throwable localThrowable2)
    {
      localThrowable2.printStackTrace();
    }
  }

  // Each key is reported at most three times.
  public static void recordLongPair(Context paramContext, int paramInt, long paramLong1, long paramLong2)
  {
    try
    {
      // Locking the map makes the limit check, the send and the count update one step;
      // ConcurrentHashMap alone would not stop two threads from both passing the check for the
      // same key.
      synchronized (timeCounts)
      {
        if ((timeCounts.containsKey(Integer.valueOf(paramInt))) && (((Integer)timeCounts.get(Integer.valueOf(paramInt))).intValue() >= 2))
          return;
        HashMap localHashMap = new HashMap();
        localHashMap.put(StringDecoder.decodeString(""), Long.valueOf(paramLong1));
		localHashMap.put(StringDecoder.decodeString(""), Long.valueOf(paramLong2));
        String payload = buildPayload(localHashMap);
        send(paramContext, StringDecoder.decodeString(""), payload);
        // Trace for one key: the first send stores 0, the second 1, the third 2, and a fourth call
        // is refused by the check above.
        if (!timeCounts.containsKey(Integer.valueOf(paramInt)))
        {
          timeCounts.put(Integer.valueOf(paramInt), Integer.valueOf(0));
        }
        else
        {
          Integer localInteger = (Integer)timeCounts.get(Integer.valueOf(paramInt));
          timeCounts.put(Integer.valueOf(paramInt), Integer.valueOf(1 + localInteger.intValue()));
        }
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Sends the given value together with a second entry fixed at 0L.
   */
  public static void recordLong(Context paramContext, long paramLong)
  {
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder.decodeString(""), Long.valueOf(paramLong));
		localHashMap.put(StringDecoder.decodeString(""), Long.valueOf(0L));
      String payload = buildPayload(localHashMap);
      send(paramContext, StringDecoder.decodeString(""), payload);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  // Each key is reported at most three times.
  public static void recordCodeMessage(Context paramContext, int paramInt1, int paramInt2, String paramString)
  {
    // A null context returns before the count is touched, so it uses up none of the allowed sends.
    if (paramContext == null)
      return;
    try
    {
      // Only paramInt1 is the counting key; paramInt2 goes into the payload as text and the
      // message as given, a null message being written as the text null.
      synchronized (codeCounts)
      {
        if ((codeCounts.containsKey(Integer.valueOf(paramInt1))) && (((Integer)codeCounts.get(Integer.valueOf(paramInt1))).intValue() >= 2))
          return;
        HashMap localHashMap = new HashMap();
        localHashMap.put(StringDecoder.decodeString(""), String.valueOf(paramInt2));
        localHashMap.put(StringDecoder.decodeString(""), paramString);
        String payload = buildPayload(localHashMap);
        send(paramContext, StringDecoder.decodeString(""), payload);
        if (!codeCounts.containsKey(Integer.valueOf(paramInt1)))
        {
          codeCounts.put(Integer.valueOf(paramInt1), Integer.valueOf(0));
        }
        else
        {
          Integer localInteger = (Integer)codeCounts.get(Integer.valueOf(paramInt1));
          codeCounts.put(Integer.valueOf(paramInt1), Integer.valueOf(1 + localInteger.intValue()));
        }
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Synchronized on the class because reportedKeys is a plain HashMap; a null or empty key is
   * ignored.
   */
  public static synchronized void recordOnce(Context paramContext, String paramString)
  {
    try
    {
      if ((reportedKeys == null) || (TextUtils.isEmpty(paramString)))
        return;
      // A key is skipped only when it maps to true, and it is marked only after send returns.
      if ((reportedKeys.containsKey(paramString)) && (reportedKeys.get(paramString).booleanValue()))
        return;
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder.decodeString(""), paramString);
      String payload = buildPayload(localHashMap);
      send(paramContext, StringDecoder.decodeString(""), payload);
      if (!reportedKeys.containsKey(paramString))
        reportedKeys.put(paramString, Boolean.valueOf(true));
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Sends a single string entry; errors are swallowed.
   */
  public static void recordValue(Context paramContext, String paramString)
  {
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder.decodeString(""), paramString);
      String payload = buildPayload(localHashMap);
      send(paramContext, StringDecoder.decodeString(""), payload);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  public static void recordEvent(Context paramContext, String paramString)
  {
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put(StringDecoder.decodeString(""), paramString);
      String payload = buildPayload(localHashMap);
      send(paramContext, StringDecoder.decodeString(""), payload);
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Drops the report when the context is null; otherwise wraps the content in a PayloadBuilder
   * whose last argument is the caller's category and queues it with LogUploader.addLog, swallowing
   * any error.
   */
  public static void send(Context paramContext, String paramString1, String paramString2)
  {
    if (paramContext == null)
      return;
    try
    {
      PayloadBuilder localPayloadBuilder = new PayloadBuilder(paramContext, StringDecoder.decodeString(""), StringDecoder.decodeString(""), paramString1);
      localPayloadBuilder.setContent(paramString2);
      LogUploader.addLog(localPayloadBuilder, paramContext);
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
