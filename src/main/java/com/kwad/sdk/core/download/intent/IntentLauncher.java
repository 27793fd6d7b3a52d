/*
 * Turns a uri string into an Intent, replaces its action and flags, and starts it only if the
 * package manager reports at least one default-category activity that can take it. The returned
 * code tells which stage ended the attempt.
 */
package com.kwad.sdk.core.download.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;

import java.util.List;

public class IntentLauncher {
   // Returns 1 when launched, 0 when nothing can handle the uri, -1 on failure.
   public static int launchIntentUri(Context context, String uri) {
      // Stays 0 for an empty uri, a null context, or when no activity matches.
      int result = 0;
      if (!TextUtils.isEmpty(uri) && context != null) {
         launch: {
            try {
               Intent intent = Intent.parseUri(uri, 0);
               intent.setAction(StringDecoder.decodeString(""));
               // setFlags replaces any flags parsed from the uri, and FLAG_ACTIVITY_NEW_TASK lets
               // startActivity work when the context is not an Activity.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
               // Breaking out here skips the assignment of 1, so the caller gets 0 and no start is
               // attempted.
               if (activities == null || activities.size() <= 0) {
                  break launch;
               }

               context.startActivity(intent);
            } catch (Exception e) {
               KsLogger.logException(e);
               // Both a malformed uri and a failing startActivity end here with -1.
               result = -1;
               break launch;
            }

            result = 1;
         }
      }

      return result;
   }
}
