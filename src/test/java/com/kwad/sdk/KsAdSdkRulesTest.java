package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.kwai.httpdns.HttpDnsManager;
import com.kwad.sdk.kwai.httpdns.IpCandidate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
