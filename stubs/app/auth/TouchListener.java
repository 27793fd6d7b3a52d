/*
 * Focuses the touched view on down or up; consumes nothing.
 */
package app.auth;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the QQ Connect SDK's login-page touch handler (the SDK is not served): a touch gives the page the
 * focus, so that its fields take input.
 */
public class TouchListener implements View.OnTouchListener {
    public final WebDialog dialog;

    public TouchListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
