/*
 * Checks whether an ad's small-app jump can be passed to a content provider. It returns false when
 * the ad's jump info is invalid, when a device property read through DeviceIdUtils is empty, or
 * when the provider query throws. Otherwise it returns true once the query completes, whether or
 * not a cursor comes back.
 */
package com.kwad.components.core.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.crash.utils.CloseUtils;
import com.kwad.sdk.utils.DeviceIdUtils;

import app.text.StringDecoder;

public final class SmallAppChecker {
    public static boolean querySmallApp(Context context, AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (AdInfoHelper.isSmallAppJumpInvalid(adInfo)) {
            return false;
        }
        String property = DeviceIdUtils.getProperty(context, StringDecoder.decode(""));
        if (TextUtils.isEmpty(property)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The app ID, origin ID, jump URL and two more strings go in as selection arguments
            // with no selection; the returned cursor is only closed, never read.
            cursor = context.getContentResolver().query(Uri.parse(StringDecoder.decode("")), null, null, new String[]{adInfo.adConversionInfo.smallAppJumpInfo.mediaSmallAppId, adInfo.adConversionInfo.smallAppJumpInfo.originId, adInfo.adConversionInfo.smallAppJumpInfo.smallAppJumpUrl, StringDecoder.decode(""), ""}, null);
            if (cursor != null) {
                CloseUtils.closeQuietly(cursor);
            }
        } catch (Exception e) {
            // Any exception from the query gives false, and the finally block still closes the
            // cursor.
            return false;
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return true;
    }
}
