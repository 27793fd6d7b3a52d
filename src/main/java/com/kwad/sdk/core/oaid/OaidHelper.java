/*
 * Keeps one process-wide OAID string and fills it in the background. getOaidOrFetch returns a
 * configured custom value first, then the cached value, and otherwise may call requestOaid.
 * requestOaid queues a manufacturer-specific reader on TaskExecutor and, when an OADID SDK helper
 * reports support, also registers a callback; both paths write the same static field, so the later
 * write wins. The fetching and initialized flags make fetchOaidAsync return early instead of
 * queuing duplicate work. Callers get the current cached value at once, and it stays empty until
 * some fetch completes.
 */
package com.kwad.sdk.core.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.oaid.kwai.BoundPackageIdReader;
import com.kwad.sdk.core.oaid.kwai.BoundServiceIdReader;
import com.kwad.sdk.core.oaid.kwai.ClassNameIdReader;
import com.kwad.sdk.core.oaid.kwai.ComponentIdReader;
import com.kwad.sdk.core.oaid.kwai.ContentQueryIdReader;
import com.kwad.sdk.core.oaid.kwai.CursorIdReader;
import com.kwad.sdk.core.oaid.kwai.ExtraPackageIdReader;
import com.kwad.sdk.core.oaid.kwai.ProviderCallIdReader;
import com.kwad.sdk.core.oaid.kwai.ReflectiveIdReader;
import com.kwad.sdk.core.oaid.kwai.SignedIdReader;
import com.kwad.sdk.oaid.OADIDSDKHelper;
import com.kwad.sdk.oaid.OADIDSDKHelper25;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.SamplingConfigService;
import com.kwad.sdk.utils.CustomOaidConfig;
import com.kwad.sdk.utils.SystemPropertyUtil;
import com.kwad.sdk.utils.TaskExecutor;

import app.text.StringDecoder;

public final class OaidHelper {
    /**
     * Set when a background fetch is queued and cleared by resetFetching at the end of that task.
     * While it is true, fetchOaidAsync returns at once.
     */
    public static boolean fetching;
    /**
     * Set when a reader ran and left oaid empty. After that, fetchOaidAsync marks fetching and
     * returns without queuing another reader.
     */
    public static boolean initialized;
    /**
     * Empty means unknown. Every check uses TextUtils.isEmpty, so a null stored by setOaid is
     * treated the same as empty.
     */
    public static String oaid;

    static {
        oaid = "";
    }

    /**
     * Queues at most one reader task at a time, and only while oaid is empty and the context is
     * non-null.
     */
    public static void fetchOaidAsync(Context context) {
        if (TextUtils.isEmpty(oaid) && context != null) {
            if (fetching) {
                return;
            }

            // fetching is set before the initialized check, so once initialized is true, this call
            // and every later call return early and fetching is not cleared.
            fetching = true;
            if (initialized) {
                return;
            }

            // Only the application context is captured by the task, so the caller's context is not
            // kept alive by background work.
            Context appContext = context.getApplicationContext();
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Pick a vendor-specific reader by device manufacturer.
                        String manufacturer = Build.MANUFACTURER.toUpperCase();
                        // The value -1 matches no case in the second switch and leads to the
                        // default branch.
                        byte readerIndex = -1;
                        // The hash code narrows the choice and the equals check confirms the exact
                        // name. A different string with a colliding hash falls through with
                        // readerIndex still -1.
                        switch(manufacturer.hashCode()) {
                        case -2053026509:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 6;
                            }
                            break;
                        case -1712043046:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 10;
                            }
                            break;
                        case -1706170181:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 1;
                            }
                            break;
                        case -1134767290:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 2;
                            }
                            break;
                        case -602397472:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 4;
                            }
                            break;
                        case 89163:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 12;
                            }
                            break;
                        case 2018896:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 11;
                            }
                            break;
                        case 2432928:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 3;
                            }
                            break;
                        case 2555124:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 14;
                            }
                            break;
                        case 2634924:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 5;
                            }
                            break;
                        case 73239724:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 8;
                            }
                            break;
                        case 74632627:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 9;
                            }
                            break;
                        case 630905871:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 7;
                            }
                            break;
                        case 976565563:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 13;
                            }
                            break;
                        case 2141820391:
                            if (manufacturer.equals(StringDecoder.decodeString(""))) {
                                readerIndex = 0;
                            }
                            break;
                        default:
                            break;
                        }

                        // Several indices share one reader: 1 and 2 use ReflectiveIdReader, 3 and
                        // 4 use SignedIdReader, 6 and 7 use ClassNameIdReader, and 12 to 14 use
                        // ExtraPackageIdReader. Each reader's result is stored as returned, even
                        // when it is empty.
                        switch(readerIndex) {
                        case 0:
                            OaidHelper.setOaid((new BoundPackageIdReader(appContext)).fetchId());
                            break;
                        case 1:
                        case 2:
                            OaidHelper.setOaid((new ReflectiveIdReader(appContext)).fetchId());
                            break;
                        case 3:
                        case 4:
                            OaidHelper.setOaid((new SignedIdReader(appContext)).fetchId());
                            break;
                        case 5:
                            OaidHelper.setOaid((new ContentQueryIdReader(appContext)).fetchId());
                            break;
                        case 6:
                        case 7:
                            OaidHelper.setOaid((new ClassNameIdReader(appContext)).fetchId());
                            break;
                        case 8:
                            OaidHelper.setOaid((new CursorIdReader(appContext)).fetchId());
                            break;
                        case 9:
                            OaidHelper.setOaid((new ProviderCallIdReader(appContext)).fetchId());
                            break;
                        case 10:
                            OaidHelper.setOaid((new ComponentIdReader(appContext)).fetchId());
                            break;
                        case 11:
                            OaidHelper.setOaid((new BoundServiceIdReader(appContext)).fetchId());
                            break;
                        case 12:
                        case 13:
                        case 14:
                            OaidHelper.setOaid((new ExtraPackageIdReader(appContext)).fetchId());
                            break;
                        default:
                            // One of the two property checks is true exactly when the property is
                            // non-empty. For example, an empty property makes both false and skips
                            // the read, while any non-empty value makes exactly one true.
                            if (OaidHelper.isPropertyEqual() || OaidHelper.isPropertyOther()) {
                                OaidHelper.setOaid((new ExtraPackageIdReader(appContext)).fetchId());
                            }
                            break;
                        }

                        KsLogger.d(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString("")).append(manufacturer).append(StringDecoder.decodeString("")).append(OaidHelper.getOaid()).toString());
                        // An empty result blocks further reader attempts through the initialized
                        // flag.
                        if (TextUtils.isEmpty(OaidHelper.getOaid())) {
                            OaidHelper.markInitialized(true);
                        }

                        // Called after the reader path and from both SDK callbacks. The hook has
                        // no body.
                        OaidHelper.onOaidReady();
                        // Reached only if nothing above threw.
                        OaidHelper.resetFetching(false);
                    } catch (Throwable e) {
                        // Catching Throwable keeps errors from readers or the log call out of the
                        // executor thread.
                        KsLogger.logThrowable(e);
                    }

                }
            });
        }
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Order of precedence is an enabled custom config with a non-empty value, then the cached
     * oaid, then a fetch request.
     */
    public static String getOaidOrFetch(Context context) {
        if (CustomOaidConfig.isEnabled() && !TextUtils.isEmpty(CustomOaidConfig.getOaid())) {
            return CustomOaidConfig.getOaid();
        } else if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        } else {
            // No fetch starts when the custom config is enabled but empty, or when bit 2048 is set
            // in the sampling config. In those cases the empty cache is returned.
            if (!CustomOaidConfig.isEnabled() && !ServiceProvider.get(SamplingConfigService.class).hasFlag(2048L)) {
                requestOaid(context);
            }

            // Usually still empty here, because the fetch fills oaid asynchronously.
            return oaid;
        }
    }

    public static boolean isPropertyOther() {
        // True only for a non-empty property that differs from the fixed value.
        return checkPropNotEquals();
    }

    public static boolean isPropertyEqual() {
        // True only for a non-empty property equal to the fixed value, ignoring case.
        return checkPropEquals();
    }

    public static void onOaidReady() {
    }

    /**
     * Starts the reader task and, at most, one SDK helper. The second helper is tried only when
     * the first reports no support.
     */
    public static void requestOaid(Context context) {
        if (TextUtils.isEmpty(oaid) && context != null) {
            fetchOaidAsync(context);
            if (OADIDSDKHelper.isSupport()) {
                OADIDSDKHelper.getOAId(context, new OADIDSDKHelper.OaidCallback() {
                    @Override
                    public final void onOaidResult(String result) {
                        // Can overwrite a value already written by the reader task, or be
                        // overwritten by it.
                        OaidHelper.setOaid(result);
                        OaidHelper.onOaidReady();
                    }
                });
            } else if (OADIDSDKHelper25.isSupport()) {
                OADIDSDKHelper25.getOAId(context, new OADIDSDKHelper25.OaidCallback() {
                    @Override
                    public final void onOaidResult(String result) {
                        OaidHelper.setOaid(result);
                        OaidHelper.onOaidReady();
                    }
                });
            }
        }

    }

    /**
     * The argument is not read. fetching is cleared and false is returned.
     */
    public static boolean resetFetching(boolean value) {
        fetching = false;
        return false;
    }

    /**
     * Stores null as given and returns the same value.
     */
    public static String setOaid(String value) {
        oaid = value;
        return value;
    }

    public static boolean checkPropEquals() {
        String property = SystemPropertyUtil.get(StringDecoder.decodeString(""));
        // A missing or empty property gives false here and in checkPropNotEquals, so the two are
        // not complements.
        return !TextUtils.isEmpty(property) ? property.equalsIgnoreCase(StringDecoder.decodeString("")) : false;
    }

    public static boolean checkPropNotEquals() {
        String property = SystemPropertyUtil.get(StringDecoder.decodeString(""));
        return !TextUtils.isEmpty(property) ? !property.equalsIgnoreCase(StringDecoder.decodeString("")) : false;
    }

    /**
     * The argument is not read. initialized becomes true, and true is returned.
     */
    public static boolean markInitialized(boolean value) {
        initialized = true;
        return true;
    }
}
