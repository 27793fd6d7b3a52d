/*
 * Stateless Runnable, shared as one instance, that asks LocationManager.INSTANCE to refresh each
 * time it is run or posted.
 */
package app.location;

import com.oh.app.calvilor.location.LocationManager;

public final class LocationRefreshTask implements Runnable {
    public static final LocationRefreshTask instance = new LocationRefreshTask();

    private LocationRefreshTask(){

    }

    @Override
    public final void run() {
        LocationManager.INSTANCE.refresh();
    }
}
