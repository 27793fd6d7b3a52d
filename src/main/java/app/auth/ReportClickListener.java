/*
 * Click handler for an auth dialog button that sends a report request, closes the dialog and then
 * passes the stored response to the listener. It builds the request parameters from the owning
 * share helper's LocalCache: the key always, the access token only while isTokenValid holds, and
 * the app id when set. One parameter comes either from a value built from AbstractShareHelper
 * static fields, when cacheEnabled is set, or from a SharedPreferences entry. The request is
 * skipped when the activity reference is missing or cleared, but dismissal and the callback happen
 * either way.
 */
package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import app.auth.share.AbstractShareHelper;
import app.logging.Logger2;
import app.net.callback.ResponseListener;
import app.support.AsyncExecutor;
import app.support.HttpRequestTask;
import app.text.StringDecoder;
import app.util.LogMessages;
import app.util2.AppUtils;

import java.lang.ref.WeakReference;

public class ReportClickListener extends AuthHandler.AuthDialogListener.DialogClickListener {

    public final ResponseListener listener;
    public final Object data;
    public final AuthHandler.AuthDialogListener owner;

    public ReportClickListener(AuthHandler.AuthDialogListener authDialogListener, Dialog dialog, ResponseListener listener, Object response) {
        // A qualified super call is needed because DialogClickListener is an inner class of
        // AuthDialogListener; the same instance is also kept as owner to reach its outer share
        // helper.
        authDialogListener.super(dialog);
        owner = authDialogListener;
        this.listener = listener;
        this.data = response;
    }

    @Override
    public void onClick(View v) {
        AbstractShareHelper shareHelper = owner.outer;
        Bundle params1 = new Bundle();
        params1.putString(StringDecoder.decodeString(""), shareHelper.params.key);
        // The token and its companion entry are added only for an unexpired token, so an expired
        // session sends the key without them.
        if (shareHelper.params.isTokenValid()) {
            params1.putString(StringDecoder.decodeString(""), shareHelper.params.accessToken);
            params1.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        String appId = shareHelper.params.appId;
        if (appId != null) {
            params1.putString(StringDecoder.decodeString(""), appId);
        }
        params1.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences shareprf = AppUtils.getAppContext().getSharedPreferences(StringDecoder.decodeString(""), 0);
        if (AbstractShareHelper.cacheEnabled) {
            String desktopuin = StringDecoder.decodeString("");
            StringBuilder sharedesktop = new StringBuilder();
            sharedesktop.append(StringDecoder.decodeString(""));
            sharedesktop.append(AbstractShareHelper.queryKey);
            sharedesktop.append(StringDecoder.decodeString(""));
            sharedesktop.append(StringDecoder.decodeString(""));
            sharedesktop.append(StringDecoder.decodeString(""));
            // appendPath receives the builder and pathPrefix before extraValue is appended as the
            // last piece.
            LogMessages.appendPath(sharedesktop, AbstractShareHelper.pathPrefix, "");
            params1.putString(desktopuin, sharedesktop.append(AbstractShareHelper.extraValue).toString());
        } else {
            String desktopuin = shareprf.getString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            params1.putString(StringDecoder.decodeString(""), desktopuin);
            params1.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        params1.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params1.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        WeakReference<Activity> ref = owner.outer.activityRef;
        if (ref != null) {
            final Activity activity = ref.get();
            if (activity != null) {
                final LocalCache cache = owner.outer.params;
                final String suffix = owner.suffixTag;
                final String action = StringDecoder.decodeString("");
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

                // The request is given the cache, the activity, the listener's suffixTag, the
                // bundle and an action string, and is then handed to AsyncExecutor.executeAsync.
                HttpRequestTask requestTask = new HttpRequestTask(cache, activity, suffix, params1, action, null);
                AsyncExecutor.executeAsync(requestTask);
            }
        }
        // Runs whether or not a request was sent; the listener then receives the original response
        // object, not any result of the report.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

}
