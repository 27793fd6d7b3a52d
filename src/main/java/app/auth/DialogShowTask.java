/*
 * Runnable that prepares the native asset and JniInterface, then builds and shows a WebDialog for
 * the owning AuthHandler's activity. The asset copy and JniInterface call run on whatever thread
 * runs this task, while the dialog is created on the UI thread through runOnUiThread, since
 * Android dialogs must be built and shown there. The activity is held through a weak reference, so
 * a missing or cleared reference ends the task silently. The JniInterface.ೞ flag selects which
 * WebDialog constructor arguments are used, and the dialog is shown only while the activity is not
 * finishing.
 */
package app.auth;

import android.app.Activity;
import android.app.Dialog;

import com.tencent.open.web.security.JniInterface;

import app.logging.Logger2;
import app.net.callback.ResponseListener;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;

public class DialogShowTask implements Runnable {

    public final AuthHandler owner;
    public final String title;
    public final ResponseListener listener;

    public DialogShowTask(AuthHandler authHandler, String title, ResponseListener listener) {
        this.owner = authHandler;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void run() {
        // This runs before the activity checks, so the setup happens even when no dialog is shown
        // afterwards.
        AppUtils.copyAssetIfNeeded(AuthHandler.cpuAbi, AuthHandler.cpuAbiTag, 5);
        JniInterface.ೞ();
        WeakReference<Activity> ref = owner.activityRef;
        if (ref == null) {
            return;
        }
        final Activity activity = ref.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(JniInterface.ೞ) {

                    Dialog dialog = new WebDialog(activity, StringDecoder.decodeString(""), title, listener, AuthHandler.getParams(owner));
                    // Showing a dialog on a finishing activity can fail with a window token error,
                    // so show() is guarded; the dialog object is still constructed.
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }else{
                    Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    Dialog dialog = new WebDialog(activity, "", AuthHandler.callTransformString(owner, ""), listener, owner.params);
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }


            }
        });

    }
}
