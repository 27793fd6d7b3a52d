/*
 * Runnable that hands a JSON result to a listener as a string, first tagging it with the request
 * id when one is given, then moving that id's cached event to the pending state.
 */
package cn.com.chinatelecom.account.api;

import cn.com.chinatelecom.account.api.network2.EventCache;

import org.json.JSONObject;

import app.text.StringDecoder;

public final class ResultDispatchTask implements Runnable {
    public ResultListener listener;
    public JSONObject result;
    public String requestId;

    public ResultDispatchTask(ResultListener listener, String requestId, JSONObject result) {
        this.listener = listener;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void run() {
        // A null listener skips everything, including the event-cache move.
        if (listener != null) {
            // A failure in put or in the listener is printed and swallowed, so the cache move
            // below still runs.
            try {
                if (requestId != null) {
                    result.put(StringDecoder.decodeString(""), requestId);
                }
                listener.onResult(result.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            EventCache.moveToPending(requestId);
        }
    }
}
