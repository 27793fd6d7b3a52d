/*
 * Calls a content provider method through the app's ContentResolver, retrying while the provider
 * returns null.
 */
package app.device;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import activity.BaseApplication;

public class ProviderCaller {

    @Nullable
    public static Bundle call(Uri readUri,
                              @NonNull String method,
                              @Nullable String arg,
                              @Nullable Bundle extras) {

        Bundle result = null;

        // call the provider up to 3 times until it returns a result
        for (int callIteration = 0; callIteration < 3; callIteration++) {
            // Exceptions thrown by the provider call are not caught here and end the retries.
            result = BaseApplication.getContext().getContentResolver().call(readUri, method, arg, extras);

            if (result != null) {
                break;
            }

            // Sleeps only between attempts, so three null results cost two 10 ms pauses before
            // null is returned.
            if (callIteration < 2) {
                try {
                    Thread.sleep(10);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return result;
    }
}
