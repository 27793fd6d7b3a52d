/*
 * Chooses and builds a video player. KsVodPlayer is used when the forced flag or switch allows it,
 * the caller prefers it and the enabled flag is on. Otherwise FallbackVideoPlayer is used, and it
 * is also the result if construction throws. A capability state is then computed from the same
 * inputs plus the chosen player's type, and a report is sent only when that state differs from the
 * last one reported. This process-wide state lives in static fields with no locking.
 */
package com.kwad.sdk.core.video.kwai;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.base.kwai.KsSwitches;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.report.ReportSender;
import com.kwad.sdk.service.ServiceErrorReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.PlayerCapabilities;

import app.text.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerFactory {
    public static final AtomicBoolean fallbackDisabled = new AtomicBoolean(false);
    public static final AtomicBoolean forcedKsPlayer = new AtomicBoolean(false);

    /**
     * Starts at -1, so the first computed state is reported unless it is itself -1.
     */
    public static int lastState = -1;
    /**
     * Ensures only the first construction failure is sent to ServiceErrorReporter; later ones are
     * only logged.
     */
    public static boolean errorReported;
    public static AtomicBoolean enabledFlag;

    /**
     * <p>
     * 选取可用的视频播放器实现。
     *
     * @param ctx            上下文
     * @param enableQueue    是否启用播放队列
     * @param preferKsPlayer 是否优先使用快手播放器
     * @return 选取的播放器实现
     */
    public static VideoPlayer createPlayer(@NonNull Context ctx,
                                           boolean enableQueue,
                                           boolean preferKsPlayer,
                                           boolean allowFallbackTypes) {
        BaseVideoPlayer player;

        boolean error = false;
        try {
            if (isKsPlayerAvailable() && preferKsPlayer && isEnabled()) {
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                final KsVodPlayer kwaiPlayer = new KsVodPlayer(ctx);
                kwaiPlayer.setQueueable(enableQueue);
                player = kwaiPlayer;
            } else {
                KsLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                player = new FallbackVideoPlayer();
            }
        } catch (Throwable e) {
            error = true;
            KsLogger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            if (!errorReported) {
                errorReported = true;
                ServiceErrorReporter.report(e);
            }
            player = new FallbackVideoPlayer();
        }

        // Availability and the enabled flag are read again here rather than reused from the choice
        // above, and getPlayerType reflects any fallback.
        int state = PlayerCapabilities.computeCapabilities(isKsPlayerAvailable(),
                ServiceProvider.get(ContextService.class).getDeviceInfo(),
                preferKsPlayer, isEnabled(), error, allowFallbackTypes, player.getPlayerType());

        KsLogger.info(StringDecoder.decode("") + Integer.toBinaryString(state));
        // Duplicate reports are skipped. For example, states 5, 5, 3 send reports for 5 and then
        // 3.
        if (lastState != state) {
            lastState = state;
            reportPlayerState(state);
        }
        return player;
    }

    public static void reportPlayerState(int state) {
        final ReportEvent event = new ReportEvent(10212L);
        event.state = state;
        ReportSender.send(event);
    }

    public static boolean isEnabled() {
        // The lazy creation is not synchronized, so two threads may each create a flag, both
        // initialised to true.
        if (enabledFlag != null) {
            return enabledFlag.get();
        } else {
            enabledFlag = new AtomicBoolean(true);
            return enabledFlag.get();
        }
    }

    public static boolean isKsPlayerAvailable() {
        // The forced flag overrides the global switch; either one alone makes the player
        // available.
        return forcedKsPlayer.get() || KsSwitches.useKsPlayer;
    }

}
