/*
 * Tracks a three-stage reward task made of timer, click and playable flags, where the playable
 * flag is labelled with the configured close delay. Each start method sets one flag, and then
 * updateState recomputes the group flag, which is on only when all three are done. checkAndStart
 * ties the click stage to whether the ad's app package is installed, setting or clearing it on
 * each check. isActive, getStates and countIncomplete each look at a narrower subset than
 * updateState.
 */
package com.kwad.components.ad.reward.task.stage;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.kwai.RewardConfigHelper;
import com.kwad.components.ad.reward.task.TaskGroup;
import com.kwad.components.ad.reward.task.TaskItem;
import com.kwad.components.ad.reward.task.ToggleState;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.PackageUtils;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RewardStageTracker extends TaskGroup {
    public final PlayableState playableState = new PlayableState(RewardConfigHelper.getCloseDelay());
    public TimerState timerState = new TimerState();
    public ClickState clickState = new ClickState();

    public static void checkAndStart(RewardStageTracker rewardStageTracker, Context context, AdTemplate adTemplate) {
        // If the check runs again after the package is gone, reset clears the click flag and drops
        // the group flag through updateState.
        boolean existPackage = PackageUtils.isPackageInstalled(
                context,
                AdInfoHelper.getAppPackageName(AdTemplateHelper.getAdInfo(adTemplate)));
        if (existPackage) {
            rewardStageTracker.startClick();
        } else {
            rewardStageTracker.reset();
        }
    }

    private void reset() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Only the click flag is cleared; the timer and playable flags stay as they were.
        this.clickState.disable();
        updateState();
    }

    // The tracker is active only while all three stages are done
    private void updateState() {
        boolean allStateActive = this.timerState.isActive()
                && this.clickState.isActive()
                && this.playableState.isActive();
        // For example, with timer and playable done but click cleared, the result is false and the
        // group is disabled.
        if (allStateActive) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public final List<TaskItem> getStates() {
        // The click flag is left out, so this list and countIncomplete cover only timer and
        // playable.
        List<TaskItem> list = new ArrayList<>();
        list.add(this.timerState);
        list.add(this.playableState);
        return list;
    }

    @Override
    public final int countIncomplete() {
        // The result ranges from 0 to 2; for example, a finished timer with playable still pending
        // gives 1.
        int cnt = 0;
        for (TaskItem state : getStates()) {
            if (!state.isActive()) {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public final boolean isActive() {
        // Unlike updateState, this ignores the timer flag: click and playable being done is
        // enough.
        return this.clickState.isActive() && this.playableState.isActive();
    }

    public final void startTimer() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.timerState.enable();
        updateState();
    }

    public final void startClick() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.clickState.enable();
        updateState();
    }

    public final void startPlayable() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        this.playableState.enable();
        updateState();
    }

    public final boolean isClickDone() {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        return this.clickState.isActive();
    }

    public final boolean isTimerDone() {
        return this.timerState.isActive();
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {
        try {
            // Only the timer and playable flags are read back. A null json throws and is ignored,
            // and a missing child yields null, which the child's parseJson swallows, so that flag
            // keeps its value.
            JSONObject stateJson = json.optJSONObject(StringDecoder.decodeString(""));
            this.timerState.parseJson(stateJson);
            stateJson = json.optJSONObject(StringDecoder.decodeString(""));
            this.playableState.parseJson(stateJson);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        // All three flags are written, each as its own nested object.
        JsonUtils.putJsonModel(json, StringDecoder.decodeString(""), this.timerState);
        JsonUtils.putJsonModel(json, StringDecoder.decodeString(""), this.clickState);
        JsonUtils.putJsonModel(json, StringDecoder.decodeString(""), this.playableState);
        return json;
    }

    public static final class ClickState extends ToggleState {
        public ClickState() {
            // Only key is set, so getValue returns null for this stage.
            this.key = StringDecoder.decodeString("");
        }
    }

    public static final class PlayableState extends ToggleState {
        public PlayableState(int closeDelay) {
            // The close delay is formatted into both key and value through decoded format
            // patterns.
            this.key = String.format(StringDecoder.decodeString(""), closeDelay + "");
            this.value = String.format(StringDecoder.decodeString(""), closeDelay + "");
        }
    }

    public static final class TimerState extends ToggleState {
        public TimerState() {
            this.key = StringDecoder.decodeString("");
            this.value = StringDecoder.decodeString("");
        }
    }
}
