package com.bratanix.view;

import android.content.Context;
import android.widget.VideoView;

import com.g.bratanix.cta.ELoginThemeConfig;

/**
 * The one-click login aggregator SDK's background video of its login page (the SDK is not served), written from its
 * user: Android's VideoView playing the theme's video.
 */
public class AuthVideoView extends VideoView {
    public AuthVideoView(Context context) {
        super(context);
    }

    public void applyConfig(ELoginThemeConfig config) {
        setVideoPath(config.getBuilder().getAuthVideoBGPath());
        start();
    }

    public void release() {
        stopPlayback();
    }
}
