/*
 * A CityState with code 6. execute hands one task field to applyTargetState and to a task method,
 * then calls two more.
 */
package app.map.core;

import com.amap.api.mapcore.util.ax;

/**
 *  状态码为 6 的任务状态
 *
 */
public final class ResetTask extends CityState {
    public ResetTask(ax task) {
        super(6, task);
    }

    @Override
    public final void execute() {
        this.applyTargetState(this.cityTask.ま);
        this.cityTask.ᣓ(this.cityTask.ま);
        this.cityTask.د();
        this.cityTask.䈯.㣱();
    }
}
