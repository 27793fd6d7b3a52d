/*
 * Runs the cross-process interstitial path inside one process. InterstitialAdLoaderStub wraps a
 * real loader for placement "remote", and OhRemoteInterstitialAdLoader reaches it only through
 * RemoteAdLoader.Proxy, the same binder route a client in another process takes. The load must end
 * with an onAdFinished error whose code is OhAdError.CODE_CONFIG_ERROR.
 */
package remote.interstitial.ipc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import com.oh.ad.core.base.OhAdError;
import com.oh.ad.core.interstitialad.OhInterstitialAdManager;
import com.oh.ad.core.remoteinterstitial.InterstitialAdLoaderStub;
import com.oh.ad.core.remoteinterstitial.OhRemoteAdError;
import com.oh.ad.core.remoteinterstitial.OhRemoteInterstitialAd;
import com.oh.ad.core.remoteinterstitial.OhRemoteInterstitialAdLoader;

@RunWith(RobolectricTestRunner.class)
public class RemoteInterstitialTest {

    @Test
    public void loaderDrivenThroughTheBinderReportsTheLoadError() {
        InterstitialAdLoaderStub host =
                new InterstitialAdLoaderStub(OhInterstitialAdManager.INSTANCE.createLoaderWithPlacement("remote"));
        // the other process holds only a proxy of the host's binder
        OhRemoteInterstitialAdLoader client = new OhRemoteInterstitialAdLoader(new RemoteAdLoader.Proxy(host));
        AtomicReference<OhRemoteAdError> finished = new AtomicReference<>();
        client.load(new OhRemoteInterstitialAdLoader.OhRemoteInterstitialAdLoaderListener() {
            @Override
            public void onAdReceived(OhRemoteInterstitialAd ad) {
            }

            @Override
            public void onAdFinished(OhRemoteAdError error) {
                finished.set(error);
            }
        });
        // Idling runs what the load posted to the main looper, and finished is read only after
        // that.
        ShadowLooper.idleMainLooper();
        // If onAdFinished was never called, finished.get() is null and this line fails with a
        // NullPointerException.
        assertEquals(OhAdError.CODE_CONFIG_ERROR, finished.get().getCode());
    }
}
