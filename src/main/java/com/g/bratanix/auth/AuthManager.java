/*
 * Routes carrier authentication requests (pre-login, pre-verify, verify and login) to one of three
 * AuthChannel instances, picked per call from the carrier that NetworkStatus.resolveState reports.
 * Each request first shrinks its timeout with remainingTimeout and then asks selectChannel for a
 * channel. If selection throws, the caller's callback receives an error result (NO_SIM_CARD when
 * no SIM is present, otherwise UNSUPPORT_OPERATOR) and the exception does not reach the caller.
 * The per-carrier appId/appKey pairs live in the public fields. updateCredentials saves them as
 * JSON in TokenDb under key 2, and restoreCredentials reads them back and pushes them into the
 * channels. The single instance comes from the nested holder.
 */
package com.g.bratanix.auth;

import android.text.TextUtils;

import com.g.bratanix.GyCode;
import com.g.bratanix.GyErrorCode;
import com.g.bratanix.GyResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.text.StringDecoder;

/**
 * 登录管理器
 */
public class AuthManager {

    // 默认为空串
    public String preLoginAppId = "";
    /**
     * Each id/key pair feeds the channel with the same prefix, and that channel serves one carrier
     * (see selectChannel). An empty string means unset, and updateCredentials turns null into
     * empty so the TextUtils checks treat both alike.
     */
    public String preLoginAppKey = "";
    public String loginAppId = "";
    public String loginAppKey = "";
    public String verifyAppId = "";
    public String verifyAppKey = "";

    /**
     * Created once in the private constructor and never reassigned; selectChannel maps CTCC, CMCC
     * and CUCC to these three in that order.
     */
    public final AuthChannel preLoginChannel;
    public final AuthChannel loginChannel;
    public final AuthChannel verifyChannel;
    /**
     * Set to true after a save or restore finds at least one complete pair; nothing in this class
     * sets it back to false.
     */
    public AtomicBoolean credentialsApplied = new AtomicBoolean(false);

    /**
     * Private, so the only instance is InstanceHolder.INSTANCE.
     */
    private AuthManager() {
        preLoginChannel = new CtccTokenProvider();
        loginChannel = new CmccTokenProvider();
        verifyChannel = new CuccTokenProvider();
    }

    /**
     * 获取登录管理器
     */
    public static AuthManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 计算剩余可用超时时间，留损100ms容错，最小为100ms
     *
     * @param startTime    起始时间
     * @param timeoutMills 超时时间
     * @return 留损后的超时时间
     */
    public static int remainingTimeout(long startTime, int timeoutMills) {
        long currTimeMillis = System.currentTimeMillis();
        // A start time in the future is clamped to now, so elapsed time is never negative.
        // Example: timeout 5000 with a start 1200 ms ago gives 5000 - 1200 - 100 = 3700. A start
        // 4950 ms ago gives -50, so 100 is returned instead.
        if (startTime > currTimeMillis) {
            startTime = currTimeMillis;
        }
        int elapsed = (int) (currTimeMillis - startTime);
        int remaining = timeoutMills - elapsed - 100;
        return remaining >= 100 ? remaining : 100;
    }

    /**
     * 检测是否至少有一组完整的appId和appKey
     *
     * @return 是否存在可用的运营商配置
     */
    public static boolean hasCredentials(String preLoginAppId, String preLoginAppKey,
                                         String loginAppId, String loginAppKey,
                                         String verifyAppId, String verifyAppKey) {
        // True when any one pair has both id and key non-empty; a pair with only one half set
        // counts as missing, and null is treated like empty.
        return (!TextUtils.isEmpty(preLoginAppId) && !TextUtils.isEmpty(preLoginAppKey))
                || (!TextUtils.isEmpty(loginAppId) && !TextUtils.isEmpty(loginAppKey))
                || (!TextUtils.isEmpty(verifyAppId) && !TextUtils.isEmpty(verifyAppKey));
    }

    /**
     * 预登录
     */
    public void preLogin(long startTime, final int timeoutMills, final LoginResultCallback callback)
            throws Throwable {
        // The timeout is computed before channel selection, so time spent resolving the carrier is
        // not subtracted from it.
        int finalTimeout = remainingTimeout(startTime, timeoutMills);
        AuthChannel channel;
        try {
            // Passes true as the pre-login flag and -1 as the timeout argument to the carrier
            // lookup.
            channel = selectChannel(true, -1);
        } catch (Throwable t) {
            GyErrorCode errorCode = GyErrorCode.UNSUPPORT_OPERATOR;
            // The SIM check only picks the error code; both cases report PRELOGIN_ERROR through
            // the callback and return without calling any channel.
            if (!NetworkStatus.hasSimCard(SdkConstants.context)) {
                errorCode = GyErrorCode.NO_SIM_CARD;
            }
            callback.onResult(new GyResult(
                    GyCode.PRELOGIN_ERROR, errorCode,
                    ThrowableUtils.getMessage(t)
            ).update(
                    StringDecoder.decodeString(""), "", null
            ));
            return;
        }
        // Each PreLoginResult the channel delivers is converted with toSdkResult before it reaches
        // the caller's callback.
        channel.preLogin(finalTimeout, new AuthChannel.PreLoginCallback() {
            @Override
            public void onResult(PreLoginResult result) {
                callback.onResult(result.toSdkResult());
            }
        });
    }

    /**
     * 预取号
     *
     * @param phoneNumber 手机号
     * @param startTime   起始时间
     * @param timeoutMills  超时时间
     * @param callback 回调函数
     * @throws Throwable 抛出异常
     */
    public void preVerify(String phoneNumber, long startTime, final int timeoutMills,
                          final LoginResultCallback callback) throws Throwable {

        // Same flow as preLogin, except that failures carry PREVERIFY_ERROR and the phone number
        // is handed to the channel.
        int finalTimeout = remainingTimeout(startTime, timeoutMills);
        AuthChannel channel;
        try {
            channel = selectChannel(true, -1);
        } catch (Throwable t) {
            GyErrorCode errorCode = GyErrorCode.UNSUPPORT_OPERATOR;
            if (!NetworkStatus.hasSimCard(SdkConstants.context)) {
                errorCode = GyErrorCode.NO_SIM_CARD;
            }
            callback.onResult(new GyResult(
                    GyCode.PREVERIFY_ERROR, errorCode,
                    ThrowableUtils.getMessage(t)
            ).update(
                    StringDecoder.decodeString(""), "", null
            ));
            return;
        }
        channel.preVerify(phoneNumber, finalTimeout, new AuthChannel.AuthorizeCallback() {
            @Override
            public void onResult(PreVerifyResult result) {
                callback.onResult(result.toSdkResult());
            }
        });
    }

    /**
     * 验证
     *
     * @param accessCode   取号码
     * @param phoneNumber  手机号
     * @param token        取号令牌
     * @param timeoutMills 选择渠道时使用的超时时间
     * @param startTime    起始时间
     * @param finalTimeout 总超时时间
     * @param callback     回调函数
     */
    public void verify(String accessCode, String phoneNumber, String token, final int timeoutMills,
                       long startTime, final int finalTimeout, final LoginResultCallback callback) throws Throwable {

        // Two timeouts are used here: finalTimeout minus elapsed time bounds the channel call,
        // while timeoutMills goes unchanged to carrier resolution with the pre-login flag false.
        int finalVerifyTimeout = remainingTimeout(startTime, finalTimeout);
        AuthChannel channel;
        try {
            channel = selectChannel(false, timeoutMills);
        } catch (Throwable t) {
            GyErrorCode errorCode = GyErrorCode.UNSUPPORT_OPERATOR;
            if (!NetworkStatus.hasSimCard(SdkConstants.context)) {
                errorCode = GyErrorCode.NO_SIM_CARD;
            }
            // Unlike the other operations, this failure result is not passed through update.
            callback.onResult(new GyResult(
                    GyCode.VERIFY_ERROR, errorCode,
                    ThrowableUtils.getMessage(t)
            ));
            return;
        }
        channel.verify(accessCode, phoneNumber, token, finalVerifyTimeout, new AuthChannel.VerifyCallback() {
            @Override
            public void onResult(VerifyResult result) {
                callback.onResult(result.toSdkResult());
            }
        });
    }

    /**
     * 更新凭证，可动态修改APPID、APPKEY
     *
     * @param preLoginAppId 预登录APPID
     * @param preLoginAppKey 预登录APPKEY
     * @param loginAppId 登录APPID
     * @param loginAppKey 登录APPKEY
     * @param verifyAppId 验证APPID
     * @param verifyAppKey 验证APPKEY
     */
    public void updateCredentials(String preLoginAppId, String preLoginAppKey,
                                  String loginAppId, String loginAppKey,
                                  String verifyAppId, String verifyAppKey) {
        // Nulls become empty strings, so the stored fields and the JSON never hold null and the
        // comparisons below treat a missing value as empty.
        if (preLoginAppId == null) {
            preLoginAppId = "";
        }
        if (preLoginAppKey == null) {
            preLoginAppKey = "";
        }
        if (loginAppId == null) {
            loginAppId = "";
        }
        if (loginAppKey == null) {
            loginAppKey = "";
        }
        if (verifyAppId == null) {
            verifyAppId = "";
        }
        if (verifyAppKey == null) {
            verifyAppKey = "";
        }
        // A pair counts as changed when its id or its key differs from the stored value; a null
        // channel can never mark its pair changed.
        boolean preLoginChanged = this.preLoginChannel != null
                && (!TextUtils.equals(this.preLoginAppId, preLoginAppId)
                || !TextUtils.equals(this.preLoginAppKey, preLoginAppKey));
        boolean loginChanged = this.loginChannel != null
                && (!TextUtils.equals(this.loginAppId, loginAppId)
                || !TextUtils.equals(this.loginAppKey, loginAppKey));
        boolean verifyChanged = this.verifyChannel != null
                && (!TextUtils.equals(this.verifyAppId, verifyAppId)
                || !TextUtils.equals(this.verifyAppKey, verifyAppKey));

        // When nothing has changed, the method logs and returns without touching storage, the
        // channels or credentialsApplied.
        if (!preLoginChanged && !loginChanged && !verifyChanged) {
            GtcLogger.debug(
                    StringDecoder.decodeString("")
            );
            return;
        }
        // All six fields are replaced even if only one pair changed; unchanged pairs are simply
        // rewritten with equal values.
        this.preLoginAppId = preLoginAppId;
        this.preLoginAppKey = preLoginAppKey;
        this.loginAppId = loginAppId;
        this.loginAppKey = loginAppKey;
        this.verifyAppId = verifyAppId;
        this.verifyAppKey = verifyAppKey;

        // The record stores SdkConstants.appId next to the six values, and restoreCredentials
        // rejects the record when that entry does not match the current appId. A failed put is
        // only logged, and whatever was added before it is still saved.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decodeString(""), SdkConstants.appId);
            object.put(StringDecoder.decodeString(""), this.preLoginAppId);
            object.put(StringDecoder.decodeString(""), this.preLoginAppKey);
            object.put(StringDecoder.decodeString(""), this.loginAppId);
            object.put(StringDecoder.decodeString(""), this.loginAppKey);
            object.put(StringDecoder.decodeString(""), this.verifyAppId);
            object.put(StringDecoder.decodeString(""), this.verifyAppKey);
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
        }
        // Saved under key 2, the key restoreCredentials reads. The record is written even when no
        // complete pair exists.
        TokenDb.getKeyValueTable().putValue(
                2, object.toString()
        );
        // With no complete pair, the fields stay updated and persisted, but the channels are not
        // told and credentialsApplied keeps its previous value.
        if (!hasCredentials(
                this.preLoginAppId, this.preLoginAppKey,
                this.loginAppId, this.loginAppKey,
                this.verifyAppId, this.verifyAppKey)) {
            GtcLogger.error(StringDecoder.decodeString(""));
            return;
        }
        // The flag is set before the channels are updated, so a setCredentials call that throws
        // leaves it true.
        credentialsApplied.set(true);
        // 只把变化过的凭证交给对应渠道
        if (preLoginChanged && preLoginChannel != null) {
            preLoginChannel.setCredentials(this.preLoginAppId, this.preLoginAppKey);
        }
        if (loginChanged && loginChannel != null) {
            loginChannel.setCredentials(this.loginAppId, this.loginAppKey);
        }
        if (verifyChanged && verifyChannel != null) {
            verifyChannel.setCredentials(this.verifyAppId, this.verifyAppKey);
        }
        GtcLogger.debug(StringDecoder.decodeString(""));
    }

    /**
     * 设置开启状态
     *
     * @param enable 开关
     */
    public void setEnabled(boolean enable) {
        // Only each channel's debug switch is set; no field of this class changes, and a null
        // channel is skipped.
        AuthChannel ref = preLoginChannel;
        if (ref != null) {
            ref.setDebugEnabled(enable);
        }
        ref = loginChannel;
        if (ref != null) {
            ref.setDebugEnabled(enable);
        }
        ref = verifyChannel;
        if (ref != null) {
            ref.setDebugEnabled(enable);
        }
    }

    /**
     * 在后台线程读取运营商配置并更新凭证
     */
    public void refreshCredentials() {

        // The request runs on a background pool thread and this method returns at once;
        // updateCredentials then runs on that thread.
        ThreadPool.execute(ThreadPool.TaskType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                TokenRequester.TokenResponse info = TokenRequester.request(false);
                // A null response leaves the current credentials and channels untouched.
                if (info != null) {
                    updateCredentials(
                            info.getPreLoginAppId(), info.getPreLoginAppKey(),
                            info.getLoginAppId(), info.getLoginAppKey(),
                            info.getVerifyAppId(), info.getVerifyAppKey()
                    );
                }
            }
        });
    }

    /**
     * 一键登录
     *
     * @param callback 回调函数
     */
    public void login(long startTime, final int timeoutMills, final LoginResultCallback callback) {
        // Computed on entry, so time spent in isReady and in channel selection is not subtracted
        // from the login timeout.
        final int finalTimeout = remainingTimeout(startTime, timeoutMills);
        // The outer catch turns any throwable from the readiness check or the channel call into a
        // LOGIN_ERROR with UNKOWN_ERROR, so nothing propagates to the caller.
        try {
            // isReady resolves the carrier and asks that channel whether it is ready. If it is
            // not, login fails with INVALID_PRELOGIN before any channel login call.
            if (!isReady()) {
                callback.onResult(new GyResult(
                        GyCode.LOGIN_ERROR, GyErrorCode.INVALID_PRELOGIN,
                        StringDecoder.decodeString("")
                ).update(
                        StringDecoder.decodeString(""), "", null
                ));
                return;
            }
            AuthChannel channel;
            try {
                // The carrier is resolved again here, independently of the lookup isReady made.
                channel = selectChannel(false, -1);
            } catch (Throwable t) {
                GyErrorCode errorCode = GyErrorCode.UNSUPPORT_OPERATOR;
                if (!NetworkStatus.hasSimCard(SdkConstants.context)) {
                    errorCode = GyErrorCode.NO_SIM_CARD;
                }
                callback.onResult(new GyResult(
                        GyCode.LOGIN_ERROR, errorCode,
                        ThrowableUtils.getMessage(t)
                ).update(
                        StringDecoder.decodeString(""), "", null));
                return;
            }
            channel.login(finalTimeout, new AuthChannel.LoginCallback() {
                @Override
                public void onResult(LoginResult result) {
                    callback.onResult(result.toSdkResult());
                    // Only successful logins are reported, after the caller's callback has run.
                    // The report uses the result's request id, token, expiry, carrier code and
                    // login token.
                    if (result.isSuccess()) {
                        ReportSender.report(
                                result.getRequestId(), result.getToken(), result.getExpireTime(),
                                result.getChannelType().code, result.getLoginToken()
                        );
                    }
                }
            });
        } catch (Throwable t) {
            GtcLogger.errorCause(t);
            callback.onResult(new GyResult(
                    GyCode.LOGIN_ERROR, GyErrorCode.UNKOWN_ERROR,
                    ThrowableUtils.getMessage(t)
            ).update(StringDecoder.decodeString(""), "", null));
        }
    }

    /**
     * 检测渠道是否可用
     *
     * @param bForce 传给渠道选择的预登录标识
     * @return 渠道是否可用
     */
    public boolean isChannelReady(boolean bForce) {
        // Any failure in selection or in channel.isReady is logged at debug level and yields
        // false, so callers never see an exception.
        boolean ready = false;
        try {
            AuthChannel channel = selectChannel(bForce, -1);
            ready = channel.isReady();
        } catch (Throwable t) {
            GtcLogger.debugCause(t);
        }
        return ready;
    }

    /**
     * 恢复凭证
     */
    public void restoreCredentials() {
        // Reads the record updateCredentials wrote under key 2. An empty or missing record leaves
        // the fields as they are and goes straight to the completeness check.
        String text = TokenDb.getKeyValueTable().getValue(
                2
        );
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject object = new JSONObject(text);
                // getString throws when the appId entry is absent, and a mismatch throws here as
                // well. Both land in the catch, which logs and returns before any field or channel
                // changes.
                if (!TextUtils.equals(
                        object.getString(StringDecoder.decodeString("")),
                        SdkConstants.appId)) {
                    throw new IllegalStateException(
                            StringDecoder.decodeString("")
                    );
                }
                // optString returns an empty string for an absent key, so a record lacking a pair
                // clears that pair.
                preLoginAppId = object.optString(StringDecoder.decodeString(""));
                preLoginAppKey = object.optString(StringDecoder.decodeString(""));
                loginAppId = object.optString(StringDecoder.decodeString(""));
                loginAppKey = object.optString(StringDecoder.decodeString(""));
                verifyAppId = object.optString(StringDecoder.decodeString(""));
                verifyAppKey = object.optString(StringDecoder.decodeString(""));
            }
        } catch (Throwable t) {
            GtcLogger.errorWithCause(StringDecoder.decodeString(""), t);
            return;
        }
        if (!hasCredentials(preLoginAppId, preLoginAppKey, loginAppId, loginAppKey, verifyAppId, verifyAppKey)) {
            GtcLogger.error(StringDecoder.decodeString(""));
            return;
        }
        // Unlike updateCredentials, every channel gets its pair here, changed or not.
        AuthChannel ref = preLoginChannel;
        if (ref != null) {
            ref.setCredentials(preLoginAppId, preLoginAppKey);
        }
        if ((ref = loginChannel) != null) {
            ref.setCredentials(loginAppId, loginAppKey);
        }
        if ((ref = verifyChannel) != null) {
            ref.setCredentials(verifyAppId, verifyAppKey);
        }
        // The flag is set only after all three channels have been configured.
        credentialsApplied.set(true);
        GtcLogger.debug(StringDecoder.decodeString(""));
    }

    /**
     * 渠道是否可用
     */
    public boolean isReady() {
        // Resolves the carrier with the pre-login flag false, the same value that login, verify
        // and the getters pass.
        return isChannelReady(false);
    }

    /**
     * 读取当前渠道预登录结果中的请求id
     */
    public String getAccessCode() {
        // In mock mode a fixed decoded string is returned without touching any channel.
        if (SdkConstants.isFlagSet(SdkConstants.ConstantKey.MOCK)) {
            return StringDecoder.decodeString("");
        }
        try {
            // Returns the request id from the selected channel's cachedResult. Any failure,
            // including a null cachedResult, is logged and gives an empty string.
            return selectChannel(false, -1).cachedResult.getRequestId();
        } catch (Throwable t) {
            GtcLogger.debugCause(t);
        }
        return "";
    }

    /**
     * 读取当前渠道预登录结果中的手机号
     */
    public String getAuthToken() {
        if (SdkConstants.isFlagSet(SdkConstants.ConstantKey.MOCK)) {
            return StringDecoder.decodeString("");
        }
        try {
            // Returns the phone number stored in the selected channel's cachedResult; failures are
            // logged and give an empty string.
            return selectChannel(false, -1).cachedResult.getPhoneNumber();
        } catch (Throwable t) {
            GtcLogger.debugCause(t);
        }
        return "";
    }

    /**
     * 获取当前运营商渠道名称
     *
     * @return 运营商渠道名称
     */
    public String getCarrierName() {
        String name = "";
        if (SdkConstants.isFlagSet(SdkConstants.ConstantKey.MOCK)) {
            return StringDecoder.decodeString(name);
        }
        // Picks a literal for each known carrier. Any other state keeps the initial value, which
        // is then decoded like the others.
        AuthChannel.Carrier state = NetworkStatus.resolveState(false, -1);
        switch (state) {
            case CTCC:
                name = "";
                break;
            case CMCC:
                name = "";
                break;
            case CUCC:
                name = "";
                break;
        }
        return StringDecoder.decodeString(name);
    }

    /**
     * 获取当前运营商渠道名称
     *
     * @return 运营商渠道名称
     */
    public String[] getCarrierNames() {
        if (SdkConstants.isFlagSet(SdkConstants.ConstantKey.MOCK)) {
            return new String[]{
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
            };
        }
        // Each known carrier maps to its own two-element array. Mock mode and unrecognised states
        // each return their own pair.
        AuthChannel.Carrier state = NetworkStatus.resolveState(false, -1);
        switch (state) {
            case CTCC:
                return new String[]{
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                };
            case CMCC:
                return new String[]{
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                };
            case CUCC:
                return new String[]{
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                };
        }
        return new String[]{
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
        };
    }

    /**
     * 按当前运营商选择渠道，没有对应渠道时抛出异常
     */
    private AuthChannel selectChannel(boolean forPreLogin, int timeoutMills) throws Throwable {
        AuthChannel channel;
        AuthChannel.Carrier state =
                NetworkStatus.resolveState(forPreLogin, timeoutMills);
        switch (state) {
            case CTCC:
                channel = preLoginChannel;
                break;
            case CMCC:
                channel = loginChannel;
                break;
            case CUCC:
                channel = verifyChannel;
                break;
            // Any other state throws with its description appended. Callers turn this into an
            // error result, false or an empty string.
            default:
                throw new IllegalStateException(
                        StringDecoder.decodeString("") + state.description
                );
        }
        // A mapped channel that is null is also reported as an exception, so callers never receive
        // null.
        if (channel == null) {
            throw new IllegalStateException(
                    StringDecoder.decodeString("") +
                            state.description
            );
        }
        return channel;
    }

    /**
     * 延迟实例化 & 单例保证
     */
    public static class InstanceHolder {

        /**
         * Initialised when InstanceHolder is first loaded; JVM class initialisation makes this a
         * single instance without explicit locking.
         */
        public static final AuthManager INSTANCE = new AuthManager();

        public static AuthManager get() {
            return INSTANCE;
        }
    }

}
