/*
 * Tracks a two-step reward task made of a timer flag and a click flag, where the click flag is
 * built from the configured required click count. startTimer and startClick each set their flag
 * and then recompute the group's own state, which follows the click flag alone. The timer flag
 * only shows up in getStates, countIncomplete and isTimerDone. Both flags are saved and restored
 * as nested JSON objects.
 */
package com.kwad.components.ad.reward.task.kwai;

import androidx.annotation.Nullable;

import com.kwad.components.ad.reward.task.TaskGroup;
import com.kwad.components.ad.reward.task.TaskItem;
import com.kwad.components.ad.reward.task.ToggleState;
import com.kwad.sdk.core.config.SdkConfig2;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.JsonUtils;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TimerClickTracker extends TaskGroup {
    public final ClickState clickState = new ClickState(SdkConfig2.getRequiredClicks());
    public TimerState timerState = new TimerState();

    /**
     * The group state follows the click flag alone, so a timer change re-runs this check but
     * cannot change its result.
     */
    private void updateState() {
        if (this.clickState.isActive()) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public final List<TaskItem> getStates() {
        // A new list is built on each call, timer first and then click.
        List<TaskItem> list = new ArrayList<>();
        list.add(this.timerState);
        list.add(this.clickState);
        return list;
    }

    @Override
    public final int countIncomplete() {
        // The result ranges from 0 to 2; for example, a finished timer with no click yet gives 1.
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
        return this.clickState.isActive();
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

    public final boolean isTimerDone() {
        return this.timerState.isActive();
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {
        try {
            // A missing child object comes back as null, and the child's parseJson swallows that.
            // A null json throws on this line and the exception is ignored, so both flags keep
            // their values.
            JSONObject stateJson = json.optJSONObject(StringDecoder.decodeString(""));
            this.timerState.parseJson(stateJson);
            stateJson = json.optJSONObject(StringDecoder.decodeString(""));
            this.clickState.parseJson(stateJson);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putJsonModel(json, StringDecoder.decodeString(""), this.timerState);
        JsonUtils.putJsonModel(json, StringDecoder.decodeString(""), this.clickState);
        return json;
    }

    public static final class ClickState extends ToggleState {
        public ClickState(int requiredClicks) {
            // The required click count is formatted into both key and value through decoded format
            // patterns.
            this.key = String.format(StringDecoder.decodeString(""), requiredClicks + "");
            this.value = String.format(StringDecoder.decodeString(""), requiredClicks + "");
        }
    }

    public static final class TimerState extends ToggleState {
        public TimerState() {
            this.key = StringDecoder.decodeString("");
            this.value = StringDecoder.decodeString("");
        }
    }
}
