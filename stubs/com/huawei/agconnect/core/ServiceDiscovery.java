package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the AGConnect core SDK's discovery service (not served): ModuleLoader reads the module class
 * names from this service's manifest meta-data. It is not registered here, so no module is listed; it binds nothing.
 */
public class ServiceDiscovery extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
