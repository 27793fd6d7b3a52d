/* Stand-in for the attribution engine's SDK (app.sdk.ark, an ad service, not rebuilt): there is no engine to start. */
package app.sdk.ark.init;

import android.app.Application;

public final class SdkBootstrap {
    public static void initialize(Application application) {
    }
}
