/*
 * Checks several map-core helpers, each test on its own. The areas covered are polygon and hole
 * geometry in ProjectionMath, tag and cipher round trips, the byte layout of the config request
 * body, the size-limited log cache and its gated upload, DeferredCallQueue flushing,
 * InfoWindowHelper's fallback action, MyLocationOverlay, WaterMarkView's scale bar, and
 * MultiPointOverlay redraws. map() builds a dynamic proxy for IAMapDelegate that answers four
 * methods and returns null for all others.
 */
package app.map.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.InfoWindowParams;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleHoleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.PolygonHoleOptions;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.MapConfig;
import com.autonavi.base.amap.api.mapcore.infowindow.IInfoWindowAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import app.net.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class MapCoreTest {

    /**
     * Lists the corners south-west, south-east, north-east, north-west, which is counter-clockwise
     * with longitude as x. The first point is not repeated at the end, and each call returns a new
     * mutable list.
     */
    private static List<LatLng> square(double south, double west, double size) {
        return new ArrayList<>(Arrays.asList(new LatLng(south, west), new LatLng(south, west + size),
                new LatLng(south + size, west + size), new LatLng(south + size, west)));
    }

    /** A map at zoom 10 over the equator that makes circles but no markers. */
    private static IAMapDelegate map() {
        // addMarker falls to the default branch and returns null, which is why the location
        // overlay below ends up with a circle but no marker.
        return (IAMapDelegate) Proxy.newProxyInstance(IAMapDelegate.class.getClassLoader(),
                new Class<?>[]{IAMapDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addCircle":
                            return new Circle("circle");
                        case "getPreciseLevel":
                            return 10.0f;
                        case "getMapZoomScale":
                            return 1.0f;
                        case "getGeoCenter":
                            // Fills the IPoint passed as the second argument with the level-20
                            // pixel position of latitude 0, longitude 0, and returns nothing.
                            VirtualEarthProjection.latLongToPixels(0.0, 0.0, 20, (IPoint) args[1]);
                            return null;
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void areasAndHolesFollowTheGeometryRules() {
        List<LatLng> ring = square(30.0, 110.0, 1.0);
        assertTrue(ProjectionMath.isPointInPolygon(new LatLng(30.5, 110.5), ring));
        assertFalse(ProjectionMath.isPointInPolygon(new LatLng(31.5, 110.5), ring));
        assertTrue(ProjectionMath.isPointInPolygon(new LatLng(30.0, 110.5), ring)); // on an edge
        assertEquals(4, ring.size()); // the ring is closed only while it is tested

        List<LatLng> crossing = square(30.5, 110.5, 1.0);
        // The second square is shifted half a degree each way, so its edges cross the first
        // square's edges. The square ten degrees away crosses none of them.
        assertTrue(ProjectionMath.ringsEdgesIntersect(ring, crossing));
        assertFalse(ProjectionMath.ringsEdgesIntersect(ring, square(40.0, 120.0, 1.0)));

        List<BaseHoleOptions> holes = new ArrayList<>();
        holes.add(new PolygonHoleOptions().addAll(square(30.2, 110.2, 0.2)));
        // a polygon hole overlapping the existing one is refused, one beside it is not
        assertTrue(ProjectionMath.polygonOverlapsHoles(holes, new PolygonHoleOptions().addAll(square(30.3, 110.3, 0.2))));
        // The refused candidate spans 30.3 to 30.5 and overlaps the hole at 30.2 to 30.4. This one
        // spans 30.6 to 30.8 and lies clear of it.
        assertFalse(ProjectionMath.polygonOverlapsHoles(holes, new PolygonHoleOptions().addAll(square(30.6, 110.6, 0.2))));
        // a round hole (radius in metres) must lie in the area and clear of the other holes
        assertTrue(ProjectionMath.isCircleInArea(ring, holes, new CircleHoleOptions().center(new LatLng(30.7, 110.7)).radius(1000)));
        // The centre is 0.01 degree of longitude, just under 1 km, from the east edge at 111.0, so
        // a 5 km radius reaches outside the ring.
        assertFalse(ProjectionMath.isCircleInArea(ring, holes, new CircleHoleOptions().center(new LatLng(30.7, 110.99)).radius(5000)));
        // The centre 30.3, 110.3 lies inside the existing hole, so even a 10 m circle is refused.
        assertFalse(ProjectionMath.isCircleInArea(ring, holes, new CircleHoleOptions().center(new LatLng(30.3, 110.3)).radius(10)));
    }

    @Test
    public void storedTextsAndCipherTextsComeBackUnchanged() throws Exception {
        String uuid = "3f2a9c";
        // The tag built from the identifier must decode back to the same string.
        assertEquals(uuid, StringUtil2.decodeKey(StringUtil2.buildTag(uuid)));

        // Key and IV are 16 bytes each.
        byte[] key = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        byte[] plain = "{\"hosts\":[]}".getBytes();
        byte[] encrypted = CipherUtils.encrypt(key, plain, iv);
        assertFalse(Arrays.equals(plain, encrypted));
        // The ciphertext must differ from the plain text and must decrypt back with the same key
        // and IV.
        assertArrayEquals(plain, CipherUtils.decrypt(key, encrypted, iv));
    }

    @Test
    public void configRequestBodyIsLaidOutInLengthPrefixedBlocks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings.Builder("maps", "1.0", "sdk").build();
        NetConfigManager.ConfigRequest request =
                new NetConfigManager.ConfigRequest(context, settings, "key", null, null, null, null);
        byte[] body = request.getEntityBytes();
        assertNotNull(body);
        // The request must report HTTPS.
        assertTrue(request.isHttps());

        // header: format marker and version; then the device block, its length first
        assertEquals(1, body[0]);
        assertEquals(0, body[1]);
        assertEquals(3, body[2]);
        // Reads a big-endian 16-bit length: the high byte is shifted left by 8, and each byte is
        // masked with 0xff so that a negative Java byte counts as 128 to 255. For example, the
        // bytes 0x01 and 0x2C give 300.
        int deviceLength = ((body[3] & 0xff) << 8) | (body[4] & 0xff);
        // The device block must equal the encoded device info collected with both flags false.
        assertArrayEquals(DeviceUtils.encodeDeviceInfo(DeviceUtils.collectDeviceInfo(context, false, false)),
                Arrays.copyOfRange(body, 5, 5 + deviceLength));
        int at = 5 + deviceLength + 2 + 2; // empty token and location: two zero bytes each
        assertEquals(0, body[at++]); // no primary block
        assertEquals(1, body[at++]); // the optional block, gzipped
        int optionalLength = ((body[at] & 0xff) << 8) | (body[at + 1] & 0xff);
        // The optional block is the last one: its 2-byte length and its data end exactly at the
        // end of the body.
        assertEquals(body.length, at + 2 + optionalLength);
        // Decompresses only that slice of the body.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body, at + 2, optionalLength));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int n;
        // read returns -1 once the stream is exhausted, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // The gzipped block must decompress to exactly the request's optional bytes.
        assertArrayEquals(request.getOptionalBytes(), out.toByteArray());
    }

    @Test
    public void logCacheKeepsTheNewestEntriesAndUploadsOnlyWhenItsHandlerLets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheConfig config = DeviceUtils.newConfigInstance(null);
        DeviceUtils.initConfig(context, config, "logs", 2, 4096, "cache");
        for (int i = 0; i < 3; i++) {
            DeviceUtils.writeCacheFile("entry" + i, ("line " + i).getBytes(), config);
            // Each entry gets a later modification time, 1,000,000 ms apart, so entry0 is the
            // oldest and entry2 the newest.
            new File(config.dir, "entry" + i).setLastModified(1_000_000L * (i + 1));
        }
        List<String> names = new ArrayList<>();
        for (File file : DeviceUtils.listCacheFiles(config)) {
            names.add(file.getName());
        }
        Collections.sort(names);
        // After three writes, only the two newest files remain. The names are sorted first so the
        // check does not depend on listing order.
        assertEquals(Arrays.asList("entry1", "entry2"), names);

        config.transform = new RequestService(null);
        config.handler = new FlagBinaryRequest(false);
        // With a handler built from false, uploadCache answers 0 and both files stay.
        assertEquals(0, DeviceUtils.uploadCache(config));
        assertEquals(2, DeviceUtils.listCacheFiles(config).length);

        // let through, the upload to the (hidden) log server fails and the entries stay
        config.handler = new FlagBinaryRequest(true);
        assertEquals(0, DeviceUtils.uploadCache(config));
        assertEquals(2, DeviceUtils.listCacheFiles(config).length);
    }

    @Test
    public void deferredCallsAllRunOnFlushEvenWhenOneIsInheritedAndTakesNoArguments() {
        List<String> target = new ArrayList<>(Collections.singletonList("queued"));
        DeferredCallQueue queue = new DeferredCallQueue();
        queue.calls.add(new DeferredCallQueue.PendingCall(target, "stream")); // declared on Collection, not ArrayList
        queue.calls.add(new DeferredCallQueue.PendingCall(target, "clear"));
        // flush must run both calls, the inherited no-argument stream as well as clear, and must
        // leave the queue empty.
        queue.flush();
        assertTrue(target.isEmpty());
        assertTrue(queue.calls.isEmpty());
    }

    @Test
    public void windowActionIsTheDefaultWhenTheCommonAdapterGivesNoParams() {
        InfoWindowHelper helper = new InfoWindowHelper(RuntimeEnvironment.getApplication());
        helper.defaultWindowAction = new IInfoWindowAction() {
        };
        // The common adapter returns null for a null overlay and empty params otherwise. With it
        // set, getWindowAction must still return the default action object itself.
        helper.commonInfoWindowAdapter = overlay -> overlay == null ? null : new InfoWindowParams();
        assertSame(helper.defaultWindowAction, helper.getWindowAction());
    }

    @Test
    public void locationFixesKeepComingWhenTheMarkerCouldNotBeMade() {
        MyLocationOverlay overlay = new MyLocationOverlay(map(), RuntimeEnvironment.getApplication());
        Location fix = new Location("gps");
        fix.setLatitude(30.0);
        fix.setLongitude(110.0);
        overlay.onLocationChanged(fix);
        // The second fix must be handled like the first even though the first left no marker.
        overlay.onLocationChanged(fix);
        assertNotNull(overlay.accuracyCircle);
        assertNull(overlay.locationMarker);
    }

    @Test
    public void scaleBarShowsARoundDistanceForTheZoomLevel() {
        WaterMarkView view = new WaterMarkView(RuntimeEnvironment.getApplication(), map());
        // refreshScale reads level 10, scale 1 and the equator centre from the proxy map. 10,000 m
        // divided by 152.87 m per pixel is about 65.4, which gives the 65-pixel bar labelled 10
        // km.
        view.refreshScale();
        assertTrue(view.text.startsWith("10")); // 10 km
        assertEquals(65, view.scaleWidth); // at 152.87 m a pixel
    }

    @Test
    public void multiPointItemsGivenAgainReplaceTheShownPoints() {
        MultiPointOverlay overlay = new MultiPointOverlay(new MultiPointOverlayOptions(), new MultiPointOverlayManager(map()));
        MapConfig config = new MapConfig();
        // Side 1 << 28 is 268,435,456.
        config.getGeoRectangle().getRect().set(0, 0, 1 << 28, 1 << 28); // the whole world
        List<MultiPointItem> first = Arrays.asList(new MultiPointItem(new LatLng(30.0, 110.0)),
                new MultiPointItem(new LatLng(30.1, 110.1)));
        overlay.addItems(first);
        overlay.draw(config, null, null);
        // After a draw, renderItems holds exactly the items that were added.
        assertEquals(first, overlay.renderItems);

        List<MultiPointItem> second = Collections.singletonList(new MultiPointItem(new LatLng(40.0, 120.0)));
        overlay.addItems(second);
        overlay.draw(config, null, null);
        // A second addItems replaces the first list rather than appending to it: only the one new
        // item is rendered.
        assertEquals(second, overlay.renderItems);
        overlay.remove(false);
    }
}
