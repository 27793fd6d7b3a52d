/*
 * Static helpers that read an AdInfo, and in a few cases an AdTemplate, and turn raw server codes
 * into booleans, millisecond values, URLs and display strings for ad UI code. Most methods read
 * one field, while others map integer codes through fixed tables, pick an entry from
 * adMaterialInfo.materialFeatureList by featureType, or split separated strings into numbers with
 * a fallback of 3 seconds. The helpers build on each other: isDownloadAd shapes names, icons and
 * reward checks, getMaterialType decides which feature entries the URL lookups scan, and
 * getImageMaterialFeature supplies the sizes and durations. Fallback texts come from
 * StringDecoder, and no method keeps state between calls.
 */
package com.kwad.sdk.core.response.adinfo;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.MaterialDisplayInfo;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.EqualityUtils;
import com.kwad.sdk.utils.UrlUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Final class with only static methods and no fields, so its methods can be called in any order
 * from any caller.
 */
public final class AdInfoHelper {
    public static String getAdInfoString(AdInfo adInfo) {
        // Serializes through the model's own toJson, so the string holds whatever fields that
        // method writes.
        return adInfo.toJson().toString();
    }

    public static String getAdDescription(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.adDescription;
    }

    public static String getAppName(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.appName;
    }

    public static String getProductName(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.productName;
    }

    /**
     * Unlike most getters here, this one accepts a null AdInfo or a null adBaseInfo and returns
     * null instead of throwing.
     */
    public static String getAppPackageName(final AdInfo adInfo) {
        if (adInfo != null && adInfo.adBaseInfo != null) {
            return adInfo.adBaseInfo.appPackageName;
        }
        return null;
    }

    public static String getAppDownloadCountDesc(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.appDownloadCountDesc;
    }

    public static float getAppScore(@NonNull final AdInfo adInfo) {
        final int score = adInfo.adBaseInfo.appScore;
        // appScore is read as tenths of a point, so 45 becomes 4.5, and zero or negative scores
        // give 0 rather than a negative rating.
        return score <= 0 ? 0f : score / 10f;
    }

    public static float getAppStarRating(@NonNull final AdInfo adInfo) {
        final float score = adInfo.adBaseInfo.appScore;
        // Buckets the same tenths score into half stars with a floor of 3.0: below 30 gives 3.0,
        // 30 to 34 gives 3.5, 35 to 39 gives 4.0, 40 to 44 gives 4.5, and 45 or more gives 5.0, so
        // a score of 38 shows 4.0 stars.
        return score < 30 ? 3.0f : score < 35 ? 3.5f : score < 40 ? 4.0f : score < 45 ? 4.5f : 5.0f;
    }

    public static String getAdSourceDescription(final AdInfo adInfo) {
        // Falls back to a decoded default text when the server sent an empty source description.
        return EqualityUtils.isEmpty(adInfo.adBaseInfo.adSourceDescription) ? StringDecoder.decodeString("") : adInfo.adBaseInfo.adSourceDescription;
    }

    /**
     * A null AdInfo gets a decoded fallback instead of an exception.
     */
    public static String getAdActionDescription(@Nullable final AdInfo adInfo) {
        if (adInfo == null) {
            return StringDecoder.decodeString("");
        }

        final String adActionDescription = adInfo.adBaseInfo.adActionDescription;

        // An empty server description is replaced by a decoded fallback, with the branch chosen by
        // isDownloadAd.
        if (TextUtils.isEmpty(adActionDescription)) {
            if (isDownloadAd(adInfo)) {
                return StringDecoder.decodeString("");
            } else {
                return StringDecoder.decodeString("");
            }
        }
        return adActionDescription;
    }

    public static boolean isDownloadAd(@NonNull final AdInfo adInfo) {
        // Operation type 1 is what the rest of this class treats as a download ad; it gates
        // display names, icons, H5 browsing and rewards.
        return getOperationType(adInfo) == 1;
    }

    public static boolean isAdAttributeTypeOne(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.adAttributeType == 1;
    }

    public static boolean isTitleBarTextEnabled(@NonNull final AdInfo adInfo) {
        // complianceInfo is checked for null before its switch is read, but downloadSafeInfo
        // itself must be present.
        return adInfo.downloadSafeInfo.complianceInfo != null && isDownloadAd(adInfo)
                && adInfo.downloadSafeInfo.complianceInfo.titleBarTextSwitch == 1;
    }

    /**
     * Normalizes adOperationType so that only 1 and 2 pass through; any other value, such as 5 or
     * -1, becomes 0, which neither isDownloadAd nor other callers treat as a known type.
     */
    public static int getOperationType(@NonNull final AdInfo adInfo) {
        int operationType = 0;
        switch (adInfo.adBaseInfo.adOperationType) {
            case 1:
                operationType = 1;
                break;
            case 2:
                operationType = 2;
                break;
            default:
                break;
        }
        return operationType;
    }

    public static int getEcpm(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.ecpm;
    }

    public static String getAdH5Url(@NonNull final AdInfo adInfo) {
        // The ContextService may be absent, in which case a null base URL is handed to
        // UrlUtils.buildUrl together with the server's h5Url.
        final ContextService service = ServiceProvider.getService(ContextService.class);
        return UrlUtils.buildUrl(service == null ? null : service.getBaseUrl(), adInfo.adConversionInfo.h5Url);
    }

    public static int getH5Type(@NonNull final AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Type;
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getVideoMaterialFeature(@NonNull final AdInfo adInfo) {
        for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature != null
                    && materialFeature.featureType == 2
                    && !TextUtils.isEmpty(materialFeature.materialUrl)) {
                return materialFeature;
            }
        }
        KsLogger.warn(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getImageMaterialFeature(@NonNull final AdInfo adInfo) {
        for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature != null
                    && materialFeature.featureType == 1
                    && !TextUtils.isEmpty(materialFeature.materialUrl)) {
                return materialFeature;
            }
        }
        KsLogger.warn(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return new AdInfo.AdMaterialInfo.MaterialFeature();
    }

    public static boolean isPortraitMaterial(final AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature imageMaterialFeature;
        // Image ads use the image feature and every other material type uses the video feature; a
        // square feature counts as not portrait because the comparison is strict.
        if (isNormalizedImageMaterial(adInfo)) {
            imageMaterialFeature = getImageMaterialFeature(adInfo);
        } else {
            imageMaterialFeature = getVideoMaterialFeature(adInfo);
        }
        return imageMaterialFeature.height > imageMaterialFeature.width;
    }

    /**
     * Result is height divided by width, for example 1920 over 1080 gives about 1.78; it stays -1
     * when the chosen feature's width is 0.
     */
    public static float getMaterialAspectRatio(final AdInfo adInfo) {
        float aspectRatio = -1.0f;
        AdInfo.AdMaterialInfo.MaterialFeature materialFeature;
        if (isNormalizedImageMaterial(adInfo)) {
            materialFeature = getImageMaterialFeature(adInfo);
        } else {
            materialFeature = getVideoMaterialFeature(adInfo);
        }

        if (materialFeature != null && materialFeature.width != 0) {
            String key = StringDecoder.decodeString("");
            StringBuilder msg = new StringBuilder(StringDecoder.decodeString(""));
            // These two calls only build and report a log message with the height and width; the
            // ratio below does not depend on them.
            LogMessages.appendIntDecodedSimple(msg, materialFeature.height, "");
            LogMessages.logIntAndReport(msg, materialFeature.width, key);
            aspectRatio = materialFeature.height / (float) materialFeature.width;
        }
        return aspectRatio;
    }

    public static boolean isImageMaterialPortrait(final AdInfo adInfo) {
        final AdInfo.AdMaterialInfo.MaterialFeature imageMaterialFeature = getImageMaterialFeature(adInfo);
        return imageMaterialFeature.height > imageMaterialFeature.width;
    }

    public static String getPreloadId(AdInfo adInfo) {
        return adInfo.adPreloadInfo.preloadId;
    }

    /**
     * Only material types 2 and 3 collect URLs; every other type returns an empty list, and for
     * those two types each featureType 2 entry with a non-empty materialUrl is added in list
     * order.
     */
    @NonNull
    public static List<String> getMaterialUrls(@NonNull final AdInfo adInfo) {
        final List<String> videoUrlList = new ArrayList<>();
        final int curAdMatrixVideoType = getMaterialType(adInfo);
        if (curAdMatrixVideoType != 2 && curAdMatrixVideoType != 3) {
            return videoUrlList;
        }

        for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature.featureType == 2
                    && !TextUtils.isEmpty(materialFeature.materialUrl)) {
                videoUrlList.add(materialFeature.materialUrl);
            }
        }
        return videoUrlList;
    }

    public static boolean isNormalizedImageMaterial(@NonNull final AdInfo adInfo) {
        // Compares the normalized material type from getMaterialType, so unknown raw values never
        // count as image material.
        return getMaterialType(adInfo) == 1;
    }

    public static boolean isVideoFeature(@NonNull final AdInfo adInfo) {
        // True when getVideoMaterialFeature found a matching entry; otherwise the fallback
        // feature's own featureType decides the result.
        return getVideoMaterialFeature(adInfo).featureType == 2;
    }

    /**
     * Passes raw materialType values 1, 2 and 3 through unchanged and maps anything else to 0,
     * which the URL lookups below treat as no usable material.
     */
    public static int getMaterialType(final AdInfo adInfo) {
        int curAdMatrixVideoType = 0;
        switch (adInfo.adMaterialInfo.materialType) {
            case 2:
                curAdMatrixVideoType = 2;
                break;
            case 1:
                curAdMatrixVideoType = 1;
                break;
            case 3:
                curAdMatrixVideoType = 3;
                break;
            default:
                break;
        }
        return curAdMatrixVideoType;
    }

    public static long getCreativeId(@NonNull AdInfo adInfo) {
        return adInfo.adBaseInfo.creativeId;
    }

    @Nullable
    public static SpannableString createFansSpannable(AdInfo adInfo, @ColorInt int color) {
        String fansCountText = getFansCountText(adInfo);
        if (fansCountText != null) {
            String text = String.format(StringDecoder.decodeString(""), fansCountText);
            int start = text.indexOf(fansCountText);
            // If the formatted template does not contain the count text, no span can be placed and
            // null is returned.
            if (start >= 0) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(color), start, start + fansCountText.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return spannableString;
            }
        }
        return null;
    }

    public static String getEmptyText() {
        return StringDecoder.decodeString("");
    }

    @Deprecated
    public static String formatIntegerWithDefault(int value) {
        // Kept only as a shortcut that supplies a decoded default pattern to
        // formatIntegerWithPattern.
        return formatIntegerWithPattern(value, StringDecoder.decodeString(""));
    }

    public static String formatIntegerWithPattern(int value, String pattern) {
        // A null pattern is replaced by a decoded default, then String.format inserts the value; a
        // pattern whose specifiers do not fit an int makes String.format throw.
        pattern = pattern == null ? StringDecoder.decodeString("") : pattern;
        return String.format(pattern, value);
    }

    public static String getInstallAppLabel(AdTemplate adTemplate) {
        if (adTemplate != null) {
            SceneImpl adScene = adTemplate.mAdScene;
            // The scene check runs first, so an ad-style-2 scene whose ad is not a standard item
            // gets this decoded label regardless of the server's installAppLabel.
            if (adScene != null && adScene.getAdStyle() == 2 && !isStandardItem(AdTemplateHelper.getAdInfo(adTemplate))) {
                return StringDecoder.decodeString("");
            }
        }

        // The null template check sits after the scene check because that check already tolerates
        // a null template.
        if (adTemplate == null) {
            return StringDecoder.decodeString("");
        }

        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);

        if (TextUtils.isEmpty(adInfo.adBaseInfo.installAppLabel)) {
            return StringDecoder.decodeString("");
        } else {
            return adInfo.adBaseInfo.installAppLabel;
        }
    }

    public static boolean shouldShowVideoInH5(final @NonNull AdInfo adInfo, final boolean fromHomePage) {
        // All three must hold: the ad is not a download ad opened from the home page, the A/B
        // parameter showVideoAtH5 is non-zero, and an H5 URL can be built.
        return !(fromHomePage && isDownloadAd(adInfo))
                && adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0
                && !EqualityUtils.isEmpty(getAdH5Url(adInfo));
    }

    public static boolean shouldShowVideoBlackArea(AdTemplate adTemplate, @NonNull final AdInfo adInfo) {
        // Invalid templates and a zero videoBlackAreaNewStyle parameter both turn the black area
        // off before any size check runs.
        if (AdTemplateHelper.isTemplateInvalid(adTemplate)) {
            return false;
        }
        if (adInfo.adBaseInfo.mABParams.videoBlackAreaNewStyle == 0) {
            return false;
        }

        // The narrow-video test is inverted when the platform matches, so the same video can show
        // the black area on one platform and not on the other.
        return ActivityUtils.isPlatformMatched() ? !isVideoNarrow(adInfo) : isVideoNarrow(adInfo);
    }

    public static boolean isVideoSoundOn(AdInfo adInfo) {
        // Sound is on only for videoSoundType 2; a missing feed info reads as sound off.
        return adInfo != null && adInfo.adFeedInfo != null
                && adInfo.adFeedInfo.videoSoundType == 2;
    }

    public static boolean isVideoAutoPlayEnabled(AdInfo adInfo) {
        if (adInfo != null && adInfo.adFeedInfo != null) {
            final int autoPlayType = adInfo.adFeedInfo.videoAutoPlayType;
            // Both type 0 and type 1 allow auto play; type 2 is handled by isVideoAutoPlayAlways,
            // and any other value enables neither.
            return autoPlayType == 1 || autoPlayType == 0;
        }
        return false;
    }

    public static boolean isVideoAutoPlayAlways(AdInfo adInfo) {
        if (adInfo != null && adInfo.adFeedInfo != null) {
            final int autoPlayType = adInfo.adFeedInfo.videoAutoPlayType;
            return autoPlayType == 2;
        }
        return false;
    }

    public static boolean isAdBrowseEnabled(AdInfo adInfo) {
        // Browsing requires a non-empty H5 URL, a non-download ad and enableAdBrowse equal to 1;
        // the URL is built first, so adConversionInfo must be present.
        return !TextUtils.isEmpty(getAdH5Url(adInfo)) && !isDownloadAd(adInfo)
                && adInfo.adStyleInfo.adBrowseInfo.enableAdBrowse == 1;
    }

    @NonNull
    public static String getDisplayName(@NonNull final AdInfo adInfo) {
        String displayName;
        if (isDownloadAd(adInfo)) {
            displayName = getAppName(adInfo);
        } else {
            displayName = getProductName(adInfo);
        }

        if (TextUtils.isEmpty(displayName)) {
            displayName = adInfo.advertiserInfo.rawUserName;
        }

        if (TextUtils.isEmpty(displayName)) {
            displayName = StringDecoder.decodeString("");
        }
        return displayName;
    }

    @NonNull
    public static String getRawUserName(@NonNull final AdInfo adInfo) {
        return adInfo.advertiserInfo.rawUserName;
    }

    public static String getIconUrl(@NonNull final AdInfo adInfo) {
        String iconUrl = adInfo.adBaseInfo.appIconUrl;
        // The app icon is used only for download ads that carry one; every other ad uses the
        // advertiser portrait.
        if (TextUtils.isEmpty(iconUrl) || !isDownloadAd(adInfo)) {
            iconUrl = adInfo.advertiserInfo.portraitUrl;
        }
        return iconUrl;
    }

    @NonNull
    public static String getSkipTips(final AdInfo adInfo) {
        String skipTips = StringDecoder.decodeString("");
        // Both the null check and the emptiness check must pass before the server's skip tips
        // replace the decoded default.
        if (adInfo != null && adInfo.adSplashInfo != null && adInfo.adSplashInfo.skipTips != null
                && !TextUtils.isEmpty(adInfo.adSplashInfo.skipTips)) {

            skipTips = adInfo.adSplashInfo.skipTips;
        }
        return skipTips;
    }

    /**
     * These insert-screen getters read adInsertScreenInfo directly, so it must be non-null.
     */
    public static int getRetainWindowBasedAdShowCount(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowBasedAdShowCount;
    }

    public static int getRetainWindowDailyShowCount(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowDailyShowCount;
    }

    public static int getRetainWindowStyle(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowStyle;
    }

    public static String getRetainWindowText(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.retainWindowText;
    }

    public static boolean isCycleAggregateEnabled(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateSwitch;
    }

    public static int getCycleAggregateStyle(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateStyle;
    }

    public static int getCycleAggregateInterval(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateInterval;
    }

    public static int getCycleAggregateDailyShowCount(@NonNull final AdInfo adInfo) {
        return adInfo.adInsertScreenInfo.cycleAggregateDailyShowCount;
    }

    public static boolean isSplashSkippable(@NonNull final AdInfo adInfo) {
        // Skip types 2 and 3 count as skippable here, while isSplashSkipEnabled accepts 0 and 2,
        // so only type 2 satisfies both checks.
        return adInfo.adSplashInfo.skipType == 2 || adInfo.adSplashInfo.skipType == 3;
    }

    public static boolean isSplashSkipEnabled(@Nullable final AdInfo adInfo) {
        // A negative skipSecond disables the skip before the type is looked at.
        if (!hasSplashSkipSecond(adInfo)) {
            return false;
        }
        return adInfo.adSplashInfo.skipType == 0
                || adInfo.adSplashInfo.skipType == 2;
    }

    public static boolean hasSplashSkipSecond(@Nullable final AdInfo adInfo) {
        // Zero counts as a valid skip second; only negative values return false.
        return adInfo.adSplashInfo.skipSecond >= 0;
    }

    public static boolean isSplashCountdownShown(final AdInfo adInfo) {
        // Only countdownShow equal to 1 shows the countdown; a missing AdInfo or splash info reads
        // as hidden.
        return adInfo != null && adInfo.adSplashInfo != null && adInfo.adSplashInfo.countdownShow == 1;
    }

    public static boolean isDownloadPauseEnabled(final AdInfo adInfo) {
        if (adInfo != null && adInfo.downloadSafeInfo != null) {
            return adInfo.downloadSafeInfo.downloadPauseEnable;
        }
        return false;
    }


    public static String getSdkExtraData(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.sdkExtraData;
    }

    public static boolean isOcpcActionLiveCampaign(@NonNull final AdInfo adInfo) {
        // Requires both OCPC action type 72 and campaign type 13.
        return adInfo.ocpcActionType == 72
                && adInfo.adBaseInfo.campaignType == 13;
    }

    public static boolean isAdvertiserFollowed(@NonNull final AdInfo adInfo) {
        return adInfo.advertiserInfo.followed;
    }

    public static boolean isShoppingIndustryOcpcAd(@NonNull final AdInfo adInfo) {
        // Industry 1022 is checked first, so ads in any other industry return false whatever their
        // action type.
        if (adInfo.adBaseInfo.industryFirstLevelId != 1022) {
            return false;
        }
        final int ocpcActionType = adInfo.ocpcActionType;
        return ocpcActionType == 192 || ocpcActionType == 53;
    }

    @Nullable
    public static String getFansCountText(@NonNull final AdInfo adInfo) {
        final int fansCount = adInfo.advertiserInfo.fansCount;
        String text;
        if (fansCount >= 200 && fansCount < 10000) {
            text = String.valueOf(fansCount);
        } else if (fansCount >= 10000) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(""));
            text = df.format(fansCount / 10000d) + StringDecoder.decodeString("");
        } else {
            return null;
        }
        return text;
    }

    public static boolean isImageMaterial(AdInfo adInfo) {
        // Reads the raw materialType; it agrees with isNormalizedImageMaterial because
        // normalization keeps the value 1.
        return adInfo.adMaterialInfo.materialType == 1;
    }

    @Nullable
    public static List<Integer> getVideoPlayedSeconds(@NonNull final AdInfo adInfo) {
        final String videoPlayedNS = adInfo.adBaseInfo.videoPlayedNS;
        final List<Integer> resultList = new ArrayList<>();
        // The string is split on a decoded separator and only positive seconds are kept; a part
        // that fails to parse ends the loop but keeps the seconds already collected.
        if (!TextUtils.isEmpty(videoPlayedNS)) {
            try {
                String[] strings = videoPlayedNS.split(StringDecoder.decodeString(""));
                for (String str : strings) {
                    int second = Integer.parseInt(str);
                    if (second > 0) {
                        resultList.add(second);
                    }
                }
            } catch (Exception e) {
                KsLogger.logException(e);
            }
        }
        // An empty result, whether from no input, no positive values or an early parse failure,
        // becomes the single value 3.
        if (resultList.isEmpty()) {
            resultList.add(3);
        }
        return resultList;
    }

    public static boolean isVideoBlackAreaNewStyle(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.videoBlackAreaNewStyle == 1;
    }

    public static int getDrawActionBarFirstTime(@NonNull final AdInfo adInfo) {
        final int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        // Times are cumulative: for parsed times 2, 4 and 5 the three bars appear at 2, 6 and 11
        // seconds; a non-positive entry is replaced by 3, so 0, 4 and -1 give 3, 7 and 10.
        return drawActionBarTimes[0] > 0 ? drawActionBarTimes[0] : 3;
    }

    public static int getDrawActionBarSecondTime(@NonNull final AdInfo adInfo) {
        final int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        // Adds this bar's own delay to the first bar's time, which already went through the same
        // non-positive check.
        final int seconds = drawActionBarTimes[1] > 0 ? drawActionBarTimes[1] : 3;
        return getDrawActionBarFirstTime(adInfo) + seconds;
    }

    public static int getDrawActionBarThirdTime(@NonNull final AdInfo adInfo) {
        final int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        // Builds on getDrawActionBarSecondTime, so each call parses the A/B string three times.
        final int seconds = drawActionBarTimes[2] > 0 ? drawActionBarTimes[2] : 3;
        return getDrawActionBarSecondTime(adInfo) + seconds;
    }

    @NonNull
    public static MaterialDisplayInfo buildMaterialDisplayInfo(@NonNull final AdInfo adInfo) {
        // Starts from the first frame URL and the video size; the cover path below is taken if the
        // URL is empty or invalid or either dimension is 0, and then both URL and size come from
        // the thumbnail and image feature.
        String url = getFirstFrameUrl(adInfo);
        int width = getVideoWidth(adInfo);
        int height = getVideoHeight(adInfo);
        boolean isCover = false;
        // 素材无效 或 尺寸无效时 用封面图显示
        if (EqualityUtils.isEmpty(url) || !EqualityUtils.isValidUrl(url)
                || width == 0 || height == 0) {
            isCover = true;
            url = getThumbnailUrl(adInfo);
            width = getMaterialWidth(adInfo);
            height = getMaterialHeight(adInfo);
        }
        // The message is only logged at debug level and does not change the returned info.
        String msg = StringDecoder.decodeString("") +
                url + StringDecoder.decodeString("")
                + isCover + StringDecoder.decodeString("");
        KsLogger.debug(StringDecoder.decodeString(""), msg);
        return new MaterialDisplayInfo(url, width, height, true, isCover);
    }

    public static String getWebPageTipbarText(final AdInfo adInfo) {
        final String webPageTipbarText = adInfo.downloadSafeInfo.webPageTipbarText;
        // An empty tip bar text from the server is replaced by a decoded default.
        if (!TextUtils.isEmpty(webPageTipbarText)) {
            return webPageTipbarText;
        }
        return StringDecoder.decodeString("");
    }

    public static boolean isSecWindowPopEnabled(final AdInfo adInfo) {
        return adInfo.downloadSafeInfo.secWindowPopSwitch;
    }

    public static boolean isSecWindowPopNoWifiEnabled(final AdInfo adInfo) {
        return adInfo.downloadSafeInfo.secWindowPopNoWifiSwitch;
    }

    public static int getComplianceMaterialJumpType(final AdInfo adInfo) {
        final AdInfo.ComplianceInfo complianceInfo = adInfo.downloadSafeInfo.complianceInfo;
        // -1 signals that there is no compliance info, so callers can tell it apart from a real
        // jump type.
        if (complianceInfo == null) {
            return -1;
        }
        return complianceInfo.materialJumpType;
    }

    public static boolean isWebPageTipbarEnabled(final AdInfo adInfo) {
        return adInfo.downloadSafeInfo.webPageTipbarSwitch;
    }

    /**
     * Maps status 0 to 1, statuses 1 to 4 to 2, and 8 to 3; any other status, or a null AdInfo,
     * gives 0, so status 3 yields 2 and status 6 yields 0.
     */
    public static int getAdStatusType(final AdInfo adInfo) {
        int adStyleType = 0;
        if (adInfo != null) {
            final int status = adInfo.status;
            if (0 == status) {
                adStyleType = 1;
            }
            if (1 == status || 2 == status || 3 == status || 4 == status) {
                adStyleType = 2;
            }
            if (8 == status) {
                adStyleType = 3;
            }
        }
        return adStyleType;
    }

    @Nullable
    public static String getCorporationName(final AdInfo adInfo) {
        // Null-tolerant for AdInfo only; adBaseInfo is read without a check.
        if (adInfo != null) {
            return adInfo.adBaseInfo.corporationName;
        }
        return null;
    }

    @Nullable
    public static String getPermissionInfo(final AdInfo adInfo) {
        // These compliance getters return null for a null AdInfo but read downloadSafeInfo
        // directly.
        if (adInfo != null) {
            return adInfo.downloadSafeInfo.permissionInfo;
        }
        return null;
    }

    @Nullable
    public static String getAppPermissionInfoUrl(final AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.downloadSafeInfo.appPermissionInfoUrl;
        }
        return null;
    }

    @Nullable
    public static String getAppPrivacyUrl(final AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.downloadSafeInfo.appPrivacyUrl;
        }
        return null;
    }

    @Nullable
    public static String getAppVersion(final AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.adBaseInfo.appVersion;
        }
        return null;
    }

    public static long getPackageSize(final AdInfo adInfo) {
        // A null AdInfo gives a size of 0 rather than an exception.
        if (adInfo != null) {
            return adInfo.adBaseInfo.packageSize;
        }
        return 0L;
    }

    public static boolean isPlayableAdEnabled(final AdInfo adInfo) {
        if (adInfo != null && adInfo.adConversionInfo != null) {
            final String playableUrl = adInfo.adConversionInfo.playableUrl;
            // The URL counts only if it is non-blank after trimming, so "   " is rejected, and
            // playableStyleInfo must exist because the orientation checks read it.
            final boolean isEffectivePlayableSetting = (playableUrl != null &&
                    adInfo.adConversionInfo.playableStyleInfo != null &&
                    !TextUtils.isEmpty(playableUrl.trim()));
            return isPlayableOrientationMatched(adInfo) && isEffectivePlayableSetting;
        }
        return false;
    }

    /**
     * 当前平台投放设置是否已适配
     */
    public static boolean isPlayableOrientationMatched(AdInfo adInfo) {

        // Landscape support is required when the platform matches and portrait support otherwise;
        // orientation 0 passes either way.
        return ActivityUtils.isPlatformMatched() ?
                isLandscapeOrientation(adInfo) : isPortraitOrientation(adInfo);
    }

    @Nullable
    public static String getPlayableUrl(final AdInfo adInfo) {
        // These conversion URL getters tolerate a missing AdInfo or conversion info and return
        // null in that case.
        if (adInfo != null && adInfo.adConversionInfo != null) {
            return adInfo.adConversionInfo.playableUrl;
        }
        return null;
    }

    @Nullable
    public static String getCallbackUrl(final AdInfo adInfo) {
        if (adInfo != null && adInfo.adConversionInfo != null) {
            return adInfo.adConversionInfo.callbackUrl;
        }
        return null;
    }

    @Nullable
    public static String getCallbackUrlInfo(final AdInfo adInfo) {
        if (adInfo != null && adInfo.adConversionInfo != null) {
            return adInfo.adConversionInfo.callbackUrlInfo;
        }
        return null;
    }


    public static boolean isFullScreenEndCardEnabled(final AdInfo adInfo) {
        // Reads fullScreenVideoInfo directly, so it must be non-null.
        return adInfo.fullScreenVideoInfo.fullScreenEndCardSwitch;
    }

    public static boolean isRewardVideoEndCardEnabled(final AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardVideoEndCardSwitch;
    }

    public static String formatIntegerAsText(int value) {
        // Builds the text through a LogMessages helper from a decoded prefix and the value.
        return LogMessages.appendIntDecodedReturn(new StringBuilder(StringDecoder.decodeString("")), value, "");
    }

    public static String getMaterialUrl(@NonNull final AdInfo adInfo) {
        // Comes from the first image feature with a non-empty URL, or from the default feature
        // when none exists.
        return getImageMaterialFeature(adInfo).materialUrl;
    }

    public static boolean isLiveReservationCampaign(@NonNull final AdTemplate adTemplate) {
        final AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo =
                AdMatrixHelper.getMerchantLiveReservationInfo(adTemplate);
        // Needs non-empty merchant live reservation info together with campaign type 13 and OCPC
        // action type 2.
        return merchantLiveReservationInfo != null && !merchantLiveReservationInfo.isEmpty()
                && adInfo.adBaseInfo.campaignType == 13
                && adInfo.ocpcActionType == 2;
    }

    public static String getAdvertiserBrief(@NonNull final AdInfo adInfo) {
        return adInfo.advertiserInfo.brief;
    }

    public static String getAdvertiserUserName(@NonNull final AdInfo adInfo) {
        return adInfo.advertiserInfo.userName;
    }

    public static String getAdvertiserPortraitUrl(@NonNull final AdInfo adInfo) {
        return adInfo.advertiserInfo.portraitUrl;
    }

    public static boolean isPlayableOcpcCampaign(@NonNull final AdInfo adInfo) {
        // Shopping-industry OCPC ads are excluded first, so industry 1022 with action 192 and
        // campaign 13 gives false, while the same codes in another industry give true.
        if (isShoppingIndustryOcpcAd(adInfo)) {
            return false;
        }
        final int ocpcActionType = adInfo.ocpcActionType;
        return (ocpcActionType == 395
                || ocpcActionType == 192)
                && adInfo.adBaseInfo.campaignType == 13;
    }

    public static boolean isStandardItem(@NonNull final AdInfo adInfo) {
        // Standard and alternate items share campaign type 14 and differ only in itemType, 1
        // versus 2.
        return adInfo.adBaseInfo.itemType == 1
                && adInfo.adBaseInfo.campaignType == 14;
    }

    public static boolean isAlternateItem(@NonNull final AdInfo adInfo) {
        return adInfo.adBaseInfo.itemType == 2
                && adInfo.adBaseInfo.campaignType == 14;
    }

    public static String getDeeplinkUrl(@NonNull final AdInfo adInfo) {
        // Built the same way as getAdH5Url, from the service base URL and the deeplink URL.
        final ContextService service = ServiceProvider.getService(ContextService.class);
        return UrlUtils.buildUrl(service == null ? null : service.getBaseUrl(), adInfo.adConversionInfo.deeplinkUrl);
    }

    public static AdProductInfo getAdProductInfo(final AdInfo adInfo) {
        return adInfo.adProductInfo;
    }

    public static String getMarketUrl(@NonNull final AdInfo adInfo) {
        return adInfo.adConversionInfo.marketUrl;
    }

    public static boolean isRewardReflowEnabled(@NonNull final AdInfo adInfo) {
        return adInfo.adStyleConfInfo.rewardReflowSwitch;
    }

    public static boolean isExtraClickRewardEnabled(@NonNull final AdInfo adInfo) {
        // Download ads never get the extra click reward, whatever the server flag says.
        if (AdInfoHelper.isDownloadAd(adInfo)) {
            return false;
        }
        return adInfo.adBaseInfo.extraClickReward;
    }

    public static boolean isExtraClickRewardAvailable(@NonNull final AdInfo adInfo) {
        // The reward point must come before the video ends: a 15 second reward on a 30 second
        // video gives 15000 below 30000 ms, so the reward is available.
        return isExtraClickRewardEnabled(adInfo)
                && getRewardTimeMillis(adInfo) < getVideoDurationMillis(adInfo);
    }

    public static int getMaterialWidth(@NonNull final AdInfo adInfo) {
        return getImageMaterialFeature(adInfo).width;
    }

    public static int getMaterialHeight(@NonNull final AdInfo adInfo) {
        return getImageMaterialFeature(adInfo).height;
    }

    public static int getRewardSkipConfirmSwitch(@NonNull final AdInfo adInfo) {
        // A missing style config logs an error and returns 1, which isRewardSkipConfirmEnabled
        // reads as enabled.
        if (adInfo.adStyleConfInfo != null) {
            return adInfo.adStyleConfInfo.rewardSkipConfirmSwitch;
        }
        KsLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return 1;
    }

    public static boolean isTaskAd(@NonNull final AdInfo adInfo) {
        // Task type 4 marks a task ad, which suppresses the reward landing page.
        return adInfo.adBaseInfo.taskType == 4;
    }

    @NonNull
    public static AdInfo.AdMaterialInfo.MaterialFeature getFirstMaterialFeature(@NonNull final AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature materialFeature = null;
        List<AdInfo.AdMaterialInfo.MaterialFeature> materialFeatureList = adInfo.adMaterialInfo.materialFeatureList;
        if (materialFeatureList.size() > 0) {
            materialFeature = materialFeatureList.get(0);
        }
        return materialFeature == null ? new AdInfo.AdMaterialInfo.MaterialFeature() : materialFeature;
    }

    @NonNull
    public static int[] getDrawActionBarTimes(@NonNull final AdInfo adInfo) {
        final int defaultTime = 3;
        final int[] defaultTimeArray = new int[]{defaultTime, defaultTime, defaultTime};
        if (TextUtils.isEmpty(adInfo.adBaseInfo.mABParams.drawActionBarTimes)) {
            return defaultTimeArray;
        }

        try {
            final String drawActionBarTime = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
            final String[] arraySecond = drawActionBarTime.split(StringDecoder.decodeString(""));
            if (arraySecond.length < 3) {
                return defaultTimeArray;
            }
            // Entries are overwritten in order, so a parse failure on the second part leaves the
            // first parsed value in place, for example 5, x, 7 gives 5, 3, 3; values of zero or
            // below are kept here and replaced only by the getters above.
            defaultTimeArray[0] = Integer.parseInt(arraySecond[0]);
            defaultTimeArray[1] = Integer.parseInt(arraySecond[1]);
            defaultTimeArray[2] = Integer.parseInt(arraySecond[2]);

        } catch (Exception e) {
            KsLogger.logException(e);
        }
        return defaultTimeArray;
    }

    /**
     * 是否为竖屏投放
     */
    public static boolean isPortraitOrientation(AdInfo adInfo) {

        // Orientation 0 counts as both portrait and landscape, 2 as portrait only, 1 as landscape
        // only; missing style info gives false in both checks.
        if (adInfo != null && adInfo.adConversionInfo != null
                && adInfo.adConversionInfo.playableStyleInfo != null) {
            final int playableOrientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
            return playableOrientation == 0
                    || playableOrientation == 2;
        }
        return false;
    }

    /**
     * 是否为横屏投放
     */
    public static boolean isLandscapeOrientation(AdInfo adInfo) {

        if (adInfo != null && adInfo.adConversionInfo != null
                && adInfo.adConversionInfo.playableStyleInfo != null) {
            final int playableOrientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
            return (playableOrientation == 0
                    || playableOrientation == 1);
        }
        return false;
    }

    public static int getVideoDuration(@NonNull final AdInfo adInfo) {
        // Read from the feature returned by getImageMaterialFeature, like the video width and
        // height below.
        return getImageMaterialFeature(adInfo).videoDuration;
    }

    public static long getVideoDurationMillis(@NonNull final AdInfo adInfo) {
        // The long multiplier keeps the seconds-to-millisecond product from overflowing int, so 30
        // becomes 30000.
        return getVideoDuration(adInfo) * 1000L;
    }

    public static String getFirstFrameUrl(@NonNull final AdInfo adInfo) {
        final int curAdMatrixImageType;
        curAdMatrixImageType = getMaterialType(adInfo);
        // For video types 2 and 3 the first video entry with a first frame wins; if none has one,
        // control falls through to the image scan below, so a video ad can return an image entry's
        // first frame.
        if (curAdMatrixImageType == 2 || curAdMatrixImageType == 3) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 2
                        && !TextUtils.isEmpty(materialFeature.firstFrame)) {
                    return materialFeature.firstFrame;
                }
            }
        } else if (curAdMatrixImageType != 1) {
            return "";
        }
        for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature.featureType == 1
                    && !TextUtils.isEmpty(materialFeature.firstFrame)) {
                return materialFeature.firstFrame;
            }
        }
        return "";
    }

    public static boolean isThirdPartyDownloadSupported(@NonNull final AdInfo adInfo) {
        return adInfo.adConversionInfo.supportThirdDownload == 1;
    }

    public static int getVideoWidth(@NonNull final AdInfo adInfo) {
        return getImageMaterialFeature(adInfo).videoWidth;
    }

    public static int getVideoHeight(@NonNull final AdInfo adInfo) {
        return getImageMaterialFeature(adInfo).videoHeight;
    }

    public static boolean isSmallAppJumpInvalid(@NonNull final AdInfo adInfo) {
        final AdInfo.SmallAppJumpInfo smallAppJumpInfo = adInfo.adConversionInfo.smallAppJumpInfo;
        // Invalid when the jump info is missing or any of its three identifiers is empty; all
        // three must be present to jump.
        return smallAppJumpInfo == null
                || TextUtils.isEmpty(smallAppJumpInfo.mediaSmallAppId)
                || TextUtils.isEmpty(adInfo.adConversionInfo.smallAppJumpInfo.originId)
                || TextUtils.isEmpty(adInfo.adConversionInfo.smallAppJumpInfo.smallAppJumpUrl);
    }

    public static boolean isVideoNarrow(@NonNull final AdInfo adInfo) {
        // A square video counts as narrow because the comparison includes equality.
        final AdInfo.AdMaterialInfo.MaterialFeature videoMaterialFeature = getImageMaterialFeature(adInfo);
        return videoMaterialFeature.videoWidth <= videoMaterialFeature.videoHeight;
    }

    public static String getCoverUrl(@NonNull final AdInfo adInfo) {
        String imageUrl = "";
        String videoUrl = "";
        final int curAdMatrixImageType;
        curAdMatrixImageType = getMaterialType(adInfo);
        // Video types scan featureType 2 entries, taking coverUrl or else materialUrl, and keep
        // scanning while both are empty.
        if (curAdMatrixImageType == 2 || curAdMatrixImageType == 3) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 2) {
                    videoUrl = materialFeature.coverUrl;
                    if (TextUtils.isEmpty(videoUrl)) {
                        videoUrl = materialFeature.materialUrl;
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        break;
                    }
                }
            }
        } else if (curAdMatrixImageType == 1) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 1) {
                    imageUrl = materialFeature.coverUrl;
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = materialFeature.firstFrame;
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        break;
                    }
                }
            }
        }
        // The result is chosen by type, so image ads never return a URL found in the video scan.
        return curAdMatrixImageType == 1 ? imageUrl : videoUrl;
    }

    @Deprecated
    public static String getThumbnailUrl(@NonNull final AdInfo adInfo) {
        String thumbnailUrl = "";
        final int curAdMatrixImageType = getMaterialType(adInfo);
        // For video types the first video entry with a material URL, or failing that a cover URL,
        // wins.
        if (curAdMatrixImageType == 2 || curAdMatrixImageType == 3) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 2) {
                    if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
                        thumbnailUrl = materialFeature.materialUrl;
                        break;
                    } else if (!TextUtils.isEmpty(materialFeature.coverUrl)) {
                        thumbnailUrl = materialFeature.coverUrl;
                        break;
                    }
                }
            }
        }
        // If nothing was found, types 1 to 3 fall back to the first image entry with a cover URL;
        // type 0 keeps the empty string.
        if (TextUtils.isEmpty(thumbnailUrl)
                && (curAdMatrixImageType == 1 || curAdMatrixImageType == 2 || curAdMatrixImageType == 3)) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 1
                        && !TextUtils.isEmpty(materialFeature.coverUrl)) {
                    thumbnailUrl = materialFeature.coverUrl;
                    break;
                }
            }
        }
        return thumbnailUrl;
    }

    public static String getBlurBackgroundUrl(@NonNull final AdInfo adInfo) {
        String blurBackgroundUrl = "";
        final int curAdMatrixImageType = getMaterialType(adInfo);
        if (curAdMatrixImageType == 2 || curAdMatrixImageType == 3) {
            for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                if (materialFeature.featureType == 2
                        && !TextUtils.isEmpty(materialFeature.blurBackgroundUrl)) {
                    blurBackgroundUrl = materialFeature.blurBackgroundUrl;
                    break;
                }
            }
        }
        // With no video blur URL, types 1 to 3 fall back to the first list entry's blur URL,
        // whatever that entry's type.
        if (TextUtils.isEmpty(blurBackgroundUrl)
                && (curAdMatrixImageType == 1 || curAdMatrixImageType == 2 || curAdMatrixImageType == 3)) {
            blurBackgroundUrl = getFirstMaterialFeature(adInfo).blurBackgroundUrl;
        }
        return blurBackgroundUrl;
    }


    public static long getPhotoId(@NonNull final AdInfo adInfo) {
        return getImageMaterialFeature(adInfo).photoId;
    }

    public static String getOpenAppLabel(@Nullable AdInfo adInfo) {
        // A null AdInfo or an empty label both give the decoded default label.
        if (adInfo == null || TextUtils.isEmpty(adInfo.adBaseInfo.openAppLabel)) {
            return StringDecoder.decodeString("");
        }
        return adInfo.adBaseInfo.openAppLabel;
    }

    public static long getRewardTime(@NonNull final AdInfo adInfo) {
        return adInfo.adRewardInfo.rewardTime;
    }

    public static int getSkipShowTime(@NonNull final AdInfo adInfo) {
        return adInfo.adRewardInfo.skipShowTime;
    }

    public static long getSkipShowTimeMillis(@NonNull final AdInfo adInfo) {
        // Both skip and reward times are stored in seconds and converted with a long multiplier,
        // so 5 becomes 5000 ms.
        return getSkipShowTime(adInfo) * 1000L;
    }

    public static long getRewardTimeMillis(@NonNull final AdInfo adInfo) {
        return getRewardTime(adInfo) * 1000L;
    }

    public static boolean isRewardSkipConfirmEnabled(@NonNull final AdInfo adInfo) {
        // Any non-zero switch value enables the confirmation, including the fallback 1 used when
        // the style config is missing.
        return getRewardSkipConfirmSwitch(adInfo) != 0;
    }

    public static long getFullScreenSkipShowTimeMillis(@NonNull final AdInfo adInfo) {
        // A missing style config logs an error and uses 5000 ms as the full-screen skip time.
        if (adInfo.adStyleConfInfo != null) {
            return adInfo.adStyleConfInfo.fullScreenSkipShowTime * 1000L;
        }
        KsLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return 5_000L;
    }

    public static long getCloseDelayMillis(@NonNull final AdInfo adInfo) {
        // Without a style config the close delay and the playable close delay both fall back to 0
        // ms after logging an error.
        if (adInfo.adStyleConfInfo != null) {
            return adInfo.adStyleConfInfo.closeDelaySeconds * 1000L;
        }
        KsLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return 0L;
    }

    public static long getPlayableCloseDelayMillis(@NonNull final AdInfo adInfo) {
        if (adInfo.adStyleConfInfo != null) {
            return adInfo.adStyleConfInfo.playableCloseSeconds * 1000L;
        }
        KsLogger.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return 0L;
    }

    public static boolean isLandingPageEnabled(@NonNull final AdInfo adInfo) {
        // The download check is needed because isRewardLandingPageShown can be true for download
        // ads, since isExtraClickRewardEnabled returns false for them.
        return !isDownloadAd(adInfo) && isRewardLandingPageShown(adInfo);
    }

    public static boolean isRewardLandingPageShown(@NonNull final AdInfo adInfo) {
        // The landing page needs showLandingPage equal to 1 and is suppressed for task ads and for
        // ads with an enabled extra click reward.
        return (adInfo.adRewardInfo.showLandingPage == 1) && !isTaskAd(adInfo)
                && !isExtraClickRewardEnabled(adInfo);
    }

    public static boolean isFullScreenLandingPageShown(@NonNull final AdInfo adInfo) {
        // The full-screen flag is independent of the reward checks and reads only
        // fullScreenVideoInfo.
        return adInfo.fullScreenVideoInfo.showLandingPage == 1;
    }

}
