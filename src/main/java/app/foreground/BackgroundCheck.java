/*
 * Runnable that asks its ForegroundTracker to recheck whether the app went to background, so the
 * check can be posted with a delay.
 */
package app.foreground;

public class BackgroundCheck implements Runnable {

    public final ForegroundTracker owner;

    public BackgroundCheck(ForegroundTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ForegroundTracker.notifyBackground(owner);
    }
}
