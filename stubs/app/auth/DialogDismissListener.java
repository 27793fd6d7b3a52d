/*
 * Any dismissal turns off the static AlwaysTrueBridgeMethod.enabled flag.
 */
package app.auth;

import android.content.DialogInterface;

/**
 * Stand-in for the QQ Connect SDK's login-page dismiss handler (the SDK is not served): once the page is gone, its
 * script handler may no longer be called.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final WebDialog dialog;

    public DialogDismissListener(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        app.webview.bridge.AlwaysTrueBridgeMethod.enabled = false;
    }
}
