/*
 * Obtains a device identifier from a service bound by package and class name, both decoded at run
 * time. The anonymous connection places the binder in a one-slot queue, and fetchId() blocks on
 * take() until it arrives. fetchId() then calls the device-id proxy and unbinds. Since the
 * callback must run while fetchId() waits, calls have to come from a background thread. Any
 * failure is caught and yields "".
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import app.text.StringDecoder;

public final class ComponentIdReader
{
    public Context context;
    // Holds the binder delivered by the bound service until fetchId() takes it.
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    /**
     * The binder travels to fetchId() through the queue; put() waits while the slot is full, and
     * an interrupt is swallowed.
     */
    public ServiceConnection connection = new ServiceConnection()
    {
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            try
            {
                binderQueue.put(iBinder);
            }
            catch (Exception e)
            {
            }
        }

        public final void onServiceDisconnected(ComponentName componentName)
        {
        }
    };

    public ComponentIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    public final String fetchId()
    {
        String str = "";
        try
        {
            Intent localIntent = new Intent();
            localIntent.setClassName(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // A false result skips the blocking wait, leaving the empty default.
            boolean bool = this.context.bindService(localIntent, this.connection, Context.BIND_AUTO_CREATE);
            if (bool)
            {
                try
                {
                    // Blocks until the service connection hands over its binder.
                    IBinder localIBinder = this.binderQueue.take();
                    com.kwad.sdk.core.oaid.aidl.IDeviceIdService.DeviceIdProxy localDeviceIdProxy = new com.kwad.sdk.core.oaid.aidl.IDeviceIdService.DeviceIdProxy(localIBinder);
                    str = localDeviceIdProxy.getDeviceId();
                    StringBuilder localStringBuilder = new StringBuilder(StringDecoder.decodeString(""));
                    localStringBuilder.append(str);
                }
                catch (Exception e)
                {
                }
                finally
                {
                    // The unbind is placed in finally so the binding is released after both
                    // successful and failing proxy calls.
                    this.context.unbindService(this.connection);
                }
            }
        }
        catch (Exception e)
        {
        }
        return str;
    }
}
