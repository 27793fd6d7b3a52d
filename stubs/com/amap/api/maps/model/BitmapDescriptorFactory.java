/*
 * Stand-in for the map SDK's icon factory (the map SDK is not served): icons from a bitmap or from a file of the
 * app's assets on the class path, and a plain default marker.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.InputStream;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** The default marker: a plain red square (the SDK's marker art is not copied). */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromAsset(String name) {
        try (InputStream in = BitmapDescriptorFactory.class.getClassLoader().getResourceAsStream("assets/" + name)) {
            return in == null ? null : fromBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}
