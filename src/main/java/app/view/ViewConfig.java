package app.view;

/**
 * Settings of the video views: how AspectTextureView scales the video (0: fit by its own rules, 1: fill the
 * screen size, 2: fit into the parent keeping the aspect ratio, 3: keep the video size), whether ViewUtils keeps
 * play positions, and whether it clears the window's fullscreen flag.
 */
public final class ViewConfig {
    public static int scaleType = 0;
    public static boolean prefsEnabled = true;
    public static boolean fullscreenFlagEnabled = true;
}
