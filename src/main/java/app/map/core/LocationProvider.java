/*
 * Keeps the latest system location fix as an Inner_3dMap_location for later reads. The listener
 * converts each fix, repairs a timestamp that is more than a year away from the device clock, and
 * publishes it through volatile fields. getAdjustedLocation returns a copy. Inside China it
 * converts the copy's coordinates with a client created by reflection, or else with
 * CoordinateConverter2 when convertCoords is set. reset clears the stored state and removes the
 * listener from the LocationManager.
 */
package app.map.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import app.net.DeviceUtils;
import app.text.StringDecoder;

import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.Calendar;
import java.util.Date;

public final class LocationProvider {

    public LocationManager locationManager;// 定位管理
    /**
     * Set from SystemClock.elapsedRealtime, so it measures time since boot, not wall-clock time.
     */
    public volatile long lastFixTime = 0;
    public LocationListener listener;

    public volatile boolean hasFix = false;// 系统定位是否定位成功
    public boolean usingFallback = false;
    public Context context = null;

    public volatile Inner_3dMap_location lastLocation = null;

    public Object proxyClient = null;
    public boolean hasLegacyClass = false;
    public boolean convertCoords = false;

    public LocationProvider(Context context) {
        this.listener = new LocationListener() {
            public final void onLocationChanged(Location location) {
                try {
                    if (location == null) {
                        return;
                    }
                    Inner_3dMap_location tmpLocation = new Inner_3dMap_location(location);
                    tmpLocation.setProvider(StringDecoder.decodeString(""));
                    tmpLocation.setLocationType(1);
                    Bundle buddleFromLocation = location.getExtras();
                    int satellites = 0;
                    if (buddleFromLocation != null) {
                        satellites = buddleFromLocation.getInt(StringDecoder.decodeString(""));
                    }
                    tmpLocation.setSatellites(satellites);
                    // 修复时间问题
                    long timeFromLoc = tmpLocation.getTime();
                    long currentSysTime = System.currentTimeMillis();
                    long timeDelta = timeFromLoc - currentSysTime;
                    try {
                        // When the fix time is more than a year from now, only its time of day is
                        // kept and moved onto today's date. For example, a fix at 10:15 on some
                        // distant day becomes 10:15 today.
                        if (Math.abs(timeDelta) > 365l * 24 * 3600 * 1000) {//时间相差大于一年则默认异常
                            long dayOffset = timeFromLoc - DeviceUtils.getDayStartMillis(timeFromLoc);
                            long fixedTime = DeviceUtils.getDayStartMillis(currentSysTime) + dayOffset;
                            timeDelta = Math.abs(fixedTime - currentSysTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date(fixedTime));
                            int hour = cal.get(Calendar.HOUR_OF_DAY);
                            // Moving the time of day onto today can miss by a day near midnight.
                            // At 00:05 now, a fix at 23:58 becomes 23:58 today, almost 24 h ahead,
                            // so a day is taken off. At 23:59 now, a fix at 00:01 becomes 00:01
                            // today, about 24 h behind, so a day is added.
                            if ((hour == 23 || hour == 0) && timeDelta >= 23 * 3600 * 1000) {//如果时刻在23时或0时，修复可能带来的时间切换问题
                                if (hour == 23) {//前面提前过一天了
                                    fixedTime -= 24 * 3600 * 1000;
                                } else {
                                    fixedTime += 24 * 3600 * 1000;
                                }
                            }
                            timeFromLoc = fixedTime;
                        }
                    } catch (Throwable e) {
                    }
                    // If the repair threw, timeFromLoc still holds the fix's own time.
                    tmpLocation.setTime(timeFromLoc);
                    lastLocation = tmpLocation;
                    lastFixTime = SystemClock.elapsedRealtime();
                    // hasFix is written last. Because all three fields are volatile, a thread that
                    // reads hasFix as true also sees the new location and fix time.
                    hasFix = true;
                } catch (Throwable e) {
                    Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }

            public final void onProviderDisabled(String provider) {
                try {
                    if (StringDecoder.decodeString("").equals(provider)) {
                        // Only a matching provider name clears the fix flag; lastLocation is kept
                        // until reset.
                        hasFix = false;
                    }
                } catch (Throwable e) {
                    Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }

            }

            public final void onProviderEnabled(String provider) {
            }

            public final void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // The listener exists before this check, so with a null context it is still non-null, but
        // locationManager stays null.
        if (context == null) {
            return;
        }
        this.context = context;
        try {
            Class.forName(StringDecoder.decodeString(""));
            // Records whether the probed class is present. That decides which constructor shape is
            // used below and which reflective path getAdjustedLocation takes.
            hasLegacyClass = true;
        } catch (Throwable e) {
        }

        // optional coordinate conversion client, created by reflection
        try {
            if (proxyClient == null && !convertCoords) {
                if (hasLegacyClass) {
                    // One path passes the Context to the constructor and the other uses a
                    // no-argument one. Any failure leaves proxyClient null, so getAdjustedLocation
                    // then falls back to convertCoords.
                    proxyClient = Class.forName(StringDecoder.decodeString(""))
                            .getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
                } else {
                    proxyClient = Class.forName(StringDecoder.decodeString(""))
                            .getConstructor(new Class[]{}).newInstance();
                }
            }
        } catch (Throwable e) {
        }

        if (locationManager == null) {
            locationManager = (LocationManager) this.context
                    .getSystemService(StringDecoder.decodeString(""));
        }

    }


    public final void reset() {
        usingFallback = false;
        hasFix = false;
        lastFixTime = 0;
        lastLocation = null;
        if (locationManager == null) {
            return;
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }

    }

    /**
     * 帮助方法
     * <p>
     * 1、当获取的对象在国内范围内，并且存在坐标转换接口实例，则调用接口方法，转换坐标
     * <p>
     * 2、如果坐标转换接口实例不存在，但是convertCoords为true，则使用自己的转换方法，转换坐标
     */
    public final Inner_3dMap_location getAdjustedLocation() {
        // Returns a clone so that conversion never alters the stored lastLocation. A fix with a
        // non-zero error code is returned unconverted.
        if (lastLocation == null) {
            return null;
        }
        Inner_3dMap_location tempLocation = lastLocation.clone();
        if (tempLocation == null || tempLocation.getErrorCode() != 0) {
            return tempLocation;
        }
        try {
            // A conversion client takes precedence over convertCoords. Locations outside China are
            // returned as they came.
            if (proxyClient != null) {
                if (Constants.isInChina(tempLocation.getLatitude(), tempLocation.getLongitude())) {
                    Object coordinateType = null;
                    Object latLng;
                    if (hasLegacyClass) {
                        coordinateType = DeviceUtils.invokeStaticMethodByName(StringDecoder.decodeString(""), StringDecoder.decodeString(""), new Object[]{StringDecoder.decodeString("")}, new Class[]{String.class});
                        Class<?> coordinateSystemClass = Class.forName(StringDecoder.decodeString(""));
                        latLng = coordinateSystemClass.getConstructor(new Class[]{Double.TYPE, Double.TYPE}).newInstance(tempLocation.getLatitude(), tempLocation.getLongitude());
                    } else {
                        coordinateType = DeviceUtils.invokeStaticMethodByName(StringDecoder.decodeString(""), StringDecoder.decodeString(""), new Object[]{StringDecoder.decodeString("")}, new Class[]{String.class});
                        Class<?> coordinateSystemClass = Class.forName(StringDecoder.decodeString(""));
                        latLng = coordinateSystemClass.getConstructor(new Class[]{double.class, double.class}).newInstance(tempLocation.getLatitude(), tempLocation.getLongitude());
                    }
                    // The client receives the coordinate object and then the coordinate type
                    // before the result is requested. The converted latitude and longitude are
                    // then read by reflection from two fields of the returned object.
                    DeviceUtils.invokeMethodSafe(proxyClient, StringDecoder.decodeString(""), latLng);
                    DeviceUtils.invokeMethodSafe(proxyClient, StringDecoder.decodeString(""), coordinateType);
                    Object object = DeviceUtils.invokeMethodSafe(proxyClient, StringDecoder.decodeString(""));
                    double lat = (Double) object.getClass().getDeclaredField(StringDecoder.decodeString("")).get(object);
                    double lng = (Double) object.getClass().getDeclaredField(StringDecoder.decodeString("")).get(object);
                    tempLocation.setLatitude(lat);
                    tempLocation.setLongitude(lng);
                }

            } else if (convertCoords) {
                if (Constants.isInChina(tempLocation.getLatitude(), tempLocation.getLongitude())) {
                    // The converter takes longitude first and returns an array of longitude at
                    // index 0 and latitude at index 1.
                    double[] tempLat = CoordinateConverter2.convert(tempLocation.getLongitude(), tempLocation.getLatitude());
                    tempLocation.setLatitude(tempLat[1]);
                    tempLocation.setLongitude(tempLat[0]);
                }
            }

        } catch (Throwable e) {
        }
        return tempLocation;
    }
}
