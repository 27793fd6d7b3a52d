/*
 * Checks two paths of the ad download notifier. In the first, a download started through
 * DownloadManager, with DownloadNotifier registered as its notification callback, writes the
 * served bytes to the path AdDownloadProxyImpl computes and leaves a message keyed by the task id
 * on the notifier's static handler. In the second, an action PendingIntent is built immutable. The
 * app bytes come from an HttpServer on the loopback address. The download runs off the test
 * thread, so the first test polls for up to 2000 × 10 ms, about 20 seconds, before it asserts.
 */
package com.kwad.sdk.core.download.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;

import com.calralin.download.DownloadManager;
import com.calralin.download.DownloadTask;
import com.calralin.download.DownloadTaskManager;
import com.kwad.sdk.KsTestHost;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.proxy.AdDownloadProxyImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifierTest {

    @Test
    public void anAdAppDownloadsIntoItsFileAndQueuesItsNotification() throws Exception {
        Context context = KsTestHost.register();
        byte[] apk = "the app".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and the URL below reads it back from
        // getAddress(), so parallel runs don't clash on a fixed port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length equals the body, 7 bytes for "the app" in UTF-8, so the client
            // reads exactly the bytes compared at the end.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            // The callback is set on the singleton before the download starts, so it is in place
            // when the task completes.
            DownloadManager.getInstance().setNotificationCallback(new DownloadNotifier(context));
            DownloadParams params = new DownloadParams();
            params.mFileUrl = "http://localhost:" + server.getAddress().getPort() + "/app.apk";
            params.mAppName = "App";
            // the request that AdDownloadProxyImpl builds for a shown download
            DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(params.mFileUrl);
            // The destination name comes from the same URL that getDownloadFilePath reads later,
            // so both sides resolve to one file.
            request.setDestinationFileName(AdDownloadProxyImpl.getFileNameFromUrl(params.mFileUrl));
            request.setTag(params);
            request.setNotificationVisibility(3);

            // startDownload returns an id, and getTask maps it back to the live task that the loop
            // below watches.
            DownloadTask task = DownloadTaskManager.getInstance().getTask(DownloadManager.getInstance().startDownload(request, null));
            // the download thread marks the task complete, then queues its notification
            for (int i = 0; i < 2000 && !(task.isCompleted() && DownloadNotifier.HANDLER.hasMessages(task.getId())); i++) {
                Thread.sleep(10);
            }

            assertTrue(task.isCompleted());
            // The expected path is computed from params, not taken from the task, so the assertion
            // also checks that the two agree.
            File file = new File(new AdDownloadProxyImpl(true).getDownloadFilePath(params));
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // the notification is built and queued; the notifier then asks for the notification service by a hidden,
            // empty name, so it is not posted here
            assertTrue(DownloadNotifier.HANDLER.hasMessages(task.getId()));
        } finally {
            // Stopped in finally, so a failed assertion doesn't leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void aProgressNotificationsDeleteActionStatesItsMutabilityAsAndroid12Requires() {
        Context context = KsTestHost.register();

        // Only the mutability of the returned intent is checked, not its action or number.
        PendingIntent delete = DownloadNotifier.createActionIntent(context, "", 41);

        assertTrue(delete.isImmutable());
    }
}
