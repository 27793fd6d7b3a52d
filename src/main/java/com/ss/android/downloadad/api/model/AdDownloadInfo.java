package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.uri.JsonUtils;
import com.ss.android.downloadad.api.constant.AdBaseConstants;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadSdkHolder;

import app.text.StringDecoder;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * All fields are public and can be assigned directly as well as through the setters, so a rule
 * enforced in a setter, such as setCreateTime ignoring non-positive values, does not apply to
 * direct assignment.
 */
public class AdDownloadInfo implements AdInfo2 {

    //<editor-fold desc="From Download Model & Controller & Event Config">

    /**
     * @see DownloadModel#getId()
     */
    public long modelId;

    /**
     * @see DownloadModel#getExtraValue()
     */
    public long extraValue;

    /**
     * @see DownloadModel#getLogExtra()
     */
    public String logExtra;

    /**
     * @see DownloadModel#getPackageName()
     */
    public String packageName;

    /**
     * @see DownloadModel#getExtra()
     */
    public JSONObject extraJson;

    /**
     * @see DownloadModel#isAd()
     */
    public boolean ad = true;

    /**
     * @see DownloadModel#getVersionCode()
     */
    public int versionCode;

    /**
     * @see DownloadModel#getVersionName()
     */
    public String versionName;

    /**
     * @see DownloadModel#getDownloadUrl()
     */
    public String downloadUrl;

    /**
     * @see DownloadModel#getDeepLink()
     */
    public String openUrl;

    /**
     * @see DeepLink#getWebUrl()
     */
    public String webUrl;

    /**
     * @see DownloadModel#getModelType()
     */
    public int modelType;

    /**
     * @see DownloadModel#getName()
     */
    public String appName;

    /**
     * @see DownloadModel#getAppIcon()
     */
    public String appIcon;

    /**
     * @see DownloadModel#getMimeType()
     */
    public String mimeType;

    /**
     * @see DownloadEventConfig#getClickButtonTag()
     */
    public String clickButtonTag;

    /**
     * @see DownloadEventConfig#getRefer()
     */
    public String refer;

    /**
     * @see DownloadEventConfig#isEnableV3Event()
     */
    public boolean enableV3Event;

    /**
     * @see DownloadController#isEnableBackDialog()
     */
    public boolean enableBackDialog = false;

    /**
     * @see DownloadController#getLinkMode()
     */
    public int linkMode;

    /**
     * @see DownloadController#getDownloadMode()
     */
    public int downloadMode;

    /**
     * @see DownloadController#enableShowComplianceDialog()
     */
    public boolean showComplianceDialog = true;

    //</editor-fold>

    public int downloadStep = 1;

    /**
     * @see DownloadController#isAutoDownloadOnCardShow()
     */
    public boolean autoDownloadOnCardShow;

    //<editor-fold desc="Temp Variables">

    /**
     * 点击了多少次
     */
    public int clickCount = 0;

    /**
     * Raised by incrementShowCount and written by toJson, so the count survives a JSON round trip.
     */
    public int showCount = 0;

    /**
     * 广告的创建时间，当作时间的标记
     */
    public long createTime;

    /**
     * A value of 0 means the record was never updated. getUpdateTime and toJson then fall back to
     * createTime, so a stored record always carries a usable update time once createTime is set.
     */
    public long updateTime;

    public int position;

    public int openMode;

    /**
     * 打开的次数
     */
    public int openCount;

    public String detailUrl;

    public boolean fromRecommend;

    /**
     * Starts at -1 rather than 0. toJson does not write it, so a record rebuilt by parseFromJson
     * always holds -1 here.
     */
    public long lastPauseTime = -1L;

    public String extraTag;

    /**
     * 重试次数
     */
    public int retryCount;

    /**
     * Not written by toJson, so it resets to false after a JSON round trip; hasPendingInstall and
     * fromRecommend below behave the same way.
     */
    public boolean pendingRetry;

    public boolean reportEnabled;

    public boolean hasPendingInstall;

    public boolean fromBackground;

    public long resumeTime;

    public long startTime;

    public boolean shouldPatchApply;

    //</editor-fold>

    //<editor-fold desc="Status Temp Variables">

    public final AtomicBoolean installStarted = new AtomicBoolean(false);

    /**
     * Final, so the reference is never replaced. parseFromJson restores its value with set(), and
     * toJson stores the boolean from get().
     */
    public final AtomicBoolean installFinished = new AtomicBoolean(false);

    public long firstOpenTime;

    public long installFinishTime;

    /**
     * This flag and the three below default to true and are stored in JSON as 1 or 0.
     * parseFromJson reads them with a default of 1, so a record saved before these keys existed
     * still comes back with all four enabled.
     */
    public boolean newActivityEnabled = true;

    public boolean enableReserve = true;

    public boolean enableAh = true;

    public boolean enableAm = true;

    /**
     * Defaults to 1 both here and in parseFromJson, which reads the key with a fallback of 1.
     */
    @AdBaseConstants.FunnelType
    public int funnelType = 1;

    //</editor-fold>

    public boolean autoStartInstall;

    public boolean silentMode;

    /**
     * The transient modifier keeps it out of Java serialization, and toJson does not write it
     * either, so every restored record starts with false.
     */
    public transient boolean dialogShown;

    public boolean autoDeleteAfterInstall;

    public boolean deepLinkEnabled;

    public boolean ignoreInstall;

    public boolean redirectFallback;

    public boolean ignoreCompliance;

    /**
     * The error and storage fields from here down are set only through their setters and are not
     * written by toJson, so they do not persist across a JSON round trip.
     */
    public int errorCode;

    public String errorMessage;

    public long freeSpace;

    public boolean spaceInsufficient;

    /**
     * Used by parseFromJson. It leaves createTime at 0 unless the JSON supplies a positive value,
     * unlike the copying constructor, which stamps the current time.
     */
    public AdDownloadInfo() {
    }

    /**
     * Delegates with position 0.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController) {
        this(downloadModel, eventConfig, downloadController, 0);
    }

    /**
     * Dereferences all three arguments without null checks, so passing null for any of them throws
     * NullPointerException before the record is complete.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig eventConfig,
                          DownloadController downloadController, int position) {
        modelId = downloadModel.getId();
        extraValue = downloadModel.getExtraValue();
        logExtra = downloadModel.getLogExtra();
        packageName = downloadModel.getPackageName();

        extraJson = downloadModel.getExtra();

        ad = downloadModel.isAd();
        versionCode = downloadModel.getVersionCode();
        versionName = downloadModel.getVersionName();
        downloadUrl = downloadModel.getDownloadUrl();
        final DeepLink deepLink = downloadModel.getDeepLink();
        if (deepLink != null) {
            openUrl = downloadModel.getDeepLink().getOpenUrl();
            webUrl = downloadModel.getDeepLink().getWebUrl();
        }
        modelType = downloadModel.getModelType();
        appName = downloadModel.getName();
        appIcon = downloadModel.getAppIcon();
        mimeType = downloadModel.getMimeType();

        clickButtonTag = eventConfig.getClickButtonTag();
        refer = eventConfig.getRefer();
        enableV3Event = eventConfig.isEnableV3Event();

        enableBackDialog = downloadController.isEnableBackDialog();
        linkMode = downloadController.getLinkMode();
        downloadMode = downloadController.getDownloadMode();
        showComplianceDialog = downloadController.enableShowComplianceDialog();
        autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        newActivityEnabled = downloadController.enableNewActivity();
        enableAh = downloadController.enableAH();
        enableAm = downloadController.enableAM();

        this.position = position;
        // Both timestamps are set to the same millisecond, so getUpdateTime equals createTime
        // until setUpdateTime is called.
        createTime = System.currentTimeMillis();
        updateTime = createTime;
        shouldPatchApply = downloadModel.shouldDownloadWithPatchApply();
    }

    /**
     * Restores a record written by toJson. Each key read here must match the key that toJson wrote
     * for the same field, or that field silently takes its default.
     */
    public static AdDownloadInfo parseFromJson(JSONObject jo) {
        // Only null input returns null. Any other input yields a non-null record, even if parsing
        // fails partway through.
        if (jo == null) return null;
        AdDownloadInfo rt = new AdDownloadInfo();
        try {
            rt.setModelId(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setExtraValue2(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setLogExtra2(jo.optString(StringDecoder.decode("")));
            rt.setDownloadStep(jo.optInt(StringDecoder.decode("")));
            rt.setPackageName2(jo.optString(StringDecoder.decode("")));
            // The fallback of true matches the field's declared default, so a missing key leaves
            // the record marked as an ad.
            rt.setAd(jo.optBoolean(StringDecoder.decode(""), true));
            // setCreateTime drops values of 0 or below. A missing or zero key therefore leaves
            // createTime at 0, and getUpdateTime then also returns 0 when no update time was
            // stored.
            rt.setCreateTime(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setVersionCode2(jo.optInt(StringDecoder.decode("")));
            rt.setVersionName2(jo.optString(StringDecoder.decode("")));

            rt.setPosition(jo.optInt(StringDecoder.decode("")));
            rt.setEnableV3Event(jo.optBoolean(StringDecoder.decode("")));
            rt.setOpenMode(jo.optInt(StringDecoder.decode("")));
            rt.setClickButtonTag2(jo.optString(StringDecoder.decode("")));
            rt.setRefer2(jo.optString(StringDecoder.decode("")));
            rt.setDownloadUrl2(jo.optString(StringDecoder.decode("")));
            rt.setEnableBackDialog(jo.optBoolean(StringDecoder.decode("")));
            // The atomic flags are restored with set() because they are final and have no setters.
            rt.installStarted.set(jo.optBoolean(StringDecoder.decode("")));
            rt.installFinished.set(jo.optBoolean(StringDecoder.decode("")));
            rt.setOpenCount(jo.optInt(StringDecoder.decode("")));
            rt.setDetailUrl(jo.optString(StringDecoder.decode("")));
            rt.setOpenUrl(jo.optString(StringDecoder.decode("")));
            rt.setLinkMode2(jo.optInt(StringDecoder.decode("")));
            rt.setDownloadMode2(jo.optInt(StringDecoder.decode("")));
            rt.setModelType2(jo.optInt(StringDecoder.decode("")));
            rt.setAppName2(jo.optString(StringDecoder.decode("")));
            rt.setAppIcon2(jo.optString(StringDecoder.decode("")));
            // An explicit 0 fallback, the same value optInt would use without one, so a missing
            // key gives 0 clicks.
            rt.setClickCount(jo.optInt(StringDecoder.decode(""), 0));
            rt.setUpdateTime(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setShowCount(jo.optInt(StringDecoder.decode("")));
            rt.setStartTime(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setResumeTime(JsonUtils.optLong(jo, StringDecoder.decode("")));
            rt.setRetryCount(jo.optInt(StringDecoder.decode("")));
            rt.setExtraTag(jo.optString(StringDecoder.decode("")));
            // This line and the next read through jo.optLong directly, while the other long fields
            // go through JsonUtils.optLong.
            rt.setInstallFinishTime(jo.optLong(StringDecoder.decode("")));
            rt.setFirstOpenTime(jo.optLong(StringDecoder.decode("")));
            rt.setFromBackground(jo.optBoolean(StringDecoder.decode("")));
            rt.setMimeType2(jo.optString(StringDecoder.decode("")));
            rt.setShouldPatchApply(jo.optBoolean(StringDecoder.decode("")));
            rt.setReportEnabled(jo.optBoolean(StringDecoder.decode("")));
            rt.setFunnelType(jo.optInt(StringDecoder.decode(""), 1));
            rt.setWebUrl(jo.optString(StringDecoder.decode("")));
            // Defaults to true like the field, so a missing key keeps the compliance dialog
            // enabled.
            rt.setShowComplianceDialog(jo.optBoolean(StringDecoder.decode(""), true));
            rt.setAutoDownloadOnCardShow(jo.optBoolean(StringDecoder.decode("")));
            // Reverses toJson's 1/0 encoding: only the value 1 gives true, so any other stored
            // integer, such as 2, gives false, while a missing key falls back to 1 and gives true.
            rt.setNewActivityEnabled(jo.optInt(StringDecoder.decode(""), 1) == 1);
            rt.setEnableReserve(jo.optInt(StringDecoder.decode(""), 1) == 1);
            rt.setEnableAh(jo.optInt(StringDecoder.decode(""), 1) == 1);
            rt.setEnableAm(jo.optInt(StringDecoder.decode(""), 1) == 1);
            StringDecoder.decode("");
            // optJSONObject yields null when the value is absent or not an object, so extraJson
            // can come back null.
            rt.setExtraJson(jo.optJSONObject(StringDecoder.decode("")));
        } catch (Exception ignored) {
            // The exception is logged rather than thrown. Fields set before the failing line keep
            // their parsed values and later fields keep their defaults; the partly filled record
            // is still returned.
            DownloadSdkHolder.getExceptionLogger().onException(ignored, StringDecoder.decode(""));
        }
        return rt;
    }

    /**
     * XORs each character with its index.
     */
    public static String decryptString(String str) {
        // Because XOR with the same index undoes itself, applying the method twice returns the
        // input. For example, 'b' (0x62) at index 1 becomes 0x63 ('c'), and index 0 is never
        // changed. A null argument throws NullPointerException.
        char[] chars = str.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= index;
        }
        return new String(chars);
    }

    /**
     * Synchronized, so concurrent increments on one instance do not lose updates. getClickCount
     * and setClickCount do not take the lock, though.
     */
    public synchronized void incrementClickCount() {
        clickCount += 1;
    }

    public synchronized void incrementShowCount() {
        showCount += 1;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getUpdateTime() {
        // For example, with createTime 1000 and updateTime 0 this returns 1000, and with
        // updateTime 2500 it returns 2500.
        return updateTime == 0 ? createTime : updateTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getOpenCount() {
        return openCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getDownloadStep() {
        return downloadStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getOpenMode() {
        return openMode;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }

    public String getAppName() {
        return appName;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public boolean isPendingRetry() {
        return pendingRetry;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean hasPendingInstall() {
        return hasPendingInstall;
    }

    public long getFirstOpenTime() {
        return firstOpenTime;
    }

    public long getInstallFinishTime() {
        return installFinishTime;
    }

    public boolean isFromBackground() {
        return fromBackground;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isShouldPatchApply() {
        return shouldPatchApply;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    /**
     * Part of AdInfo2 and answered straight from the copied field, with no lookup in the download
     * SDK.
     */
    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isDeepLinkEnabled() {
        return deepLinkEnabled;
    }

    public boolean isIgnoreInstall() {
        return ignoreInstall;
    }

    public boolean isRedirectFallback() {
        return redirectFallback;
    }

    /**
     * Returns enableReserve, which the copying constructor never sets. It is true by default and
     * changes only through setEnableReserve or parseFromJson.
     */
    public boolean isReserve() {
        return enableReserve;
    }

    /**
     * The inverse of ignoreInstall, so a new record, where ignoreInstall is false, reports the
     * prompt as enabled.
     */
    public boolean isInstallPromptEnabled() {
        return !ignoreInstall;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setSpaceInsufficient(boolean spaceInsufficient) {
        this.spaceInsufficient = spaceInsufficient;
    }

    public boolean isIgnoreCompliance() {
        return ignoreCompliance;
    }

    /**
     * Writes the persistent fields under the same keys that parseFromJson reads. Transient status
     * such as lastPauseTime, pendingRetry, dialogShown and the error fields is not written.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(""), modelId);
            jo.put(StringDecoder.decode(""), extraValue);
            jo.put(StringDecoder.decode(""), logExtra);
            jo.put(StringDecoder.decode(""), downloadStep);
            jo.put(StringDecoder.decode(""), packageName);
            jo.put(StringDecoder.decode(""), ad);
            jo.put(StringDecoder.decode(""), createTime);
            // A null extraJson is passed to put, which under the org.json contract removes the key
            // instead of storing a value, so parseFromJson then gets null back.
            jo.put(StringDecoder.decode(""), extraJson);
            jo.put(StringDecoder.decode(""), versionCode);
            jo.put(StringDecoder.decode(""), versionName);

            jo.put(StringDecoder.decode(""), position);
            jo.put(StringDecoder.decode(""), enableV3Event);
            jo.put(StringDecoder.decode(""), openMode);
            jo.put(StringDecoder.decode(""), clickButtonTag);
            jo.put(StringDecoder.decode(""), refer);
            jo.put(StringDecoder.decode(""), downloadUrl);
            jo.put(StringDecoder.decode(""), enableBackDialog);
            StringDecoder.decode("");
            // Stores the flag's current value as a plain boolean, not the atomic wrapper.
            jo.put(StringDecoder.decode(""), installStarted.get());
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), installFinished.get());
            jo.put(StringDecoder.decode(""), openCount);
            jo.put(StringDecoder.decode(""), detailUrl);
            jo.put(StringDecoder.decode(""), openUrl);
            jo.put(StringDecoder.decode(""), linkMode);
            jo.put(StringDecoder.decode(""), downloadMode);
            jo.put(StringDecoder.decode(""), modelType);
            jo.put(StringDecoder.decode(""), appName);
            jo.put(StringDecoder.decode(""), appIcon);

            jo.put(StringDecoder.decode(""), clickCount);
            StringDecoder.decode("");
            // Uses the same fallback as getUpdateTime, so the stored update time is never 0 while
            // createTime is positive.
            jo.put(StringDecoder.decode(""), updateTime == 0 ? createTime : updateTime);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), showCount);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), startTime);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), resumeTime);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), retryCount);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), fromBackground);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), mimeType);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), shouldPatchApply);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), extraTag);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), firstOpenTime);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), installFinishTime);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), reportEnabled);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), funnelType);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), webUrl);

            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), showComplianceDialog);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), autoDownloadOnCardShow);

            StringDecoder.decode("");
            // Booleans from here on are stored as 1 or 0, matching parseFromJson's "== 1" checks
            // with a default of 1.
            jo.put(StringDecoder.decode(""), newActivityEnabled ? 1 : 0);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), enableReserve ? 1 : 0);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), enableAh ? 1 : 0);
            StringDecoder.decode("");
            jo.put(StringDecoder.decode(""), enableAm ? 1 : 0);
        } catch (Exception ignored) {
            // Exceptions from put are logged, and the object is returned with whatever keys were
            // added before the failure.
            DownloadSdkHolder.getExceptionLogger().onException(ignored, StringDecoder.decode(""));
        }
        return jo;
    }

    /**
     * Builds a new model on every call, so later changes to this record are not reflected in
     * models built earlier. The deep link is always a new DeepLink built from openUrl and webUrl
     * with a null third argument, and shouldPatchApply, which the constructor took from the model,
     * is not passed to the builder.
     */
    public AdDownloadModel toDownloadModel() {
        return new AdDownloadModel.Builder()
                .setAdId(modelId)
                .setExtraValue(extraValue)
                .setLogExtra(logExtra)
                .setPackageName(packageName)
                .setExtra(extraJson)
                .setIsAd(ad)
                .setVersionCode(versionCode)
                .setVersionName(versionName)
                .setDownloadUrl(downloadUrl)
                .setModelType(modelType)
                .setMimeType(mimeType)
                .setAppName(appName)
                .setAppIcon(appIcon)
                .setDeepLink(new DeepLink(openUrl, webUrl, null))
                .build();
    }

    /**
     * Only the three event-config fields stored here are carried over. Any other event settings
     * come from the builder's defaults.
     */
    public AdDownloadEventConfig toEventConfig() {
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag(clickButtonTag)
                .setRefer(refer)
                .setIsEnableV3Event(enableV3Event)
                .build();
    }

    /**
     * Carries over the back-dialog, link, download-mode, compliance and the two enableAh/enableAm
     * flags. autoDownloadOnCardShow and newActivityEnabled are stored on the record but not passed
     * to this builder.
     */
    public AdDownloadController toDownloadController() {
        return new AdDownloadController.Builder()
                .setIsEnableBackDialog(enableBackDialog)
                .setLinkMode(linkMode)
                .setDownloadMode(downloadMode)
                .setEnableShowComplianceDialog(showComplianceDialog)
                .setEnableAH(enableAh)
                .setEnableAM(enableAm)
                .build();
    }

    /**
     * Returns the same value as getModelId, the id copied from the source model.
     */
    @Override
    public long getId() {
        return modelId;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPackageName2(String packageName) {
        this.packageName = packageName;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setLogExtra2(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    @Override
    public boolean isAd() {
        return ad;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public void setVersionName2(String versionName) {
        this.versionName = versionName;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setDownloadStep(int downloadStep) {
        this.downloadStep = downloadStep;
    }

    public void setExtraValue2(long extraValue) {
        this.extraValue = extraValue;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setPendingRetry(boolean pendingRetry) {
        this.pendingRetry = pendingRetry;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public void setVersionCode2(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Ignores values of 0 or below, so the constructor's or a previous positive timestamp is not
     * overwritten by a missing or zero value from parsed JSON.
     */
    public void setCreateTime(long createTime) {
        if (createTime > 0) {
            this.createTime = createTime;
        }
    }

    public void setClickButtonTag2(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    @Override
    public JSONObject getExtra() {
        return extraJson;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLastPauseTime(long lastPauseTime) {
        this.lastPauseTime = lastPauseTime;
    }

    public void setRefer2(String refer) {
        this.refer = refer;
    }

    public void setHasPendingInstall(boolean hasPendingInstall) {
        this.hasPendingInstall = hasPendingInstall;
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setFirstOpenTime(long firstOpenTime) {
        this.firstOpenTime = firstOpenTime;
    }

    public void setDownloadUrl2(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFromBackground(boolean fromBackground) {
        this.fromBackground = fromBackground;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public void setInstallFinishTime(long installFinishTime) {
        this.installFinishTime = installFinishTime;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setShouldPatchApply(boolean shouldPatchApply) {
        this.shouldPatchApply = shouldPatchApply;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public void setLinkMode2(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setAppName2(String appName) {
        this.appName = appName;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    /**
     * Always null, as are getUrlList, getTag, getParamsJson and getSettingsJson below. This record
     * stores none of that data.
     */
    @Override
    public JSONObject getEventExtra() {
        return null;
    }

    public void setDownloadMode2(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setAppIcon2(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setModelType2(int modelType) {
        this.modelType = modelType;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setDeepLinkEnabled(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    public void setMimeType2(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setIgnoreInstall(boolean ignoreInstall) {
        this.ignoreInstall = ignoreInstall;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public List<String> getUrlList() {
        return null;
    }

    public void setRedirectFallback(boolean redirectFallback) {
        this.redirectFallback = redirectFallback;
    }

    @Override
    public Object getTag() {
        return null;
    }

    public void setIgnoreCompliance(boolean ignoreCompliance) {
        this.ignoreCompliance = ignoreCompliance;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    public void setShowComplianceDialog(boolean showComplianceDialog) {
        this.showComplianceDialog = showComplianceDialog;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    /**
     * Comes from the controller in the copying constructor and from the 1/0 key in parseFromJson,
     * defaulting to true in both the field and the parser.
     */
    @Override
    public boolean isNewActivityEnabled() {
        return newActivityEnabled;
    }

    @Override
    public JSONObject getSettingsJson() {
        return null;
    }

    public void setNewActivityEnabled(boolean newActivityEnabled) {
        this.newActivityEnabled = newActivityEnabled;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setEnableReserve(boolean enableReserve) {
        this.enableReserve = enableReserve;
    }

    /**
     * Always -1, since no source type is recorded on this record.
     */
    @Override
    public int getSourceType() {
        return -1;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    @Override
    public DownloadModel getDownloadModel() {
        return toDownloadModel();
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    @Override
    public DownloadEventConfig getDownloadEventConfig() {
        return toEventConfig();
    }

    @Override
    public DownloadController getDownloadController() {
        return toDownloadController();
    }

    public long getModelId() {
        return modelId;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    /**
     * Answers with modelType; there is no separate download-type field.
     */
    @Override
    public int getDownloadType() {
        return modelType;
    }

    @Override
    public boolean canDelegateLaunch() {
        return enableAm;
    }
}
