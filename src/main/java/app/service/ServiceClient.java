package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.text.StringDecoder;

public class ServiceClient implements ServiceProvider {

    public Context context;
    public LogMessages service;
    public ConnectionListener listener;

    public ServiceClient(Context context) {
        this.context = context;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogMessages binderService;
            if (iBinder == null) {
                binderService = null;
            } else {
                // use the local instance when in-process, otherwise wrap the binder in a proxy
                IInterface local = iBinder.queryLocalInterface(StringDecoder.decode(""));
                binderService = local instanceof LogMessages ? (LogMessages) local : new LogMessages.Stub.Proxy(iBinder);
            }
            service = binderService;
            listener.connectSuccess(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    @Override
    public boolean isServiceSupported() {
        boolean supported = false;
        if (service != null) {
            try {
                supported = service.isSupported();
            } catch (RemoteException e) {
                StringDecoder.decode("");
                e.getMessage();
                e.printStackTrace();
            }
        }
        String string = StringDecoder.decode("") + service;
        StringDecoder.decode("");
        return supported;
    }

}
