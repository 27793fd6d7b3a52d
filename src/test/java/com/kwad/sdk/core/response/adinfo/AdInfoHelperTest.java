/*
 * Checks that buildMaterialDisplayInfo, given an ad with one video material feature carrying both
 * a first frame and a cover, shows the first-frame URL at the video's width and height and marks
 * the result as not a cover.
 */
package com.kwad.sdk.core.response.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.MaterialDisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdInfoHelperTest {

    @Test
    public void aVideoAdWithAValidFirstFrameShowsThatFrameAtTheVideoSize() {
        AdInfo.AdMaterialInfo.MaterialFeature video = new AdInfo.AdMaterialInfo.MaterialFeature();
        video.featureType = 1;
        video.materialUrl = "https://example.com/ad.mp4";
        video.firstFrame = "https://example.com/first.jpg";
        // The cover is set as well, so the assertions show that the first frame wins when both are
        // present.
        video.coverUrl = "https://example.com/cover.jpg";
        video.videoWidth = 720;
        video.videoHeight = 1280;
        AdInfo adInfo = new AdInfo();
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.materialType = 1;
        adInfo.adMaterialInfo.materialFeatureList = Collections.singletonList(video);

        MaterialDisplayInfo shown = AdInfoHelper.buildMaterialDisplayInfo(adInfo);

        assertEquals("https://example.com/first.jpg", shown.url);
        assertEquals(720, shown.width);
        assertEquals(1280, shown.height);
        // isCover false confirms the first-frame branch was taken, not the cover fallback.
        assertFalse(shown.isCover);
    }
}
