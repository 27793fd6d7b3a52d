/*
 * Stand-in for the map SDK's offline-map screen (the map SDK is not served, and its offline maps are not
 * rebuilt): the screen that ViewController's views are shown in.
 */
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {
}
