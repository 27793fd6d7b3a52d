/* Stand-in for the Getui push SDK's post-init handler (com.igexin.push.db.DbPostInitTask), which no registry serves: the handler registered once the database is open; it takes no tasks of its own. */
package com.igexin.push.db;

import com.igexin.base.core.task.api.SchedulableTask;
import com.igexin.base.core.task.api.TaskHandler;

public class DbPostInitTask implements TaskHandler {
    @Override
    public boolean handle(SchedulableTask task) {
        return false;
    }

    @Override
    public boolean handleError() {
        return false;
    }

    @Override
    public long getId() {
        return BaseDbTask.TYPE_ID;
    }
}
