/*
 * Status-7 task state: finishing sets the status from the task's ま field, sets the completion code
 * to 0, passes ま to ᣓ and calls 㣱 on 䈯, while cancelling calls the task's د.
 */
package app.map.core;

import com.amap.api.mapcore.util.ax;

public final class FinishedTask extends BaseTask {
    public FinishedTask(ax task) {
        super(7, task);
    }

    @Override
    public final void onFinish() {
        setStatus(this.task.ま);
        this.task.setCompleteCode(0);
        ax task = this.task;
        task.ᣓ(task.ま);
        this.task.䈯.㣱();
    }

    @Override
    public final void onCancel() {
        this.task.د();
    }
}
