/* Stand-in for the attribution engine's SDK (app.sdk.ark, an ad service, not rebuilt): whether it was started. */
package app.sdk.ark.init;

public final class InitGuard {
    public static boolean initialized;
}
