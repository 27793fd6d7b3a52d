/*
 * Checks three separate rules of the ad SDK: HttpDnsManager picks an address from a lone backup
 * candidate, PluginInfo sorts versions newest first by numeric parts, and GyroRotationTracker
 * counts no turn across a stop and restart. Static state in HttpDnsManager is cleared after use so
 * other tests start empty.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.sensor.GyroRotationTracker;
import com.kwad.sdk.core.sensor.RotationCallback;
import com.kwad.sdk.kwai.httpdns.HttpDnsManager;
import com.kwad.sdk.kwai.httpdns.IpCandidate;
import com.kwai.sodler.lib.info.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsAdSdkRulesTest {

  @Test
  public void backupAddressesThatAllWeighNothingStillGiveAnAddress() {
    HttpDnsManager.clearCandidates();
    // A single backup candidate, built from an address only.
    HttpDnsManager.backUpCandidates.add(new IpCandidate("10.0.0.1"));

    // The pick must succeed and land on that lone candidate.
    assertTrue(HttpDnsManager.pickFromRecommend());
    assertEquals("10.0.0.1", HttpDnsManager.getCurrentIp());
    // The static candidates and the current address are reset for other tests.
    HttpDnsManager.clearCandidates();
    HttpDnsManager.currentIp = null;
  }

  @Test
  public void pluginsSortNewestVersionFirstWhenAPartGrowsADigit() {
    List<PluginInfo> plugins = new ArrayList<>();
    // Putting 3.3.10 before 3.3.9 requires comparing parts as numbers (10 > 9), not as text;
    // 3.2.11 comes last because 2 < 3 in the second part.
    for (String version : new String[] {"3.3.9", "3.3.10", "3.2.11"}) {
      PluginInfo plugin = new PluginInfo();
      plugin.version = version;
      plugins.add(plugin);
    }
    Collections.sort(plugins);

    List<String> order = new ArrayList<>();
    for (PluginInfo plugin : plugins) {
      order.add(plugin.version);
    }
    assertEquals(Arrays.asList("3.3.10", "3.3.9", "3.2.11"), order);
  }

  @Test
  public void aRotationTrackerRestartedLaterCountsNoTurnForTheTimeItWasStopped() {
    final SensorManager manager =
        (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    ShadowSensorManager sensors = shadowOf(manager);
    Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    sensors.addSensor(gyroscope);
    // the service's name is a hidden string in the tracker, so every name answers the sensor service here
    Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
      @Override
      public Object getSystemService(String name) {
        return manager;
      }
    };
    AdMatrixInfo.RotateInfo rotateInfo = new AdMatrixInfo.RotateInfo();
    rotateInfo.x = new AdMatrixInfo.RotateDegreeInfo();
    rotateInfo.y = new AdMatrixInfo.RotateDegreeInfo();
    rotateInfo.z = new AdMatrixInfo.RotateDegreeInfo();
    // Only the x axis gets a 45-degree threshold here.
    rotateInfo.x.rotateDegree = 45;
    GyroRotationTracker tracker = new GyroRotationTracker(rotateInfo);
    final boolean[] rotated = {false};
    tracker.setRotationCallback(new RotationCallback() {
      @Override public void onRotate(String peaks) { rotated[0] = true; }
      @Override public void onGyroscopeUnavailable() { }
    });
    // 0.5 rad/s around x, as gyroscope values are in radians per second.
    float[] slowTurn = {0.5f, 0f, 0f};

    tracker.start(context);
    sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(slowTurn).setTimestamp(1_000_000_000L).build());
    // A stop followed by a start; the next event, at 11 s, must not be integrated over the 10 s
    // the tracker was stopped.
    tracker.stop(context);
    tracker.start(context);
    // ten seconds later the phone still turns slowly: one frame's turn, not ten seconds'
    sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(slowTurn).setTimestamp(11_000_000_000L).build());
    sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(slowTurn).setTimestamp(11_020_000_000L).build());

    assertFalse(rotated[0]);
    // Worked angle: 0.5 rad/s over the 20 ms between 11.00 s and 11.02 s is 0.01 rad, about 0.57
    // degrees, far under 45; counting the 10 s gap would give 5 rad, about 286 degrees, and fire
    // onRotate.
    assertEquals(Math.toDegrees(0.5 * 0.02), tracker.angles[0], 0.01);
  }
}
