/*
 * Moves download results onto the thread of the given Looper and passes them to the
 * DownloadListener. Message 101 delivers its obj list with code 0, and 102 delivers arg1 with no
 * data.
 */
package app.share.qq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.support.DownloadListener;

import java.util.ArrayList;

public final class ShareHandler extends Handler {
    public final DownloadListener callback;

    public ShareHandler(Looper looper, DownloadListener downloadListener) {
        super(looper);
        this.callback = downloadListener;
    }

    @Override  // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 101: {
                // obj must be an ArrayList, or this cast throws a ClassCastException on the
                // handler thread.
                ArrayList arrayList = (ArrayList) message.obj;
                this.callback.onResultList(0, arrayList);
                break;
            }
            case 102: {
                this.callback.onResult(message.arg1, null);
                break;
            }
            default: {
                super.handleMessage(message);
                break;
            }
        }
    }
}
