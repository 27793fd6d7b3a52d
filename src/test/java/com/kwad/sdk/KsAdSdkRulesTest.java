package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.kwai.httpdns.HttpDnsManager;
import com.kwad.sdk.kwai.httpdns.IpCandidate;
import com.kwai.sodler.lib.info.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KsAdSdkRulesTest {

  @Test
  public void backupAddressesThatAllWeighNothingStillGiveAnAddress() {
    HttpDnsManager.clearCandidates();
    HttpDnsManager.backUpCandidates.add(new IpCandidate("10.0.0.1"));

    assertTrue(HttpDnsManager.pickFromRecommend());
    assertEquals("10.0.0.1", HttpDnsManager.getCurrentIp());
    HttpDnsManager.clearCandidates();
    HttpDnsManager.currentIp = null;
  }

  @Test
  public void pluginsSortNewestVersionFirstWhenAPartGrowsADigit() {
    List<PluginInfo> plugins = new ArrayList<>();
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
}
