package app.auth.share;

/**
 * Stand-in for the QQ Connect SDK's share constants (the SDK is not served): the folder, under the app's cache, that
 * images to share are copied to.
 */
public final class ShareConstants {
    public static final String pathSegment = "shareImage";

    private ShareConstants() {
    }
}
