/*
 * Drives the reward ad's detail video player and ties it to page lifecycle and audio focus. The
 * constructor takes context, template and play config from the presenter, picks a cached file or a
 * proxy URL, and binds a player to the presenter's view. It prepares that player asynchronously
 * and starts it once prepared, and each progress tick is reported through AdReporter. Lifecycle
 * callbacks pause on onPause and resume on onResume, unless a ResumeHandler claims the resume or
 * playback has ended. Audio focus changes are forwarded to registered listeners, and a focus loss
 * mutes the player and flags sound for restoring on the next resume.
 */
package com.kwad.components.ad.reward.video;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.kwad.components.ad.reward.RewardTemplateUtils;
import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.components.core.audio.AudioFocusManager;
import com.kwad.components.core.lifecycle.kwai.LifecycleListener;
import com.kwad.components.core.report.AdReporter;
import com.kwad.components.core.video.DetailVideoPlayer;
import com.kwad.components.core.video.DetailVideoView;
import com.kwad.components.core.video.VideoPlayCallback;
import com.kwad.components.core.video.VideoPlayListener;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.contentalliance.kwai.kwai.AdTemplateStats;
import com.kwad.sdk.contentalliance.kwai.kwai.VideoInfo;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.diskcache.download.DiskCacheManager;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.adinfo.ContentInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.core.video.kwai.VideoPlayer;
import com.kwad.sdk.core.videocache.proxy.VideoCacheProxy;
import com.kwad.sdk.utils.AudioFocusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoPlaybackController implements LifecycleListener {
    public RewardTemplateUtils presenter;
    public Context context;
    public AdTemplate adTemplate;
    public DetailVideoPlayer videoPlayer;
    public DetailVideoView videoView;
    public String videoUrl;
    public KsVideoPlayConfig playConfig;
    public VideoPlayerStatus playerStatus;
    public boolean autoPlay = false;
    public VideoPlayListener videoListener;
    public boolean soundEnabled;
    /**
     * Set when audio focus is lost, and cleared on attach, on detach, or once onResume has
     * unmuted; when RewardConfigHelper is enabled, it makes onResume restore sound.
     */
    public boolean resumeRequested = false;
    /**
     * Becomes true after markCompleted and stops onResume from resuming until resumePlayback
     * clears it.
     */
    public boolean playbackEnded = false;
    /**
     * Copy-on-write, so the loop in onResume works on a snapshot and handlers can add or remove
     * themselves during it.
     */
    public List<ResumeHandler> resumeHandlers = new CopyOnWriteArrayList<>();
    /**
     * The focus callbacks lock this list's own monitor while they iterate it.
     */
    public final List<AudioFocusUtils.FocusListener> stateListeners = new ArrayList<>();
    public AudioFocusUtils.FocusListener stateListener = new AudioFocusUtils.FocusListener() {
        @Override
        public final void onAudioFocusLost() {
            // Only the player is muted here and soundEnabled keeps its value; onResume later reads
            // this flag to unmute.
            resumeRequested = true;
            if (videoPlayer != null) {
                videoPlayer.setAudioEnabled(false);
            }
            synchronized (stateListeners) {
                for (AudioFocusUtils.FocusListener listener : stateListeners) {
                    listener.onAudioFocusLost();
                }
            }
        }

        @Override
        public final void onAudioFocusGained() {
            synchronized (stateListeners) {
                for (AudioFocusUtils.FocusListener listener : stateListeners) {
                    listener.onAudioFocusGained();
                }
            }
        }
    };

    public VideoPlaybackController(RewardTemplateUtils presenter, boolean autoPlay) {
        this.presenter = presenter;
        this.context = presenter.context;
        this.adTemplate = presenter.adTemplate;
        this.playConfig = presenter.videoPlayConfig;
        this.playerStatus = adTemplate.mVideoPlayerStatus;
        this.autoPlay = autoPlay;
        this.videoUrl = resolveVideoUrl();
        this.videoView = presenter.detailVideoView;
        this.videoPlayer = new DetailVideoPlayer(videoView);
        initPlayer();
        // Reports each progress tick, with its total, through AdReporter.reportPageClick.
        this.videoListener = new VideoPlayListener() {
            @Override
            public final void onPlayProgress(int progress, int total) {
                super.onPlayProgress(progress, total);
                AdReporter.getInstance().reportPageClick(adTemplate, progress, total);
            }
        };
        videoPlayer.addPlayCallback(this.videoListener);
        // Playback starts as soon as preparation finishes, with no further condition.
        videoPlayer.setOnPreparedListener(new VideoPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(VideoPlayer player) {
                videoPlayer.start();
            }
        });
        // This registration is removed again in release and releaseForWorker.
        AudioFocusManager.getInstance(context).addListener(stateListener);
    }

    // Prefers a cached file, then the proxy URL when the video cache is on
    private String resolveVideoUrl() {
        String url = AdInfoHelper.getMaterialUrl(AdTemplateHelper.getAdInfo(adTemplate));
        File localFile = DiskCacheManager.getInstance().getCacheFile(url);
        if (localFile != null && localFile.exists()) {
            url = localFile.getAbsolutePath();
        } else if (SdkConfig2.getVideoCacheSize() > 0) {
            url = VideoCacheProxy.getInstance(this.context).getProxyUrl(url);
        }
        return url;
    }

    private void initPlayer() {
        VideoInfo videoInfo = new VideoInfo.Builder(this.adTemplate)
                .videoUrl(this.videoUrl)
                .contentId(ContentInfoHelper.getContentId(AdTemplateHelper.getContentInfo(this.adTemplate)))
                .playerStatus(this.playerStatus)
                .statistics(AdTemplateStats.fromTemplate(this.adTemplate))
                .build();
        videoPlayer.setVideoData(videoInfo, videoView);
        // Without a play config the player keeps its default volume; passing false here means no
        // focus request during setup.
        if (this.playConfig != null) {
            setSoundEnabled(this.playConfig.isVideoSoundEnable(), false);
        }
        videoPlayer.prepareAsync();
    }

    private void markCompleted() {
        // Pauses through startPlayback, then marks the end so that onResume will not resume.
        startPlayback();
        playbackEnded = true;
    }

    public final void addResumeHandler(ResumeHandler handler) {
        this.resumeHandlers.add(handler);
    }

    @MainThread
    public final void setVideoListener(VideoPlayCallback videoListener) {
        if (videoListener == null) {
            return;
        }
        videoPlayer.addPlayCallback(videoListener);
    }

    public final void addStateListener(AudioFocusUtils.FocusListener stateListener) {
        this.stateListeners.add(stateListener);
    }

    public final void setSoundEnabled(boolean enabled, boolean autoPlay) {
        this.soundEnabled = enabled;
        // Focus is requested only when sound is turned on with autoPlay true; muting leaves audio
        // focus untouched.
        if (enabled) {
            this.videoPlayer.setVolume(1.0F, 1.0F);
            if (autoPlay) {
                AudioFocusManager.getInstance(this.context).requestAudioFocus(true);
            }
        } else {
            this.videoPlayer.setVolume(0.0F, 0.0F);
        }
    }

    public final boolean isAutoPlay() {
        return this.autoPlay;
    }

    public final void resumePlayback() {
        // The ended flag is cleared even when play control is ignored and the player is not
        // resumed.
        this.playbackEnded = false;
        if (RewardTemplateUtils.shouldIgnorePlayControl(this.presenter)) {
            return;
        }
        this.videoPlayer.resume();
    }

    public final void removeResumeHandler(VideoPlaybackController.ResumeHandler handler) {
        this.resumeHandlers.remove(handler);
    }

    @MainThread
    public final void removeVideoListener(VideoPlayCallback videoListener) {
        if (videoListener == null) {
            return;
        }
        videoPlayer.removePlayCallback(videoListener);
    }

    public final void removeStateListener(AudioFocusUtils.FocusListener stateListener) {
        this.stateListeners.remove(stateListener);
    }

    public final void startPlayback() {
        // Pauses the player unless the presenter says play control should be ignored; onPause and
        // markCompleted both go through here.
        if (RewardTemplateUtils.shouldIgnorePlayControl(this.presenter)) {
            return;
        }
        videoPlayer.pause();
    }

    @Deprecated
    public final void markError() {
        // Sets a play state code, then pauses and marks playback ended.
        videoPlayer.setPlayState(9);
        markCompleted();
    }

    @MainThread
    public final void release() {
        // Runs on the main thread; worker threads use releaseForWorker, which releases
        // synchronously instead.
        if (videoPlayer != null) {
            videoPlayer.clear();
            videoPlayer.release();
        }
        AudioFocusManager.getInstance(context).removeListener(stateListener);
    }

    @WorkerThread
    public final void releaseForWorker() {
        if (videoPlayer != null) {
            videoPlayer.clear();
            videoPlayer.releaseSync();
        }
        AudioFocusManager.getInstance(context).removeListener(stateListener);
    }

    @Override
    public final void onViewAttached() {
        resumeRequested = false;
        // When the player has no underlying instance, it is set up again with the same video data
        // and prepared again.
        if (videoPlayer.getPlayer() == null) {
            initPlayer();
        }
    }

    @Override
    public final void onResume() {
        // Handlers are asked until one takes over the resume
        boolean override = false;
        // Once one handler returns true, the rest are not asked, though the loop still walks the
        // whole list.
        for (ResumeHandler handler : this.resumeHandlers) {
            if (!override) {
                override = handler.handledOnResume();
            }
        }
        // For example, after markCompleted playbackEnded is true, so the video stays paused.
        if (!override && !playbackEnded) {
            resumePlayback();
        }
        // The && binds first, so this branch runs when sound is on, or when the config is enabled
        // and focus was lost earlier.
        if (soundEnabled || RewardConfigHelper.isEnabled() && resumeRequested) {
            AudioFocusManager.getInstance(context).requestAudioFocus(RewardConfigHelper.isEnabled());
            // For example, with the config enabled and resumeRequested true, focus is requested,
            // the flag is cleared and sound returns at full volume.
            if (RewardConfigHelper.isEnabled() && resumeRequested) {
                resumeRequested = false;
                this.soundEnabled = true;
                setSoundEnabled(true, false);
            } else if (!autoPlay && AudioFocusManager.getInstance(context).isAudioFocusLost()) {
                this.soundEnabled = false;
                setSoundEnabled(false, false);
            }
        }
    }

    public final long getPlayedDuration() {
        if (videoPlayer != null) {
            return videoPlayer.getPlayDuration();
        }
        return 0L;
    }

    @Override
    public final void onPause() {
        startPlayback();
    }

    @Override
    public final void onDetach() {
        // Only the progress listener is removed and the player released; the audio focus listener
        // stays registered until release or releaseForWorker runs.
        resumeRequested = false;
        if (videoPlayer != null) {
            videoPlayer.removePlayCallback(videoListener);
            this.videoPlayer.release();
        }
    }

    /**
     * Returns true to take over resuming, which stops onResume from resuming the player itself.
     */
    public interface ResumeHandler {
        boolean handledOnResume();
    }
}
