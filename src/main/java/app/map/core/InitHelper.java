/*
 * Holds two static switches that other code reads: version caps how many report files each cache
 * folder keeps (LogUploader.cacheOf passes it as the entry limit), and debugEnabled gates
 * InitTask.
 */
package app.map.core;

import android.content.Context;

/**
 * What the remote configuration says of the SDK's event reports: whether they are sent ({@code debugEnabled}) and
 * how many are kept ({@code version}).
 */
public final class InitHelper {
    public static int version = 1000;
    public static boolean debugEnabled = false;

    private InitHelper() {
    }

    /** Uploads the stored reports of one type when reporting is on. */
    public static final class InitTask implements Runnable {
        public final Context context;
        public final int type;

        public InitTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void run() {
            if (debugEnabled) {
                // With null reports nothing new is written; only the files already in that type's
                // folder are uploaded.
                new LogUploader.UploadTask(context, type, null).run();
            }
        }
    }
}
