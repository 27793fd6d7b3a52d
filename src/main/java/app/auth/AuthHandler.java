/*
 * Starts a user authorization and routes its result back to a caller's ResponseListener.
 * startAuthorize first tries to launch an external activity from a short list of candidate
 * packages, passing a signed parameter bundle with request code 11101. If no candidate resolves,
 * or a flag or cached setting asks for it, it builds a signed query URL and posts a DialogShowTask
 * to the background. Results come back through AuthDialogListener, which either stores the
 * response or shows a confirmation dialog, and through CookieSyncListener, which stores token data
 * and syncs cookies. Both listeners read appKey, activityRef and callback, so startAuthorize must
 * set these before any result arrives.
 */
package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.share.AbstractShareHelper;
import app.auth.share.CallbackRegistry;
import app.logging.Logger2;
import app.net.callback.NoOpResponseListener;
import app.net.callback.Response2;
import app.net.callback.ResponseListener;
import app.report.ReportSender;
import app.support.AsyncExecutor;
import app.support.CipherUtil;
import app.support.ConfigCache;
import app.support.SecureStorage;
import app.support.UrlHostMapper;
import app.text.StringDecoder;
import app.util2.AppUtils;
import sdk.report.ReportDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权处理器 - 处理用户登录授权流程
 */
public class AuthHandler extends AbstractShareHelper {
    //是否启动了SSO
    public static final String EXTRA_SSO_FLAG;
    /**
     * Chosen once in the static initializer from Build.CPU_ABI; cpuAbiTag is rebuilt from it every
     * time cpuAbi changes there.
     */
    public static String cpuAbi;
    public static String cpuAbiTag;

    // Weak reference to the activity
    public WeakReference<Activity> activityRef;
    /**
     * Holds the scope argument of the most recent startAuthorize call; both the external-launch
     * bundle and the dialog query parameters include it.
     */
    public String appKey;
    // Callback response listener
    public ResponseListener callback;

    static {
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");
        // EXTRA_SSO_FLAG is assigned here, before any instance exists, because startAuthorize
        // reads it from the launching activity's intent.
        EXTRA_SSO_FLAG = StringDecoder.decodeString("");
        cpuAbi = StringDecoder.decodeString("");
        cpuAbiTag = cpuAbi + "";
        // 获取CPU类型
        String model = Build.CPU_ABI;
        // A null or empty ABI goes to the outer else branch. Otherwise the ABI is compared
        // case-insensitively against three decoded names in turn, the first match wins, and an
        // unmatched ABI goes to the inner else branch.
        if (model != null && !model.equals("")) {
            if (model.equalsIgnoreCase(StringDecoder.decodeString(""))) {
                cpuAbi = StringDecoder.decodeString("");
                cpuAbiTag = cpuAbi + "";
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else if (model.equalsIgnoreCase(StringDecoder.decodeString(""))) {
                cpuAbi = StringDecoder.decodeString("");
                cpuAbiTag = cpuAbi + "";
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else if (model.equalsIgnoreCase(StringDecoder.decodeString(""))) {
                cpuAbi = StringDecoder.decodeString("");
                cpuAbiTag = cpuAbi + "";
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                cpuAbi = StringDecoder.decodeString("");
                cpuAbiTag = cpuAbi + "";
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        } else {
            cpuAbi = StringDecoder.decodeString("");
            cpuAbiTag = cpuAbi + "";
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * The LocalCache passed here is the params object that the rest of the class reads as
     * this.params, for its key, appId, cipher and token setters.
     */
    public AuthHandler(LocalCache params) {
        super(params);
    }

    /**
     * Static forwarders so that other classes can call transformString on, or read params from, a
     * given handler instance.
     */
    public static String callTransformString(AuthHandler handler, String value) {
        return handler.transformString(value);
    }

    public static LocalCache getParams(AuthHandler handler) {
        return handler.params;
    }

    /**
     * 先尝试通过外部应用授权（SSO），不可用时改用授权对话框
     */
    public int startAuthorize(Activity activity, String scope, ResponseListener listener, boolean bSSO, Fragment fragment, final boolean bTmpLogin, Map<String, Object> extras) {
        // These three fields are set before anything else because the listeners created later read
        // callback and activityRef from the handler, possibly after this method has returned.
        appKey = scope;
        activityRef = new WeakReference<>(activity);
        callback = listener;
        // [0]: report tag, [1]: return value of the external authorization
        Object[] ssoResult = new Object[2];
        boolean bundleLoginEnabled, ssoLoggedIn;
        // The external path runs only when both checks are false; the launching intent's boolean
        // extra or a true cached value skips straight to the dialog path.
        bundleLoginEnabled = activity.getIntent().getBooleanExtra(EXTRA_SSO_FLAG, false);
        ssoLoggedIn = ConfigCache.getInstance(activity, this.params.key).getBoolean(StringDecoder.decodeString(""));
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + bundleLoginEnabled + StringDecoder.decodeString("") + ssoLoggedIn);
        if (!bundleLoginEnabled && !ssoLoggedIn) {
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            String actionName = StringDecoder.decodeString("");
            Intent intent = new Intent();
            // On a large screen one extra candidate package is tried first; if it does not
            // resolve, the same intent object is reused and its class name is overwritten by the
            // next candidate.
            boolean largeScreen = app.support.AppUtils.isLargeScreen(AppUtils.getAppContext());
            byte[] digest = null;
            // 依次尝试能处理该Activity的包，均不可用时intent为null
            resolve:
            {
                if (largeScreen) {
                    intent.setClassName(StringDecoder.decodeString(""), actionName);
                    if (AppUtils.isIntentResolvable(AppUtils.getAppContext(), intent)) {
                        break resolve;
                    }
                }
                intent.setClassName(StringDecoder.decodeString(""), actionName);
                if (!AppUtils.isIntentResolvable(AppUtils.getAppContext(), intent)) {
                    intent.setClassName(StringDecoder.decodeString(""), actionName);
                    if (!AppUtils.isIntentResolvable(AppUtils.getAppContext(), intent)) {
                        intent.setClassName(StringDecoder.decodeString(""), actionName);
                        if (!AppUtils.isIntentResolvable(AppUtils.getAppContext(), intent)) {
                            intent = null;
                        }
                    }
                }
            }
            int result;
            if (intent != null) {
                // The bundle starts from the superclass's buildParams and is extended with the
                // scope, key, a value chosen by cacheEnabled and the app label; the signature
                // below is computed over seven of these entries.
                Bundle bundle = buildParams();
                if (bSSO) {
                    bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                bundle.putString(StringDecoder.decodeString(""), appKey);
                bundle.putString(StringDecoder.decodeString(""), this.params.key);
                if (AbstractShareHelper.cacheEnabled) {
                    // With cacheEnabled the value is assembled from the superclass's queryKey,
                    // pathPrefix and extraValue; otherwise a fixed decoded value is used.
                    bundle.putString(StringDecoder.decodeString(""), new StringBuilder().append(StringDecoder.decodeString("")).append(AbstractShareHelper.queryKey).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(AbstractShareHelper.pathPrefix).append("").append(AbstractShareHelper.extraValue).toString());
                } else {
                    bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                String labelKey = StringDecoder.decodeString("");
                Context appContext = AppUtils.getAppContext();
                // The app label comes from the application's own ApplicationInfo, loaded through
                // the package manager.
                bundle.putString(labelKey, appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString());
                intent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                intent.putExtra(StringDecoder.decodeString(""), bundle);
                intent.putExtra(StringDecoder.decodeString(""), this.params.key);
                String signKey = StringDecoder.decodeString("");
                // These seven values are read back from the bundle just filled, so their order
                // below fixes the digest input.
                String part1 = bundle.getString(StringDecoder.decodeString(""));
                String part2 = bundle.getString(StringDecoder.decodeString(""));
                String part3 = bundle.getString(StringDecoder.decodeString(""));
                String part4 = bundle.getString(StringDecoder.decodeString(""));
                String part5 = bundle.getString(StringDecoder.decodeString(""));
                String part6 = bundle.getString(StringDecoder.decodeString(""));
                String part7 = bundle.getString(StringDecoder.decodeString(""));
                String label1 = StringDecoder.decodeString("");
                String label2 = StringDecoder.decodeString("");
                String label3 = StringDecoder.decodeString("");
                String label4 = StringDecoder.decodeString("");
                String label5 = StringDecoder.decodeString("");
                String label6 = StringDecoder.decodeString("");
                String label7 = StringDecoder.decodeString("");
                Logger2.info(StringDecoder.decodeString(""), label1 + part1 + label2 + part2 + label3 + part3 + label4 + part4 + label5 + part5 + label6 + part6 + label7 + part7);
                // Missing entries count as empty text rather than "null", so part1 "a", part2 null
                // and part3 "b" contribute "ab".
                String digestSource = new StringBuilder().append(part1 == null ? "" : part1)
                        .append(part2 == null ? "" : part2).append(part3 == null ? "" : part3)
                        .append(part4 == null ? "" : part4).append(part5 == null ? "" : part5)
                        .append(part6 == null ? "" : part6).append(part7 == null ? "" : part7).toString();
                String encrypted;
                try {
                    // If the digest cannot be computed, digest stays null and the signature entry
                    // is written as an empty string.
                    MessageDigest instance = MessageDigest.getInstance(StringDecoder.decodeString(""));
                    instance.update(digestSource.getBytes());
                    digest = instance.digest();
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                }
                try {
                    if (digest == null) {
                        Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        encrypted = "";
                    } else {
                        // middleBytes takes digest bytes 5 to 12 and tailBytes takes bytes 8 to
                        // 23, so the two ranges overlap. A digest shorter than 24 bytes makes
                        // arraycopy throw, and the catch below then leaves encrypted empty.
                        byte[] middleBytes = new byte[8];
                        System.arraycopy(digest, 5, middleBytes, 0, 8);
                        byte[] tailBytes = new byte[16];
                        System.arraycopy(digest, 8, tailBytes, 0, 16);
                        String packageName = activity.getPackageName();
                        // tailBytes转为十六进制字符串
                        char[] hexChars = new char[32];
                        // Each byte becomes two hex characters, high nibble first. For b = 0xA7
                        // (-89), b >>> 4 on the sign-extended int gives 0x0FFFFFFA, the cast and
                        // mask give 10, and the low mask gives 7, so positions pos and pos+1 get
                        // digits[10] and digits[7].
                        for (int i = 0; i < 16; i++) {
                            byte b = tailBytes[i];
                            int pos = i * 2;
                            char[] digits = CipherUtil.HEX_DIGITS;
                            hexChars[pos + 1] = digits[b & 0xf];
                            hexChars[pos] = digits[(byte) (b >>> 4) & 0xf];
                        }
                        // The package name, the 32-character hex string and the 8 middle bytes are
                        // passed to CipherUtil.encrypt. The signature entry is added only after
                        // the digest, so it is never part of its own input.
                        encrypted = CipherUtil.encrypt(packageName, new String(hexChars), middleBytes);
                    }
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    encrypted = "";
                }
                bundle.putString(signKey, encrypted);
                // The callback is wrapped and registered under 11101 in CallbackRegistry so that
                // the activity result can later be matched to this request. When a fragment is
                // given it launches the activity, so the result is delivered to the fragment
                // rather than to the activity.
                if (isResolvable(intent)) {
                    callback = new AuthDialogListener(callback);
                    CallbackRegistry.getInstance().putCallback(11101, callback);
                    if (fragment != null) {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        intent.putExtra(StringDecoder.decodeString(""), 11101);
                        fragment.startActivityForResult(wrapIntent(fragment.getActivity(), intent, extras), 11101);
                    } else {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        intent.putExtra(StringDecoder.decodeString(""), 11101);
                        activity.startActivityForResult(wrapIntent(activity, intent, extras), 11101);
                    }
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    // reportCall gets status 0 for a launched external activity and 1 for each of
                    // the two failure branches below.
                    ReportSender.getInstance().reportCall(0, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.params.key, "", SystemClock.elapsedRealtime(), 0, 1, "");
                    // Only this branch sets a nonzero result, which makes the method return 1 at
                    // the check below.
                    ssoResult[0] = StringDecoder.decodeString("");
                    result = 1;
                    ssoResult[1] = 1;
                } else {
                    ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.params.key, "", SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    result = 0;
                }
            } else {
                ReportSender.getInstance().reportCall(1, StringDecoder.decodeString(""), StringDecoder.decodeString(""), this.params.key, "", SystemClock.elapsedRealtime(), 0, 1, StringDecoder.decodeString(""));
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                result = 0;
            }
            // With a result of 0 the method does not return here and falls through to the dialog
            // path, so callers only ever receive 1 or 2.
            if (result != 0) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                ReportSender.getInstance().reportEvent(this.params.appId, this.params.key, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), (String) ssoResult[0], StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return (Integer) ssoResult[1];
            }
        }
        ReportSender.getInstance().reportEvent(this.params.appId, this.params.key, StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The dialog path wraps whatever callback currently holds; if it runs after a failed
        // launch attempt, no earlier wrapper was stored, because wrapping happens only inside the
        // successful branch.
        AuthDialogListener dialogListener = new AuthDialogListener(callback);
        callback = dialogListener;
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // CookieSyncManager is created here because CookieSyncListener later calls
        // CookieSyncManager.getInstance().sync().
        CookieSyncManager.createInstance(AppUtils.getAppContext());
        Bundle params = buildParams();
        if (bSSO) {
            params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        params.putString(StringDecoder.decodeString(""), appKey);
        params.putString(StringDecoder.decodeString(""), this.params.key);
        if (AbstractShareHelper.cacheEnabled) {
            params.putString(StringDecoder.decodeString(""), new StringBuilder().append(StringDecoder.decodeString("")).append(AbstractShareHelper.queryKey).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(StringDecoder.decodeString("")).append(AbstractShareHelper.pathPrefix).append("").append(AbstractShareHelper.extraValue).toString());
        } else {
            params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        // The timestamp is whole seconds as decimal text; 12345678 ms gives "12345". The same
        // string goes into both the signature input and the query.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Context appContext = AppUtils.getAppContext();
        Logger2.trace(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // 用签名摘要、包名和时间戳计算签名参数
        String sign = "";
        try {
            String packageName = appContext.getPackageName();
            // Only the first entry of the signatures array is used; reset() between the two steps
            // keeps the first digest out of the second.
            Signature[] signatureArr = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
            messageDigest.update(signatureArr[0].toByteArray());
            String signatureHex = app.support.AppUtils.toHexString(messageDigest.digest());
            messageDigest.reset();
            Logger2.trace(StringDecoder.decodeString(""), StringDecoder.decodeString("") + signatureHex);
            messageDigest.update(app.support.AppUtils.toUtf8Bytes(packageName + StringDecoder.decodeString("") + signatureHex + StringDecoder.decodeString("") + timestamp));
            sign = app.support.AppUtils.toHexString(messageDigest.digest());
            messageDigest.reset();
            Logger2.trace(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sign);
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e2);
        }
        params.putString(StringDecoder.decodeString(""), sign);
        params.putString(StringDecoder.decodeString(""), timestamp);
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Temporary login adds one extra parameter; everything else in the query is the same for
        // both login types.
        if (bTmpLogin) {
            params.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        // The base URL is passed through UrlHostMapper, and the whole parameter bundle is appended
        // as the query string.
        String authUrl = UrlHostMapper.getInstance().mapUrl(AppUtils.getAppContext(), StringDecoder.decodeString("")) + AppUtils.bundleToQuery(params);
        // The dialog's result first reaches CookieSyncListener, with cookie sync turned on, and
        // then goes on to the AuthDialogListener created above.
        CookieSyncListener cookieSyncListener = new CookieSyncListener(AppUtils.getAppContext(), dialogListener, true);
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The dialog is shown from a posted task, so this method returns 2 before any user
        // interaction happens.
        AsyncExecutor.postToBackground(new DialogShowTask(this, authUrl, cookieSyncListener));
        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return 2;
    }

    /**
     * Inner listener that is tied to a specific handler: on success it writes token, appId and a
     * preference value, optionally syncs cookies, and then forwards every event to the wrapped
     * callback, flushing the log afterwards.
     */
    public class CookieSyncListener extends NoOpResponseListener {
        public final Context context;
        public final ResponseListener callback;
        public final boolean syncCookies;

        public CookieSyncListener(Context context, ResponseListener callback, boolean syncCookies) {
            this.context = context;
            this.callback = callback;
            this.syncCookies = syncCookies;
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        @Override
        public void onCancel() {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            this.callback.onCancel();
            Logger2.flush();
        }

        @Override
        public void onResponse(Response2 response) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            this.callback.onResponse(response);
            Logger2.flush();
        }

        /**
         * The response must be a JSONObject, or the cast throws. A missing key makes getString
         * throw JSONException, which skips the remaining storage steps, but the callback is still
         * notified below.
         */
        @Override
        public void onSuccess(Object response) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            final JSONObject jsonObj = (JSONObject) response;
            try {
                String string = jsonObj.getString(StringDecoder.decodeString(""));
                String string2 = jsonObj.getString(StringDecoder.decodeString(""));
                String string3 = jsonObj.getString(StringDecoder.decodeString(""));
                // setToken and setAppId update the shared LocalCache, and reportWithConfig then
                // receives the updated object.
                if (string != null && AuthHandler.this.params != null && string3 != null) {
                    AuthHandler.this.params.setToken(string, string2);
                    AuthHandler.this.params.setAppId(string3);
                    ReportDispatcher.reportWithConfig(this.context, AuthHandler.this.params);
                }
                string = jsonObj.getString(StringDecoder.decodeString(""));
                if (string != null) {
                    try {
                        // commit() writes synchronously; if it fails, the error is only logged and
                        // the success still reaches the callback.
                        this.context.getSharedPreferences(StringDecoder.decodeString(""), 0).edit().putString(StringDecoder.decodeString(""), string).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    }
                }
                if (this.syncCookies) {
                    CookieSyncManager.getInstance().sync();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e2);
            }
            this.callback.onSuccess(jsonObj);
            // Clears the handler's callback field once success has been delivered, so a finished
            // request no longer holds its listener chain.
            AuthHandler.this.callback = null;
            Logger2.flush();
        }
    }

    /**
     * Wraps the caller's listener through a WeakReference only, so if nothing else holds that
     * listener it can be collected, and its events are then dropped without notice.
     */
    public class AuthDialogListener extends NoOpResponseListener {
        public final AuthHandler outer = AuthHandler.this;
        public WeakReference<ResponseListener> callbackRef;

        /**
         * Base for click handlers that need the dialog they belong to, which is passed in and
         * stored on construction.
         */
        public abstract class DialogClickListener implements View.OnClickListener {
            public Dialog dialog;

            public DialogClickListener(Dialog dialog) {
                this.dialog = dialog;
            }
        }

        /**
         * JSON keys read in onSuccess: successKey gives an int flag and messageKey gives
         * percent-encoded text.
         */
        public final String successKey = StringDecoder.decodeString("");
        public final String messageKey = StringDecoder.decodeString("");
        public final String suffixTag = StringDecoder.decodeString("");

        public AuthDialogListener(ResponseListener callback) {
            callbackRef = new WeakReference<ResponseListener>(callback);
        }

        @Override
        public void onCancel() {
            if (callbackRef.get() != null) {
                callbackRef.get().onCancel();
            }
        }

        @Override
        public void onResponse(Response2 response) {
            if (callbackRef.get() != null) {
                callbackRef.get().onResponse(response);
            }
        }

        /**
         * Loads a drawable from the app's assets. Names with one decoded suffix are decoded as a
         * bitmap and wrapped as a NinePatchDrawable using the bitmap's own chunk; all other names
         * go through Drawable.createFromStream. An IOException, or an OutOfMemoryError during
         * decoding, produces null.
         */
        public final Drawable loadAssetDrawable(String name, Context context) {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            Drawable drawable = null;
            try {
                InputStream inputstream = assetManager.open(name);
                if (inputstream == null) {
                    return null;
                }
                if (name.endsWith(StringDecoder.decodeString(""))) {
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputstream);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        return null;
                    }
                    byte[] chunk = bitmap.getNinePatchChunk();
                    NinePatch.isNinePatchChunk(chunk);
                    drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                } else {
                    drawable = Drawable.createFromStream(inputstream, name);
                    inputstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

        @Override
        public void onSuccess(Object values) {
            // A null result returns without calling the wrapped listener at all.
            if (values == null) {
                return;
            }
            JSONObject jsonObj = (JSONObject) values;
            boolean ret = false;
            String msg = "";
            try {
                // ret is true only when the flag equals 1. If either key is missing, ret stays
                // false or msg stays empty, which sends the response down the storing path below.
                ret = jsonObj.getInt(successKey) == 1;
                msg = jsonObj.getString(messageKey);
            } catch (JSONException e) {
                Logger2.verbose(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
            // Percent-escapes and plus signs are decoded, so "Hi%20there" and "Hi+there" both
            // become "Hi there".
            msg = URLDecoder.decode(msg);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + msg + StringDecoder.decodeString("") + ret);
            // A failed flag or an empty message means no dialog. For example, a flag of 0 stores
            // the response and forwards onSuccess, while a failed store, or a null params object,
            // sends Response2 with code -6 instead.
            if (!ret || TextUtils.isEmpty(msg)) {
                ResponseListener callBack = callbackRef.get();
                if (callBack != null) {
                    LocalCache settings = AuthHandler.this.params;
                    boolean bContinue = false;
                    if (settings != null) {
                        try {
                            // The SecureStorage is created lazily and kept on the shared
                            // LocalCache, so later calls reuse the same instance.
                            if (settings.cipher == null) {
                                settings.cipher = new SecureStorage(AppUtils.getAppContext());
                            }
                            bContinue = LocalCache.saveResponse(settings.key, jsonObj, settings.cipher);
                        } catch (Exception e2) {
                            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e2.toString());
                            bContinue = false;
                        }
                        Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + bContinue);
                    }
                    if (bContinue) {
                        callBack.onSuccess(values);
                    } else {
                        callBack.onResponse(new Response2(-6, StringDecoder.decodeString(""), null));
                    }
                } else {
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
                return;
            }

            // The dialog needs the activity that startAuthorize stored. If the reference is unset
            // or its activity has been collected, only a log line is written and the callback gets
            // nothing here.
            ResponseListener callBack = callbackRef.get();
            WeakReference<Activity> reference = AuthHandler.this.activityRef;
            if (reference == null) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                Activity aty = reference.get();
                if (aty == null) {
                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                    Dialog dialog = new Dialog(aty);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    PackageManager pm = aty.getPackageManager();
                    PackageInfo info = null;
                    try {
                        // If the package lookup fails, icon stays null and the ImageView is shown
                        // without an image.
                        info = pm.getPackageInfo(aty.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e2) {
                        Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e2.getStackTrace().toString());
                        info = null;
                    }
                    Drawable icon = null;
                    if (info != null) {
                        ApplicationInfo appInfo = info.applicationInfo;
                        icon = appInfo.loadIcon(pm);
                    }
                    // Both click listeners and the cancel listener below get the dialog, the
                    // callback and the original response, so whichever one fires can finish the
                    // request with the same data.
                    View.OnClickListener reportClickListener = new ReportClickListener(this, dialog, callBack, values);
                    View.OnClickListener dismissClickListener = new DismissClickListener(this, dialog, callBack, values);
                    // A fully transparent window background leaves only the rounded PaintDrawable
                    // set further down visible.
                    ColorDrawable cd = new ColorDrawable();
                    cd.setAlpha(0); //这里设置透明度
                    dialog.getWindow().setBackgroundDrawable(cd);//设置窗口背景

                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) aty.getSystemService(StringDecoder.decodeString(""));
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    // Sizes below are in dp and are multiplied by density; at density 2.0 the icon
                    // is 120 px square, with 36 px top and bottom margins and a 12 px right
                    // margin.
                    float density = dm.density;
                    RelativeLayout parentLayout = new RelativeLayout(aty);
                    ImageView logoImg = new ImageView(aty);
                    logoImg.setImageDrawable(icon);
                    logoImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The view ids 1, 5, 3 and 4 are what the RelativeLayout rules refer to: the
                    // message sits right of and top-aligned with view 1, the divider spans from 1
                    // to 5, and the button row sits below view 3. Changing an id breaks these
                    // rules.
                    logoImg.setId(1);
                    int iconWidth = (int) (60 * density);
                    int iconMarginLeft = (int) (14 * density);
                    int iconMarginTop = (int) (18 * density);
                    RelativeLayout.LayoutParams logoProps = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
                    logoProps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    logoProps.setMargins(0, iconMarginTop, (int) (6 * density), iconMarginTop);
                    parentLayout.addView(logoImg, logoProps);

                    TextView messageTextView = new TextView(aty);
                    messageTextView.setText(msg);

                    messageTextView.setTextSize(14);
                    messageTextView.setGravity(Gravity.LEFT);
                    messageTextView.setIncludeFontPadding(false);
                    messageTextView.setPadding(0, 0, 0, 0);
                    // Exactly two lines are reserved, so a longer message is cut off rather than
                    // growing the fixed-height dialog.
                    messageTextView.setLines(2);
                    messageTextView.setId(5);
                    messageTextView.setMinWidth((int) (density * 185));
                    RelativeLayout.LayoutParams msgProps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    msgProps.addRule(RelativeLayout.RIGHT_OF, 1);
                    msgProps.addRule(RelativeLayout.ALIGN_TOP, 1);
                    msgProps.setMargins(0, 0, (int) (5 * density), 0);
                    parentLayout.addView(messageTextView, msgProps);

                    View dividerView = new View(aty);
                    dividerView.setBackgroundColor(Color.rgb(0xd6, 0xd6, 0xd6));
                    dividerView.setId(3);
                    // The divider height is 2 raw pixels and is not scaled by density, unlike the
                    // other sizes.
                    RelativeLayout.LayoutParams dividerProps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                    dividerProps.addRule(RelativeLayout.BELOW, 1);
                    dividerProps.addRule(RelativeLayout.ALIGN_LEFT, 1);
                    dividerProps.addRule(RelativeLayout.ALIGN_RIGHT, 5);
                    dividerProps.setMargins(0, 0, 0, (int) (12 * density));
                    parentLayout.addView(dividerView, dividerProps);

                    LinearLayout linearLayout = new LinearLayout(aty);
                    RelativeLayout.LayoutParams linearProps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearProps.addRule(RelativeLayout.ALIGN_LEFT, 1);
                    linearProps.addRule(RelativeLayout.ALIGN_RIGHT, 5);
                    linearProps.addRule(RelativeLayout.BELOW, 3);

                    Button submitBtn = new Button(aty);
                    submitBtn.setText(StringDecoder.decodeString(""));
                    submitBtn.setBackgroundDrawable(loadAssetDrawable(StringDecoder.decodeString(""), aty));
                    submitBtn.setTextColor(Color.rgb(0x24, 0x61, 0x83));
                    submitBtn.setTextSize(20);
                    // The first button, labeled submitBtn, is wired to dismissClickListener; the
                    // second is wired to reportClickListener.
                    submitBtn.setOnClickListener(dismissClickListener);
                    submitBtn.setId(4);
                    // Width 0 with weight 1 on both buttons splits the row width equally between
                    // them, after their margins.
                    LinearLayout.LayoutParams buttonProps = new LinearLayout.LayoutParams(0, (int) (45 * density));
                    buttonProps.rightMargin = iconMarginLeft;
                    buttonProps.leftMargin = (int) (4 * density);
                    buttonProps.weight = 1;
                    linearLayout.addView(submitBtn, buttonProps);

                    Button cancelBtn = new Button(aty);
                    cancelBtn.setText(StringDecoder.decodeString(""));

                    cancelBtn.setTextSize(20);
                    cancelBtn.setTextColor(Color.rgb(255, 255, 255));
                    cancelBtn.setBackgroundDrawable(loadAssetDrawable(StringDecoder.decodeString(""), aty));
                    cancelBtn.setOnClickListener(reportClickListener);
                    buttonProps = new LinearLayout.LayoutParams(0, (int) (45 * density));
                    buttonProps.weight = 1;
                    buttonProps.rightMargin = (int) (4 * density);
                    linearLayout.addView(cancelBtn, buttonProps);
                    parentLayout.addView(linearLayout, linearProps);
                    // The content is a fixed 279 by 163 dp, which is 558 by 326 px at density 2.0.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (279 * density), (int) (163 * density));
                    parentLayout.setPadding(iconMarginLeft, 0, (int) (density * 12), (int) (density * 12));
                    parentLayout.setLayoutParams(layoutParams);
                    // The plain background color is replaced two lines later by a PaintDrawable of
                    // the same color with 5 dp rounded corners.
                    parentLayout.setBackgroundColor(Color.rgb(247, 251, 247));
                    PaintDrawable paintBg = new PaintDrawable(Color.rgb(247, 251, 247));
                    paintBg.setCornerRadius(5 * density);
                    parentLayout.setBackgroundDrawable(paintBg);
                    dialog.setContentView(parentLayout);
                    // The cancel listener handles a back press or touch-outside, which dismisses
                    // the dialog without any button click.
                    dialog.setOnCancelListener(new CancelListener(this, callBack, values));

                    // A dialog is not shown for a finishing activity, since showing one there can
                    // fail with a bad window token. In that case the dialog is dropped and no
                    // listener is called from this path.
                    if (!aty.isFinishing()) {
                        dialog.show();
                    }
                }
            }
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }
}
