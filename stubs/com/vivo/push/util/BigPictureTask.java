/* Stand-in for the vivo push SDK's internal class (com.vivo.push.util.BigPictureTask), which no registry serves. */
package com.vivo.push.util;

public class BigPictureTask extends android.os.AsyncTask<String, Void, java.util.List<android.graphics.Bitmap>> {

    public BigPictureTask(android.content.Context p0, com.vivo.push.model.InsideNotificationItem p1, long p2, Object p3, com.vivo.push.command.StatsCallback p4) {
    }


    @Override
    protected java.util.List<android.graphics.Bitmap> doInBackground(String... urls) {
        return java.util.Collections.emptyList();
    }
}
