/*
 * Adapts a KSVodPlayerWrapper to the BaseVideoPlayer contract: playback calls are forwarded to the
 * wrapper, and the wrapper's callbacks come back through a PlayerListener that holds this player
 * weakly. A static queue shared by all instances serializes preparation among queueable players.
 * enqueueAndPrepare prepares only when this player is the sole entry, and when the wrapper reports
 * event 10209 the queue is trimmed past the reporting player and the next one is prepared.
 * prepareOnce guards prepareAsync with the prepared flag, which reset and onError clear. release
 * leaves the queue, releases the wrapper asynchronously and detaches listeners, while reset keeps
 * the wrapper and reattaches them.
 */
package com.kwad.sdk.core.video.kwai;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDataSource;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.kwai.kwai.AdTemplateStats;
import com.kwad.sdk.contentalliance.kwai.kwai.VideoInfo;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.utils.ContextUtils;
import com.kwai.video.ksvodplayerkit.IKSVodPlayer;
import com.kwai.video.ksvodplayerkit.KSVodConstants;
import com.kwai.video.ksvodplayerkit.KSVodPlayerWrapper;
import com.kwai.video.ksvodplayerkit.KSVodVideoContext;
import com.kwai.video.player.IKwaiMediaPlayer;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class KsVodPlayer extends BaseVideoPlayer {
    /**
     * Shared by every instance in the process. ConcurrentLinkedQueue lets it be iterated while
     * other threads offer or remove without a ConcurrentModificationException, but its size()
     * walks the whole queue rather than reading a counter.
     */
    public static final Queue<KsVodPlayer> playQueue = new ConcurrentLinkedQueue<>();
    public static volatile boolean verbose;
    public final KSVodPlayerWrapper player;
    public final PlayerListener listener;
    /**
     * Held only while the wrapper is constructed and in setDisplay; no other method takes it.
     */
    public final Object lock = new Object();
    /**
     * True once prepareAsync has been attempted, even if it threw. Only reset and onError set it
     * back to false, and that lets the next prepareOnce call prepareAsync again.
     */
    public boolean prepared = false;
    public String dataSourceUrl;
    public boolean released;
    public boolean looping;
    public MediaDataSource dataSource;
    /**
     * Defaults to true, but PlayerFactory.createPlayer overwrites it with its enableQueue
     * argument.
     */
    public boolean queueable = true;
    public VideoInfo videoModel;
    /**
     * Filled from the debug dimensions in onVideoSizeChanged, whereas getVideoWidth and
     * getVideoHeight read the media player directly.
     */
    public int videoWidth, videoHeight;

    /**
     * The listeners are attached only after the wrapper field is assigned. Looping is then forced
     * off so the looping field and the wrapper agree from the start.
     */
    public KsVodPlayer(@NonNull Context context) {
        synchronized (lock) {
            Context appContext = ContextUtils.getAppContext(context);
            player = new KSVodPlayerWrapper(appContext);
        }
        listener = new PlayerListener(this);
        attachListeners();
        setLooping(false);
    }

    /**
     * Lets the static nested listener run the queue advance on its owner instance.
     */
    private static void playNextInQueue(KsVodPlayer player) {
        player.playNextInQueue();
    }

    /**
     * The URL is stored first so getUrl reports whatever was last handed to the wrapper.
     */
    private void setDataSourceInternal(String url, Map<String, String> headerMap) {
        dataSourceUrl = url;
        player.setDataSource(url, null);
    }

    private void closeDataSource() {
        // The field is copied to a local so the close and the null-out act on the same instance.
        // If close throws IOException, the trace is printed and the field is still cleared, so a
        // later call does nothing.
        final MediaDataSource dataSource = this.dataSource;
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dataSource = null;
        }
    }

    private void prepareOnce() {
        if (!prepared) {
            try {
                int ret = player.prepareAsync();
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + ret);
            } catch (IllegalStateException ex) {
                KsLogger.error(StringDecoder.decode(""), StringDecoder.decode(""), ex);
            }
            // Set even after an IllegalStateException, so a failed prepare is not retried until
            // the flag is cleared.
            prepared = true;
        }
    }

    private void attachListeners() {
        // The same listener object serves all five callbacks; the release listener is not
        // registered here.
        player.setOnPreparedListener(listener);
        player.setBufferingUpdateListener(listener);
        player.setVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnEventListener(listener);
    }

    /**
     * Clearing every callback stops wrapper events from reaching a player that has been released.
     */
    private void detachListeners() {
        player.setOnPreparedListener(null);
        player.setBufferingUpdateListener(null);
        player.setVideoSizeChangedListener(null);
        player.setOnErrorListener(null);
        player.setOnEventListener(null);
    }

    /**
     * Builds a new context on each call, with watchTime as the id string, requestTime as the click
     * time and the whole stats JSON as the extra. A null stats object is ignored.
     */
    public void updateVideoContext(AdTemplateStats templateStats) {
        if (player == null || templateStats == null) {
            return;
        }
        final KSVodVideoContext videoContext = new KSVodVideoContext();
        videoContext.mVideoId = String.valueOf(templateStats.watchTime);
        videoContext.mClickTime = templateStats.requestTime;
        videoContext.mExtra = templateStats.toJsonString();
        player.updateVideoContext(videoContext);
    }

    /**
     * Finds this player's position, then drops it and every entry ahead of it and prepares the one
     * after. Example: with queue [A, B, C] and this = B, index becomes 1 then 2; since 2 < 3, two
     * polls remove A and B, next is C, and the queue is cleared. C re-enters an empty queue, so it
     * is prepared. With this = C, index 3 >= 3 and the queue is left as it is. If this is absent,
     * index stays 0 and becomes 1, so only the head is dropped.
     */
    private void playNextInQueue() {
        int index = 0;
        int i = 0;
        for (KsVodPlayer queued : playQueue) {
            if (queued == this) {
                index = i;
                break;
            }
            ++i;
        }
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + index);
        ++index;
        //如果当前播放的this在queue中已经是最后一个，直接返回
        if (index >= playQueue.size()) {
            return;
        }
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        for (int count = 0; count < index; count++) {
            playQueue.poll();
        }
        final KsVodPlayer next = playQueue.poll();
        // Players queued after the next one are discarded. This leaves next as the sole entry when
        // it re-offers itself, and only then does enqueueAndPrepare prepare it. The discarded
        // players must call enqueueAndPrepare again.
        playQueue.clear();
        if (next != null) {
            next.enqueueAndPrepare();
        } else {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void setVideoModel(@NonNull VideoInfo videoModel) {
        // The stats context is pushed before the source is chosen. cacheUrl is used only when it
        // is non-empty and a VideoPlayerConfig service exists with caching enabled; otherwise
        // playUrl is used.
        this.videoModel = videoModel;

        updateVideoContext(videoModel.templateStats);

        String dataSourceUrl;
        final VideoPlayerConfig videoPlayerConfig = ServiceProvider.get(VideoPlayerConfig.class);
        if (!TextUtils.isEmpty(videoModel.cacheUrl)
                && videoPlayerConfig != null && videoPlayerConfig.isCacheEnabled()) {
            dataSourceUrl = videoModel.cacheUrl;
        } else {
            dataSourceUrl = videoModel.playUrl;
        }
        setDataSourceInternal(dataSourceUrl, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {

    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) {
    }

    @Override
    public void setDataSource(String path) {
        setDataSourceInternal(path, null);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (lock) {
            // Once release has set the flag, a surface holder is no longer passed to the wrapper.
            if (!released) {
                player.setDisplay(sh);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public int getAudioSessionId() {
        return player.getKwaiMediaPlayer().getAudioSessionId();
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public void setBufferSize(int size) {

    }

    public void setQueueable(boolean queueable) {
        this.queueable = queueable;
    }

    @Override
    public String getUrl() {
        return dataSourceUrl;
    }

    @Override
    public boolean enqueueAndPrepare() {
        if (queueable) {
            if (!playQueue.contains(this)) {
                playQueue.offer(this);
            }
            //当前在队列中唯一一个播放器
            if (playQueue.size() == 1) {
                prepareOnce();
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                return true;
            }
        } else {
            prepareOnce();
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        // start prepares first, so it works without an earlier enqueueAndPrepare, and in doing so
        // it bypasses the queue.
        prepareOnce();
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getVideoWidth() {
        return player.getKwaiMediaPlayer().getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getKwaiMediaPlayer().getVideoHeight();
    }

    @Override
    public String getCurrentUrl() {
        if (player == null) {
            return "";
        }
        return player.getCurrentPlayUrl();
    }

    @Override
    public boolean isPlaying() {
        // The query methods map IllegalStateException to false or 0, so callers that poll in an
        // invalid player state get neutral values.
        try {
            return player.isPlaying();
        } catch (IllegalStateException ex) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException ex) {
            return 0;
        }
    }

    @Override
    public void seekTo(long msec) {
        // The narrowing cast means positions above Integer.MAX_VALUE milliseconds do not reach the
        // wrapper intact.
        player.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException ex) {
            return 0;
        }
    }

    @Override
    public void release() {
        // The player leaves the queue first so later queue advances cannot pick it. It is not used
        // to advance the queue itself. released is set before releaseAsync so setDisplay stops
        // forwarding. The async callback only logs, and the listeners are detached last, after the
        // data source is closed and the state is cleared.
        final boolean removed = playQueue.remove(this);
        String tag = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        LogMessages.append(builder, removed, "");
        KsLogger.debug(tag, builder.append(playQueue.size()).toString());
        released = true;
        player.releaseAsync(new IKSVodPlayer.OnVodPlayerReleaseListener() {
            @Override
            public void onPlayerRelease() {
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        closeDataSource();
        clearState();
        detachListeners();
    }

    @Override
    public void reset() {
        // Clearing prepared lets the next prepareOnce issue prepareAsync again. The underlying
        // media player is reset only if it is present, and an IllegalStateException from the reset
        // is swallowed so cleanup still runs. Queue membership is left unchanged.
        prepared = false;
        try {
            final IKwaiMediaPlayer mp = player.getKwaiMediaPlayer();
            if (mp != null) {
                mp.reset();
            }
        } catch (IllegalStateException ignored) {
        }
        closeDataSource();
        clearState();
        attachListeners();
    }


    @Override
    public int getPlayerType() {
        // Passed by PlayerFactory into PlayerCapabilities.computeCapabilities to identify which
        // implementation was chosen.
        return 2;
    }

    /**
     * Holds the player through a WeakReference so the wrapper's reference to this listener does
     * not keep the player alive. Each callback does nothing once the owner has been collected.
     */
    public static final class PlayerListener implements IKSVodPlayer.OnEventListener, IKSVodPlayer.OnVodPlayerReleaseListener, IKSVodPlayer.OnPreparedListener, IKSVodPlayer.OnBufferingUpdateListener, IKSVodPlayer.OnVideoSizeChangedListener, IKSVodPlayer.OnErrorListener {

        public final WeakReference<KsVodPlayer> ownerRef;

        public PlayerListener(KsVodPlayer owner) {
            ownerRef = new WeakReference<>(owner);
        }

        private KsVodPlayer getOwner() {
            return ownerRef.get();
        }

        @Override
        public void onPrepared() {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            final KsVodPlayer player = getOwner();
            if (player != null) {
                player.onPrepared();
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            final KsVodPlayer player = getOwner();
            if (player != null) {
                player.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int debugWidth, int debugHeight) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + width
                    + StringDecoder.decode("") + height + StringDecoder.decode("")
                    + debugWidth + StringDecoder.decode("") + debugHeight);
            final KsVodPlayer player = getOwner();
            if (player != null) {
                player.onVideoSizeChanged(width, height);
                // The base callback receives width and height, while the fields keep the debug
                // dimensions.
                player.videoWidth = debugWidth;
                player.videoHeight = debugHeight;
            }
        }

        @Override
        public void onError(int framework_err, int impl_err) {
            final KsVodPlayer player = getOwner();
            if (player != null) {
                // Cleared before forwarding so a later start or enqueueAndPrepare calls
                // prepareAsync again.
                player.prepared = false;
                player.onError(framework_err, impl_err);
            }
        }

        @Override
        public void onEvent(@KSVodConstants.KSVodPlayerEventType int what, int MEX) {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + what);
            final KsVodPlayer player = getOwner();
            if (player != null) {
                // 10100 and 10101 become buffering start and end and are not forwarded to onEvent.
                // 10209 first advances the shared queue and is then forwarded like every other
                // event.
                if (what == 10100) {
                    player.onBufferingStart();
                } else if (what == 10101) {
                    player.onBufferingEnd();
                } else {
                    if (what == 10209) {
                        playNextInQueue(player);
                    }
                    player.onEvent(what, MEX);
                }
            }
        }

        @Override
        public void onPlayerRelease() {
            KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

}
