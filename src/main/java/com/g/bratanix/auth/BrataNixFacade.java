/*
 * Public static entry point for SDK initialization and the prelogin, preverify, verify and login
 * operations, with the static flags and stored results they share. Each operation builds a
 * ChainTask: a worker step first asks checkReady whether init and prelogin preparation have both
 * finished, then hands the work to AuthManager. A main-thread callback then turns a start failure,
 * a cancellation or a missing result into a GyResult and delivers exactly one result through
 * ResultDispatcher.deliverReported. init sets sdkInited or stores initResult. ensureInitialized
 * sets preloginDone or stores preloginResult and retryRequired, and it only fetches once sdkInited
 * is true.
 */
package com.g.bratanix.auth;

import android.content.Context;

import app.text.StringDecoder;
import com.g.bratanix.AuthCallback;
import com.g.bratanix.EloginActivityParam;
import com.g.bratanix.GyCode;
import com.g.bratanix.GyErrorCode;
import com.g.bratanix.GyPreloginResult;
import com.g.bratanix.GyResult;
import com.g.bratanix.ResultDispatcher;
import com.bratanix.view.LoginPageController;
import com.bratanix.view.LoginPageTracker;
import com.getui.gtc.base.util.CommonUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BrataNixFacade {

    /**
     * Returns whatever SimStatus.getSimCount reports for the context, with no further lookup.
     */
    public static int getOperatorType(Context context) {
        return SimStatus.getSimCount(context);
    }

    /**
     * Each operation's worker step calls this first; a non-null return ends that chain as a
     * failure carrying the returned result.
     */
    public static GyResult checkSdkReady(GyCode gyCode, String token, String url) {
        return checkReady(gyCode, token, url);
    }

    /**
     * Failure stored by init's callback when initialization fails, and reset to null when it
     * succeeds; checkReady re-codes it for callers while sdkInited is false.
     */
    public static GyResult initResult = null;
    /**
     * Set to true only by ensureInitialized's callback on success; once true, ensureInitialized
     * returns at once and checkReady stops reporting prelogin failures.
     */
    public static final AtomicBoolean preloginDone = new AtomicBoolean(false);
    /**
     * Last prelogin preparation failure, kept so that checkReady can return it under the caller's
     * GyCode; reset to null when preparation succeeds.
     */
    public static GyResult preloginResult = null;

    /**
     * Uses the same timeout for the chain and for AuthManager.preLogin, which also gets the start
     * time taken before any work begins; unlike the other operations, the chain is started with
     * startWithReplace and a true flag.
     */
    public static void preLogin(final int timeout, final ResultDispatcher callback) {
        final long startTime = System.currentTimeMillis();
        // ensureInitialized returns without checking the outcome of the chain it starts, so the
        // readiness check below can still report the stored prelogin failure or INVALID_PRELOGIN
        // on this call.
        ensureInitialized();
        ChainTask.create(timeout,null)
                .addStep(ThreadPool.TaskType.WORKER, new ChainTask.StepHandler() {
                    @Override
                    public <T> void handle(ChainTask context, final Object previous, T param) throws Throwable {
                        // When init or prelogin preparation has not succeeded, this ends the chain
                        // with that stored failure re-coded as PRELOGIN_ERROR, and AuthManager is
                        // never called.
                        GyResult r = checkSdkReady(GyCode.PRELOGIN_ERROR, StringDecoder.decodeString(""), "");
                        if (r != null) {
                            ChainTask.handleStepResult(previous, false, r, null);
                            return;
                        }
                        // The step finishes only when AuthManager invokes this callback;
                        // result.isSuccess() becomes the chain's success flag, and the result
                        // reaches the main callback as param.
                        AuthManager.getInstance().preLogin(startTime, timeout, new LoginResultCallback() {
                            @Override
                            public void onResult(GyResult result) {
                                ChainTask.handleStepResult(previous, result.isSuccess(), result, null);
                            }
                        });
                    }
                })
                .withCallback(ThreadPool.TaskType.MAIN,  new ChainTask.ResultCallback() {
                    // Every path below delivers exactly one result: each early branch returns
                    // right after its deliverReported call, and the others fall through to the
                    // final delivery.
                    @Override
                    public <T> void onResult(boolean success, T param, Throwable throwable) {
                        // A start failure is reported as OPERATE_DOING; the instanceof test alone
                        // already excludes null, so the null check is redundant but harmless.
                        if (throwable != null && throwable instanceof ChainTask.StartFailedException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            GyResult r = new GyResult(GyCode.PRELOGIN_ERROR, GyErrorCode.OPERATE_DOING, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), "", null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }

                        // Cancellation of the chain, which was created with the caller's timeout,
                        // is reported as OPERATE_TIMEOUT.
                        if (throwable != null && throwable instanceof ChainTask.CancelledException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            GyResult r = new GyResult(GyCode.PRELOGIN_ERROR, GyErrorCode.OPERATE_TIMEOUT, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), "", null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }
                        // Only a GyResult param is used; a null or any other object leads to an
                        // UNKOWN_ERROR result whose message appends the throwable's message or a
                        // default text.
                        GyResult r = (param != null && param instanceof GyResult) ? (GyResult) param : null;
                        if (r == null) {
                            LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
                            r = new GyResult(GyCode.PRELOGIN_ERROR, GyErrorCode.UNKOWN_ERROR
                                    ,StringDecoder.decodeString("") + ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString("")))
                                    .update(StringDecoder.decodeString(""), "", null);
                        }
                        else {
                            // Successful and failed results are both logged at debug level, with
                            // only the prefix chosen by isSuccess.
                            LogUtils.logDebug((r.isSuccess() ? StringDecoder.decodeString("") : StringDecoder.decodeString("")) + r.toString());
                        }

                        ResultDispatcher.deliverReported(callback, r);
                    }
                })
                .startWithReplace(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")}, true);
    }

    /**
     * Checks run synchronously on the caller's thread; a null context or a call outside the main
     * process is reported at once as SDK_INIT_ERROR with the exception's message, and no chain is
     * started.
     */
    public static void init(final Context context, final ResultDispatcher callback) {

        try {
            if (context == null) {
                throw new IllegalArgumentException(StringDecoder.decodeString(""));
            }

            if (!CommonUtil.isMainProcess(context)) {
                throw new IllegalStateException(StringDecoder.decodeString(""));
            }
        }
        catch (Throwable throwable) {
            LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
            ResultDispatcher.deliverReported(callback, new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.SDK_INIT_ERROR,ThrowableUtils.getMessage(throwable)));
            return;
        }

        // The flag is set only in the chain's main callback, so a second init issued before the
        // first finishes passes this check and starts its own chain.
        if (sdkInited.get()) {
            ResultDispatcher.deliverReported(callback, new GyResult(GyCode.SUCCESS, GyErrorCode.SUCCESS, StringDecoder.decodeString("")));
            return;
        }

        // Created with -1 instead of a caller timeout, and started with a plain start rather than
        // startWithReplace.
        ChainTask.create(-1,null)
                .addStep(ThreadPool.TaskType.WORKER, new ChainTask.StepHandler() {
                    @Override
                    public <T> void handle(ChainTask task, final Object previous, T param) {
                        // Any code other than SUCCESS ends the step as a failure that carries that
                        // specific code under UNKOWN_ERROR, and nothing below runs.
                        GyErrorCode gyErrorCode = SdkConstants.checkEnvironment(context);
                        if (gyErrorCode != GyErrorCode.SUCCESS) {
                            ChainTask.handleStepResult(previous, false, new GyResult(GyCode.UNKOWN_ERROR, gyErrorCode, ""), null);
                            return;
                        }

                        // Loading order is config, stored credentials, state sync, cached record
                        // upload, cached login page state, then tracker registration; each call
                        // runs on the worker before success is signalled.
                        ConfigManager.loadConfig();
                        AuthManager.getInstance().restoreCredentials();
                        // syncAuthState only calls ensureInitialized, whose worker step needs
                        // sdkInited; that flag is set later, in this chain's main callback, so
                        // whether the fetch runs depends on which one gets there first.
                        syncAuthState();
                        RecordUploader.uploadCachedRecords();
                        LoginPageController.restoreCache();
                        LoginPageTracker.getInstance().register();

                        // Success carries no result; the callback decides by the success flag
                        // alone and builds its own SUCCESS result.
                        ChainTask.handleStepResult(previous, true, null, null);
                    }
                })
                .withCallback(ThreadPool.TaskType.MAIN, new ChainTask.ResultCallback() {
                    @Override
                    public <T> void onResult(boolean success, T param, Throwable throwable) {
                        GyResult r = (param != null && param instanceof GyResult) ? (GyResult) param : null;
                        if (success) {
                            LogUtils.logDebug(StringDecoder.decodeString(""));
                            // The flag is set before initResult is cleared; checkReady reads
                            // sdkInited first, so once it is true the cleared initResult is never
                            // consulted.
                            getSdkInitedFlag().set(true);
                            setInitResult((GyResult) null);
                            GyResult successResult = new GyResult(GyCode.SUCCESS, GyErrorCode.SUCCESS, "");
                            ResultDispatcher.deliverReported(callback, successResult);
                        }
                        else {
                            // A failure from the environment check arrives as a GyResult and is
                            // stored, so later checkReady calls report it under each caller's own
                            // GyCode.
                            if (r != null) {
                                GtcLogger.debug(StringDecoder.decodeString("") + r.toString());
                                setInitResult(r);
                            }
                            else {
                                // No GyResult arrived, for example when the step threw, so the
                                // throwable's message is wrapped as UNKOWN_ERROR and stored the
                                // same way.
                                LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
                                setInitResult(new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.UNKOWN_ERROR, ThrowableUtils.getMessage(throwable)));
                            }
                            // Delivers the same object that was just stored, read back through
                            // getInitResult.
                            ResultDispatcher.deliverReported(callback, getInitResult());
                        }
                    }
                })
                .start(StringDecoder.decodeString(""), null);
    }

    /**
     * Same flow as preLogin, except that the access code goes to AuthManager.preVerify and the
     * chain is started with start and a two-name array.
     */
    public static void preVerify(final String accessCode, final int timeout, final ResultDispatcher callback) {
        final long startTime = System.currentTimeMillis();
        ensureInitialized();

        ChainTask.create(timeout, null)
                .addStep(ThreadPool.TaskType.WORKER,new ChainTask.StepHandler() {
                    @Override
                    public <T> void handle(ChainTask context, final Object previous, T param) throws Throwable {
                        // Fails fast with the stored init or prelogin failure re-coded as
                        // PREVERIFY_ERROR.
                        GyResult r = checkSdkReady(GyCode.PREVERIFY_ERROR, StringDecoder.decodeString(""), "");
                        if (r != null) {
                            ChainTask.handleStepResult(previous, false, r, null);
                            return;
                        }
                        // The chain's success flag follows result.isSuccess(), and the result is
                        // passed to the callback as param.
                        AuthManager.getInstance().preVerify(accessCode, startTime, timeout, new LoginResultCallback() {
                            @Override
                            public void onResult(GyResult result) {
                                ChainTask.handleStepResult(previous, result.isSuccess(), result, null);
                            }
                        });
                    }
                })
                .withCallback(ThreadPool.TaskType.MAIN, new ChainTask.ResultCallback() {
                    // The start-failed and cancelled cases map to OPERATE_DOING and
                    // OPERATE_TIMEOUT, as in preLogin, and each delivers and returns early.
                    @Override
                    public <T> void onResult(boolean success, T param, Throwable throwable) {
                        if (throwable != null && throwable instanceof ChainTask.StartFailedException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            GyResult r = new GyResult(GyCode.PREVERIFY_ERROR, GyErrorCode.OPERATE_DOING, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), "", null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }

                        if (throwable != null && throwable instanceof ChainTask.CancelledException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            GyResult r = new GyResult(GyCode.PREVERIFY_ERROR, GyErrorCode.OPERATE_TIMEOUT, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), "", null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }

                        GyResult r = (param != null && param instanceof GyResult) ? (GyResult) param : null;

                        if (r == null) {
                            LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
                            r = new GyResult(GyCode.PREVERIFY_ERROR, GyErrorCode.UNKOWN_ERROR,
                                    StringDecoder.decodeString("") + ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString("")))
                                    .update(StringDecoder.decodeString(""), "", null);
                        }
                        else {
                            // Unlike preLogin, a failed result is logged as a warning and a
                            // successful one at debug level.
                            if (r.isSuccess()) {
                                LogUtils.logDebug(StringDecoder.decodeString("") + r.toString());
                            }
                            else {
                                LogUtils.logWarn(StringDecoder.decodeString("") + r.toString());
                            }
                        }

                        // Single delivery point for the UNKOWN_ERROR result and for any GyResult
                        // that came from AuthManager.
                        ResultDispatcher.deliverReported(callback, r);

                    }
                })
                .start(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")});
    }

    /**
     * Passes the caller's values through to AuthManager.verify unchanged; timeout bounds both the
     * chain and the AuthManager call, which also gets the start time taken here.
     */
    public static void verify(final String gwAuth, final String phoneData2, final String phoneData3, final int operator, final int timeout, final ResultDispatcher callback) {
        final long startTime = System.currentTimeMillis();
        ensureInitialized();
        ChainTask.create(timeout,null).
                addStep(ThreadPool.TaskType.WORKER,new ChainTask.StepHandler() {

                    @Override
                    public <T> void handle(ChainTask context, final Object previous, T param) throws Throwable {
                        // Passes null token and url, so a readiness failure is updated with nulls
                        // instead of operation-specific values.
                        GyResult r = checkSdkReady(GyCode.VERIFY_ERROR, null, null);
                        if (r != null) {
                            ChainTask.handleStepResult(previous, false, r, null);
                            return;
                        }
                        // The chain's success flag follows result.isSuccess(), and the result
                        // reaches the callback as param.
                        AuthManager.getInstance().verify(gwAuth, phoneData2, phoneData3, operator, startTime, timeout, new LoginResultCallback() {
                            @Override
                            public void onResult(GyResult result) {
                                ChainTask.handleStepResult(previous, result.isSuccess(), result, null);
                            }
                        });
                    }
                })
                .withCallback(ThreadPool.TaskType.MAIN,new ChainTask.ResultCallback() {
                    @Override
                    public <T> void onResult(boolean success, T param, Throwable throwable) {
                        // Uses one if/else chain that assigns r and then a single delivery at the
                        // end; the start-failed and cancelled results are built without calling
                        // update.
                        GyResult r;
                        if (throwable != null && throwable instanceof ChainTask.StartFailedException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            r = new GyResult(GyCode.VERIFY_ERROR, GyErrorCode.OPERATE_DOING, "");
                        }
                        else if (throwable != null && throwable instanceof ChainTask.CancelledException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            r = new GyResult(GyCode.VERIFY_ERROR, GyErrorCode.OPERATE_TIMEOUT, "");
                        }
                        else {
                            // A non-GyResult or null param becomes UNKOWN_ERROR with the
                            // throwable's message or a default text.
                            r = (param != null && param instanceof GyResult) ? (GyResult) param : null;
                            if (r == null) {
                                LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
                                r = new GyResult(GyCode.VERIFY_ERROR, GyErrorCode.UNKOWN_ERROR, ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString("")));
                            }
                            else if (r.isSuccess()) {
                                LogUtils.logDebug(StringDecoder.decodeString("") + r.toString());
                            }
                            else {
                                LogUtils.logWarn(StringDecoder.decodeString("") + r.toString());
                            }
                        }

                        ResultDispatcher.deliverReported(callback, r);
                    }
                })
                .start(StringDecoder.decodeString(""), null);

    }

    /**
     * When isAutologin is true, this method does not deliver the final result itself and hands the
     * callback to LoginPageController.show once the checks pass.
     */
    public static void login(final boolean isAutologin, final EloginActivityParam eloginParam, final int timeout, final ResultDispatcher callback) {
        final long startTime = System.currentTimeMillis();
        ensureInitialized();
        ChainTask.create(timeout, null)
                .addStep(ThreadPool.TaskType.WORKER,new ChainTask.StepHandler() {
                    @Override
                    public <T> void handle(ChainTask context, final Object previous, T param) throws Throwable {
                        // The current AuthManager access code is passed as the second argument
                        // that checkReady forwards to update.
                        GyResult r = checkSdkReady(GyCode.LOGIN_ERROR, StringDecoder.decodeString(""), AuthManager.getInstance().getAccessCode());
                        if (r != null) {
                            ChainTask.handleStepResult(previous, false, r, null);
                            return;
                        }

                        // Even when init and prelogin preparation are both done, AuthManager must
                        // also report isReady; otherwise the result is INVALID_PRELOGIN.
                        if (!AuthManager.getInstance().isReady()) {
                            r = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.INVALID_PRELOGIN, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), "", null);
                            ChainTask.handleStepResult(previous, false, r, null);
                            return;
                        }

                        // The login page is shown from the result callback
                        if (isAutologin) {
                            // Ends the step successfully without a result, which makes the
                            // callback take its success-and-autologin branch.
                            ChainTask.handleStepResult(previous, true, null, null);
                            return;
                        }

                        // Runs only for non-automatic login: it records a SUCCESS entry with the
                        // access code and the SDK version before AuthManager.login is called.
                        RecordUploader.saveResult(StringDecoder.decodeString(""), GyErrorCode.SUCCESS, AuthManager.getInstance().getAccessCode(), SdkConstants.getSdkVersion());

                        // The chain's success flag follows result.isSuccess(), and the result
                        // reaches the callback as param.
                        AuthManager.getInstance().login(startTime, timeout, new LoginResultCallback() {
                            @Override
                            public void onResult(GyResult result) {
                                ChainTask.handleStepResult(previous, result.isSuccess(), result, null);
                            }
                        });
                    }
                })
                .withCallback(ThreadPool.TaskType.MAIN,new ChainTask.ResultCallback() {
                    @Override
                    public <T> void onResult(boolean success, T param, Throwable throwable) {
                        // Read before the checks; the start-failed and cancelled branches
                        // overwrite it with their own results.
                        GyResult r = (param != null && param instanceof GyResult) ? (GyResult) param : null;

                        if (throwable != null && throwable instanceof ChainTask.StartFailedException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            r = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.OPERATE_DOING, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), AuthManager.getInstance().getAccessCode(), null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }

                        if (throwable != null && throwable instanceof ChainTask.CancelledException) {
                            LogUtils.logWarn(StringDecoder.decodeString(""));
                            r = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.OPERATE_TIMEOUT, StringDecoder.decodeString(""))
                                    .update(StringDecoder.decodeString(""), AuthManager.getInstance().getAccessCode(), null);
                            ResultDispatcher.deliverReported(callback, r);
                            return;
                        }

                        // Comes after the start-failed and cancelled checks, so the login page is
                        // shown only after the chain ends normally with success; the callback is
                        // passed on and no result is delivered here.
                        if (success && isAutologin) {
                            LogUtils.logDebug(StringDecoder.decodeString(""));
                            LoginPageController.show(eloginParam, timeout, callback);
                            return;
                        }

                        // Reached on failure, or on success without isAutologin; a missing
                        // GyResult becomes UNKOWN_ERROR updated with the current access code.
                        if (r == null) {
                            LogUtils.logErrorWithCause(StringDecoder.decodeString(""), throwable);
                            r = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.UNKOWN_ERROR,
                                    StringDecoder.decodeString("") + ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString("")))
                                    .update(StringDecoder.decodeString(""), AuthManager.getInstance().getAccessCode(), null);
                        }
                        else if (r.isSuccess()) {
                            LogUtils.logDebug(StringDecoder.decodeString("") + r.toString());
                        }
                        else {
                            LogUtils.logWarn(StringDecoder.decodeString("") + r.toString());
                        }

                        ResultDispatcher.deliverReported(callback, r);

                    }
                })
                .start(StringDecoder.decodeString(""), null);
    }

    /**
     * Same AuthManager.isReady check that login requires before it proceeds.
     */
    public static boolean isPreloginValid() {
        return AuthManager.getInstance().isReady();
    }

    /**
     * Returns AuthManager.isChannelReady(force) directly and changes no state in this class.
     */
    public static boolean updateAuthState(boolean force) {
        return AuthManager.getInstance().isChannelReady(force);
    }

    /**
     * Builds a new snapshot on each call, from AuthManager's readiness, the resolved network
     * operator code and the carrier names.
     */
    public static GyPreloginResult getPreloginResult() {
        GyPreloginResult result = new GyPreloginResult();
        result.setValid(isPreloginValid());
        result.setOperator(NetworkStatus.resolveState(false, -1).code);
        // Needs an array of at least two elements: index 0 becomes the privacy name and index 1
        // the privacy URL; a shorter array makes the indexing throw.
        String[] carrierNames = AuthManager.getInstance().getCarrierNames();
        result.setPrivacyName(carrierNames[0]);
        result.setPrivacyUrl(carrierNames[1]);
        return result;
    }

    // Returns the stored init or prelogin failure for the given code, or null when both are done
    public static GyResult checkReady(GyCode gyCode, String token, String url) {
        // Init is checked before prelogin, so a missing init is reported even when prelogin state
        // is also missing. Example: sdkInited true, preloginDone false and preloginResult null
        // gives INVALID_PRELOGIN under UNKOWN_ERROR.
        GyResult callbackResult = null;

        if (!BrataNixFacade.sdkInited.get()) {
            GyResult gyResult1 = BrataNixFacade.initResult;
            if (gyResult1 != null) {
                // Copies the stored init failure under the caller's gyCode through the
                // GyResult(GyResult, GyCode) constructor; with nothing stored, the code is
                // UNKOWN_ERROR with SDK_NOT_INITED.
                callbackResult = new GyResult(gyResult1, gyCode);
            }
            else {
                callbackResult = new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.SDK_NOT_INITED, StringDecoder.decodeString(""));
            }

        }
        else if (!BrataNixFacade.preloginDone.get())  {
            GyResult gyResult2 = BrataNixFacade.preloginResult;
            if (gyResult2 != null) {
                callbackResult = new GyResult(gyResult2, gyCode);
            }
            else {
                callbackResult = new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.INVALID_PRELOGIN, StringDecoder.decodeString(""));
            }

        }

        // Only a failure is updated with token and url, and these may be null (verify and
        // ensureInitialized pass null); when both stages are done the method returns null.
        if (callbackResult != null) {
            callbackResult.update(token, url, null);
        }
        return callbackResult;
    }

    /**
     * Forwards the flag to AuthManager.setEnabled unchanged.
     */
    public static void configureSession(boolean enabled) {
        AuthManager.getInstance().setEnabled(enabled);
    }

    /**
     * Set to true only by init's success callback; nothing in this class sets it back to false.
     */
    public static final AtomicBoolean sdkInited = new AtomicBoolean(false);
    public static AtomicBoolean getSdkInitedFlag() {
        return sdkInited;
    }
    /**
     * Returns its argument so that a call can store and pass on a result in one expression.
     */
    public static GyResult setInitResult(GyResult gyResult) {
        initResult = gyResult;
        return gyResult;

    }

    /**
     * Set to true only when a prelogin failure's message JSON carries GET_OPERATOR_APPID_ERROR;
     * while it is true, ensureInitialized's step skips the fetch and fails with the stored
     * prelogin state.
     */
    public static boolean retryRequired = false;
    public static boolean setRetryRequired(boolean retry) {
        retryRequired = retry;
        return retry;

    }

    public static GyResult getInitResult() {
        return initResult;
    }
    /**
     * Does nothing beyond calling ensureInitialized, so it inherits that method's early return
     * once preloginDone is true.
     */
    public static void syncAuthState() {
        ensureInitialized();
    }
    public static boolean isRetryRequired() {
        return retryRequired;
    }

    // Runs the background prelogin preparation once; a failure with GET_OPERATOR_APPID_ERROR blocks further attempts
    public static void ensureInitialized() {
        // Fast path that starts no chain once preparation has succeeded.
        if (preloginDone.get()) {
            return;
        }
        GtcLogger.debug(StringDecoder.decodeString(""));
        // Uses a fixed 5000 timeout instead of a caller's value; the chain is named and started
        // with a single-name array.
        ChainTask.create(5000,null).addStep(ThreadPool.TaskType.WORKER,new ChainTask.StepHandler() {
            @Override
            public <T> void handle(ChainTask context, final Object previous, T param) throws Throwable {
                // Checks the flag again on the worker, because another chain may have finished
                // preparation between the outer check and this step.
                if (preloginDone.get()) {
                    GtcLogger.debug(StringDecoder.decodeString(""));
                    ChainTask.handleStepResult(previous, true, null, null);
                    return;
                }

                // Fetches only when init has succeeded and no retry block is set. In the else
                // branch, with sdkInited true, checkSdkReady returns the stored prelogin failure
                // re-coded as UNKOWN_ERROR.
                if (getSdkInitedFlag().get() && !isRetryRequired()) {
                    GtcLogger.debug(StringDecoder.decodeString(""));

                    // The step completes from whichever AuthCallback method TokenManager calls;
                    // only onError passes a result on.
                    TokenManager.fetchAsync(new AuthCallback() {
                        @Override
                        public void onSuccess(GyResult result) {
                            GtcLogger.debug(StringDecoder.decodeString(""));
                            ChainTask.handleStepResult(previous, true, null, null);
                        }

                        @Override
                        public void onError(GyResult result) {
                            GtcLogger.error(StringDecoder.decodeString(""));
                            ChainTask.handleStepResult(previous, false, result, null);

                        }
                    });
                }
                else {
                    GtcLogger.error(StringDecoder.decodeString(""));
                    ChainTask.handleStepResult(previous, false, checkSdkReady(GyCode.UNKOWN_ERROR, null, null), null);
                }
            }
        })
        .withCallback(ThreadPool.TaskType.WORKER, new ChainTask.ResultCallback() {
            // Runs on a WORKER thread, not on MAIN, and delivers nothing to any caller; it only
            // updates the shared static state.
            @Override
            public <T> void onResult(boolean success, T param, Throwable throwable) {
                GyResult r = (param != null && param instanceof GyResult) ? (GyResult) param : null;

                // A start failure is only logged, and none of the flags or stored results change.
                if (throwable != null && throwable instanceof ChainTask.StartFailedException) {
                    LogUtils.logDebug(StringDecoder.decodeString(""));
                    return;
                }

                if (success) {
                    LogUtils.logDebug(StringDecoder.decodeString(""));
                    // Marks preparation done, clears the stored failure and the retry block, then
                    // asks AuthManager to refresh credentials.
                    preloginDone.set(true);
                    preloginResult = null;
                    setRetryRequired(false);
                    GtcLogger.debug(StringDecoder.decodeString(""));
                    AuthManager.getInstance().refreshCredentials();
                }
                else {
                    if (r != null) {
                        LogUtils.logError(StringDecoder.decodeString("") + r.toString());
                        preloginDone.set(false);
                        // Stores the failure so that checkReady reports it to later operations,
                        // then inspects r.getMsg() as JSON for an error code.
                        preloginResult = r;
                        try {
                            JSONObject jsonObject = new JSONObject(r.getMsg());
                            int errcode = jsonObject.getInt(StringDecoder.decodeString(""));
                            // Example: a message JSON whose code field equals
                            // GET_OPERATOR_APPID_ERROR.value sets retryRequired and returns before
                            // the reset below, so the next ensureInitialized step fails without
                            // fetching.
                            if (errcode == GyErrorCode.GET_OPERATOR_APPID_ERROR.value) {
                                setRetryRequired(true);
                                return;
                            }
                        }
                        catch (Exception e) {
                            // A message that is not JSON or has no such integer field throws here;
                            // the exception is logged and execution goes on to clear the retry
                            // block.
                            GtcLogger.errorCause(e);
                        }
                    }
                    else {
                        GtcLogger.warnWithCause(StringDecoder.decodeString(""), throwable);
                        // Without a GyResult, a PREVERIFY_ERROR with UNKOWN_ERROR and the
                        // throwable's message or a default text is stored instead.
                        r = new GyResult(GyCode.PREVERIFY_ERROR, GyErrorCode.UNKOWN_ERROR, ThrowableUtils.getMessageOrDefault(throwable, StringDecoder.decodeString("")));
                        preloginDone.set(false);
                        preloginResult = r;
                    }
                    // Every failure except the GET_OPERATOR_APPID_ERROR case clears the block, so
                    // the next ensureInitialized call tries to fetch again.
                    setRetryRequired(false);
                }
            }
        })
        .start(StringDecoder.decodeString(""), new String[]{StringDecoder.decodeString("")});

    }
}
