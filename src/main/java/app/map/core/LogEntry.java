/*
 * Holds one log record of kind, tag, text and creation time, and turns lists of records into JSON.
 * toJsonArray serializes each entry with toJson and collects the resulting strings, so the array
 * holds JSON text strings rather than nested objects.
 */
package app.map.core;

import static app.text.StringDecoder.decodeString;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogEntry {
    public long timestamp;
    public String text;
    public String tag;
    public int kind;

    public LogEntry(int kind, String tag, String text) {
        this.text = text;
        this.kind = kind;
        this.tag = tag;
        // The timestamp is taken at construction, in milliseconds since the epoch.
        this.timestamp = System.currentTimeMillis();
    }

    public static String toJsonArray(List<LogEntry> entryList) {
        try {
            // A null or empty list, or any failure while building, yields an empty string rather
            // than "[]".
            if (entryList == null || entryList.size() == 0) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            for (LogEntry entry : entryList) {
                String json = toJson(entry);
                // Entries that fail to serialize, such as a null element, come back as empty
                // strings and are left out.
                if (!TextUtils.isEmpty(json)) {
                    jsonArray.put(json);
                }
            }
            return jsonArray.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static LogEntry create(String tag, String text) {
        // Records made here always have kind 1.
        return new LogEntry(1, tag, text);
    }

    public static String toJson(LogEntry entry) {

        // Only text, tag and timestamp are written; kind is not part of the output. A null entry
        // throws inside the try, so an empty string is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString(""), entry.getText());
            jsonObject.put(decodeString(""), entry.tag);
            jsonObject.put(decodeString(""), entry.timestamp);
        } catch (Throwable e) {
            return "";
        }
        return jsonObject.toString();
    }

    public final String getText() {
        new JSONObject();
        return this.text;
    }
}
