/*
 * Callback that receives a cid. When the cid is non-empty, it broadcasts it twice inside the app's
 * own package: first with the package name as the action, then with the stored action string. Each
 * broadcast sits in its own try block, so a failure of the first does not stop the second.
 * Afterwards it asks GtcManager to load an SDK module built from the stored values, and this
 * happens even when the cid is empty. Failure callbacks are ignored.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.log.AppLog;

import app.text.StringDecoder;

public final class ReflectiveLoader$1 extends GtcIdCallback.Stub {
    /**
     * Serves as the Context for the package name and for sendBroadcast.
     */
    public final Context byteArrayOutputStream;
    /**
     * Used both as the action of the second broadcast and as the module version.
     */
    public final String context;
    /**
     * Appended to a decoded prefix to form the module name.
     */
    public final int in;
    /**
     * Passed on as the appid of the loaded module.
     */
    public final String name;

    public ReflectiveLoader$1(Context paramString1, String paramInt, int paramBoolean, String paramString2) {
        byteArrayOutputStream = paramString1;
        context = paramInt;
        in = paramBoolean;
        name = paramString2;
    }

    @Override
    public final void onSuccess(String cid) {
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers in the same app.
                intent.setPackage(byteArrayOutputStream.getPackageName());
                intent.setAction(byteArrayOutputStream.getPackageName());
                intent.putExtra(StringDecoder.decode(""), cid);
                byteArrayOutputStream.sendBroadcast(intent);
            } else {
                AppLog.debug(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AppLog.fileLogError(e);
        }
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                intent.setPackage(byteArrayOutputStream.getPackageName());
                intent.setAction(context);
                intent.putExtra(StringDecoder.decode(""), cid);
                byteArrayOutputStream.sendBroadcast(intent);
            } else {
                AppLog.debug(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            AppLog.fileLogError(e);
        }
        // Runs after both broadcast attempts whatever the cid was, mapping the fields into the
        // SdkInfo builder.
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder.decode("") + this.in).appid(this.name).version(this.context).cid(cid).build());
    }

    @Override
    public final void onFailure(String errorMsg) {

    }
}
