/*
 * Carries the battery monitor's calls across processes as numbered binder transactions. The Stub,
 * which the service extends, turns codes 1 to 10 back into method calls, and the Proxy, which
 * clients use, turns each method into its code. Both sides must agree on the codes and on
 * DESCRIPTOR, which the proxy writes as the interface token and the stub checks. Each result is a
 * single int, and callbacks travel as raw binders.
 */
package app.battery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.StringDecoder;

/**
 * The battery monitor's binder interface (BatteryMonitor implements it, BatteryServiceClient calls it):
 * charging, temperature, remaining minutes, plug type, level, plugged type, start and stop of the
 * monitoring, and the callbacks that get the changes.
 */
public interface IPlaybackService extends IInterface {
    public static abstract class Stub extends Binder implements IPlaybackService {
        public static final String DESCRIPTOR = StringDecoder.decodeString("");

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller
            // and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder is used directly, with no parceling, and any
         * other binder is wrapped in a Proxy.
         */
        public static IPlaybackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IPlaybackService) {
                return (IPlaybackService) iInterface;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes 1 to 10 check the token. enforceInterface throws a SecurityException when
            // the caller wrote a different descriptor.
            if (code >= 1 && code <= 10) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the descriptor to callers that ask which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // The no-exception header goes before the value because the proxy's
                    // readException reads it first. True travels as 1 and false as 0.
                    reply.writeNoException();
                    reply.writeInt(isCharging() ? 1 : 0);
                    return true;
                case 2:
                    reply.writeNoException();
                    reply.writeInt(getTemperature());
                    return true;
                case 3:
                    reply.writeNoException();
                    reply.writeInt(getRemainingTime());
                    return true;
                case 4:
                    reply.writeNoException();
                    reply.writeInt(getPlugType());
                    return true;
                case 5:
                    reply.writeNoException();
                    reply.writeInt(getBatteryLevel());
                    return true;
                case 6:
                    reply.writeNoException();
                    reply.writeInt(getPluggedType());
                    return true;
                case 7:
                    // Codes 7 to 10 reply with the header alone and no value.
                    start();
                    reply.writeNoException();
                    return true;
                case 8:
                    stop();
                    reply.writeNoException();
                    return true;
                case 9:
                    // Reads the binder that the proxy writes only for codes 9 and 10.
                    registerCallback(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case 10:
                    unregisterCallback(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IPlaybackService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Shared by all proxy methods. It writes the token, adds the callback binder only for
             * codes 9 and 10, makes a synchronous transaction (flags 0), and rethrows any
             * exception the service wrote.
             */
            private int call(int code, IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code >= 9) {
                        data.writeStrongBinder(callback);
                    }
                    this.remote.transact(code, data, reply, 0);
                    reply.readException();
                    // Codes 1 to 6 read one int, so code 5 returns the battery level. Codes 7 to
                    // 10 have nothing to read and return 0.
                    return code <= 6 ? reply.readInt() : 0;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isCharging() throws RemoteException {
                // Any nonzero int counts as true, which matches the stub's 1 for charging.
                return call(1, null) != 0;
            }

            public int getTemperature() throws RemoteException {
                return call(2, null);
            }

            public int getRemainingTime() throws RemoteException {
                return call(3, null);
            }

            public int getPlugType() throws RemoteException {
                return call(4, null);
            }

            public int getBatteryLevel() throws RemoteException {
                return call(5, null);
            }

            public int getPluggedType() throws RemoteException {
                return call(6, null);
            }

            public void start() throws RemoteException {
                call(7, null);
            }

            public void stop() throws RemoteException {
                call(8, null);
            }

            public void registerCallback(IBinder callback) throws RemoteException {
                call(9, callback);
            }

            public void unregisterCallback(IBinder callback) throws RemoteException {
                call(10, callback);
            }
        }
    }

    boolean isCharging() throws RemoteException;

    int getTemperature() throws RemoteException;

    int getRemainingTime() throws RemoteException;

    int getPlugType() throws RemoteException;

    int getBatteryLevel() throws RemoteException;

    int getPluggedType() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * The callback is passed as a bare IBinder, and the service receives it through
     * readStrongBinder on code 9.
     */
    void registerCallback(IBinder callback) throws RemoteException;

    void unregisterCallback(IBinder callback) throws RemoteException;
}
