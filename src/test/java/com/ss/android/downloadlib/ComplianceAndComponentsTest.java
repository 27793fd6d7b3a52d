package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.downloadlib.addownload.compliance.AdModelCache;
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity;
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplianceAndComponentsTest {

    private AppDetailInfoActivity showDetails(long adId, String... permissions) {
        AdDownloadModel2 model = new AdDownloadModel2();
        model.adId = adId;
        model.id = 7;
        for (String permission : permissions) {
            model.permissionList.add(new Pair<>(permission, ""));
        }
        AdModelCache.getInstance().save(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailInfoActivity.class);
        intent.putExtra("", model.getKey()); // the extra's name is hidden (empty) in the screen too
        return Robolectric.buildActivity(AppDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void detailScreenListsTheCachedAppPermissions() {
        AppDetailInfoActivity activity = showDetails(41, "Camera", "Location");
        RecyclerView list = activity.findViewById(R.id.permission_list);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Location", ((TextView) holder.itemView).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void privacyPolicyPageLetsNoPlainScriptsIntoASecurePage() {
        AdDownloadModel2 model = new AdDownloadModel2();
        model.appPrivacyUrl = "https://example.com/privacy";
        AdModelCache.getInstance().save(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppPrivacyPolicyActivity.class);
        intent.putExtra("", model.getKey()); // the extra's name is hidden (empty) in the screen too
        AppPrivacyPolicyActivity activity = Robolectric.buildActivity(AppPrivacyPolicyActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.privacy_webview);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    @Test
    public void detailScreenWithoutPermissionsShowsTheEmptyText() {
        AppDetailInfoActivity activity = showDetails(42);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.permission_list).getVisibility());
    }

    @Test
    public void manifestRegistersTheLibrarysComponents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        String[] activities = {"com.ss.android.downloadlib.activity.TTDelegateActivity",
                "com.ss.android.downloadlib.activity.JumpKllkActivity",
                "com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity",
                "com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity",
                "com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity",
                "com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity"};
        String[] services = {"com.ss.android.socialbase.downloader.downloader.DownloadService",
                "com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService",
                "com.ss.android.socialbase.downloader.notification.DownloadNotificationService",
                "com.ss.android.socialbase.appdownloader.DownloadHandlerService",
                "com.ss.android.socialbase.appdownloader.RetryJobSchedulerService"};
        String[] receivers = {"com.ss.android.socialbase.downloader.downloader.DownloadReceiver",
                "com.ss.android.socialbase.appdownloader.DownloadReceiver"};
        for (String name : activities) {
            assertNotNull(pm.getActivityInfo(new ComponentName(context, name), 0));
        }
        for (String name : services) {
            assertNotNull(pm.getServiceInfo(new ComponentName(context, name), 0));
        }
        for (String name : receivers) {
            assertNotNull(pm.getReceiverInfo(new ComponentName(context, name), 0));
        }
        assertEquals("android.permission.BIND_JOB_SERVICE", pm.getServiceInfo(new ComponentName(context,
                "com.ss.android.socialbase.appdownloader.RetryJobSchedulerService"), 0).permission);
    }
}
