/*
 * Base activity that carries a referrer extra forward across activity launches and new intents,
 * and holds at most one dialog at a time. startActivity, startActivityForResult and onNewIntent
 * all pass through copyReferrerExtra, which copies the referrer value from the current intent into
 * the outgoing or incoming one before it is used. showDialog replaces any dialog already held, and
 * onDestroy dismisses whatever is still held, so a recreated activity does not keep the old
 * window.
 */
package activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.device.DebugChecker;
import app.foreground.TrackedActivity;
import app.text.StringDecoder;

/**
 * 为所有的 Activity 子类提供统一的公共功能：
 * <p>
 *   1. 可通过调用 showDialog() 自动在旋转之类的屏幕重建后自动关闭
 *   2. 包含通用的 Intent extra 进行传递
 * </p>
 */
public abstract class BaseActivity extends AppCompatActivity implements TrackedActivity {

    public static final String EXTRA_KEY_REFERRER = StringDecoder.decodeString("");
    public static final String EXTRA_KEY_REFERRER_VALUE = StringDecoder.decodeString("");

    /**
     * The one dialog this activity owns, or null when none is held; only showDialog and
     * dismissDialog should change it.
     */
    public Dialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Copies from the old intent before setIntent replaces it; swapping the two lines
            // would copy the new intent onto itself and lose a referrer that only the old intent
            // carried.
            copyReferrerExtra(getIntent(), intent);
            setIntent(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Runs before super so the launched activity already finds the referrer extra in its own
        // intent.
        copyReferrerExtra(getIntent(), intent);
        super.startActivity(intent, options);
        if (DebugChecker.isDebuggable()) {
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                StringDecoder.decodeString("");
                cn.getShortClassName();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same copy as in startActivity, for launches that expect a result.
        copyReferrerExtra(getIntent(), intent);
        super.startActivityForResult(intent, requestCode);
        if (DebugChecker.isDebuggable()) {
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                StringDecoder.decodeString("");
                cn.getShortClassName();
            }
        }
    }

    /**
     * Copies only EXTRA_KEY_REFERRER_VALUE, and only when it is non-empty, so a missing or empty
     * value never overwrites one already on the target. Exceptions, such as from a null intent,
     * are swallowed in release builds but rethrown when the app is debuggable.
     */
    public final void copyReferrerExtra(Intent from, Intent to) {
        try {
            String referrerValue = from.getStringExtra(EXTRA_KEY_REFERRER_VALUE);
            if (!TextUtils.isEmpty(referrerValue)) {
                to.putExtra(EXTRA_KEY_REFERRER_VALUE, referrerValue);
                StringDecoder.decodeString("");
            }
        } catch (Exception e) {
            if (DebugChecker.isDebuggable()) {
                throw e;
            }
        }
    }

    /**
     * Clearing the field after dismiss makes repeated calls, such as from onDestroy after
     * showDialog, harmless.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Ignored once the activity is finishing; otherwise the previous dialog is dismissed first so
     * only one is ever held, then the new one is shown.
     */
    public void showDialog(Dialog dialog) {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }
}
