package app.share.qq;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the QQ Connect SDK's image preparation (the SDK is not served): a local image is shared as it is, so
 * the original and the shared copy are the same file; a missing file is an error.
 */
public class DownloadTask2 implements Runnable {
    private final String path;
    private final Handler handler;

    public DownloadTask2(String path, Handler handler, Activity activity) {
        this.path = path;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        if (path != null && new File(path).isFile()) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            paths.add(path);
            message.what = 101;
            message.obj = paths;
        } else {
            message.what = 102;
            message.arg1 = 1;
        }
        handler.sendMessage(message);
    }
}
