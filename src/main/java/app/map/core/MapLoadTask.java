/*
 * A base task built with the value 3 and the given task object. On start it reports a value read
 * from that task and passes the value back to it; on finish it calls the task and then cancels it
 * through a controller, if one is found.
 */
package app.map.core;

import com.amap.api.mapcore.util.ax;

public final class MapLoadTask extends BaseTask {
    public MapLoadTask(ax cityTask) {
        super(3, cityTask);
    }

    @Override
    public final void onStart() {
        notifyStatus(this.cityTask.ま);
        this.cityTask.ᣓ(this.cityTask.ま);
        this.cityTask.䈯.㣱();
    }

    @Override
    public final void onFinish() {
        this.cityTask.د();
        ax cityTask = this.cityTask;
        OfflineMapController instance = OfflineMapController.getInstance(cityTask.㡚);
        if (instance != null) {
            instance.cancelTask(cityTask);
        }
    }
}
