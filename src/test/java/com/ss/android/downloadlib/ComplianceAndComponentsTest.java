/*
 * Tests the download library's compliance screens, its manifest entries and its icon fetch under
 * Robolectric. The screens read their AdDownloadModel2 from AdModelCache through the model's key
 * carried in the intent, so each screen test saves a model first and then starts the activity. The
 * icon test serves a PNG from a local HTTP server. It then polls, idling the main looper, until
 * the callback registered with AppIconCache receives the decoded bitmap.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ss.android.downloadlib.addownload.compliance.AdModelCache;
import com.ss.android.downloadlib.addownload.compliance.AppIconCache;
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity;
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity;
import com.ss.android.downloadlib.addownload.model.AdDownloadModel2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ComplianceAndComponentsTest {

    /**
     * Builds a model holding the given permissions, each paired with an empty description, caches
     * it, and opens the detail screen on it fully set up.
     */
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
        // Creating and binding a holder by hand checks the adapter without depending on layout.
        // Position 1 is the second permission, Location, and each row's view is a TextView.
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
        // The policy page's WebView is expected to use compatibility mode for mixed content, the
        // same mode the epidemic page is checked for.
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
            // The lookups run against the merged test manifest. getActivityInfo and the similar
            // lookups throw NameNotFoundException for an unregistered component, which fails the
            // test before assertNotNull.
            assertNotNull(pm.getActivityInfo(new ComponentName(context, name), 0));
        }
        for (String name : services) {
            assertNotNull(pm.getServiceInfo(new ComponentName(context, name), 0));
        }
        for (String name : receivers) {
            assertNotNull(pm.getReceiverInfo(new ComponentName(context, name), 0));
        }
        // JobScheduler runs a job service only when it is guarded by BIND_JOB_SERVICE, so the
        // retry service must declare that permission.
        assertEquals("android.permission.BIND_JOB_SERVICE", pm.getServiceInfo(new ComponentName(context,
                "com.ss.android.socialbase.appdownloader.RetryJobSchedulerService"), 0).permission);
    }

    // The app's icon is fetched from its URL, its size read, then decoded, sampled down, from the stream's start.
    @Test
    public void appIconFetchedFromItsUrlReachesTheDialog() throws Exception {
        AppDownloader.create(RuntimeEnvironment.getApplication());
        // Random pixels from a fixed seed keep the 120 x 120 PNG from compressing well. This makes
        // the body larger than the 8192 bytes checked below, and the same on every run.
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(98);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final AtomicReference<Bitmap> loaded = new AtomicReference<>();
            // A one-element array lets the callback lambda set a flag the test can read, since
            // captured locals must be effectively final.
            final boolean[] called = {false};
            // The callback is registered under 98 before the fetch for 98 starts, so it is in
            // place when the bitmap arrives.
            AppIconCache.getInstance().loadBitmap(98, bitmap -> {
                loaded.set(bitmap);
                called[0] = true;
            });
            AppIconCache.getInstance().loadIconFromUrl(98, 98,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            // Polls up to 200 times at 50 ms, about 10 s in all. Each poll idles the main looper
            // so that a result posted there can reach the callback.
            for (int i = 0; i < 200 && !called[0]; i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(body.length > 8192);
            assertNotNull(loaded.get());
            // A width of 60 from a 120-pixel source means the image was halved in each dimension
            // while decoding.
            assertEquals(60, loaded.get().getWidth()); // sampled down to the 60 dp thumbnail
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
