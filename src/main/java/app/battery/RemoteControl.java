/*
 * Binder contract for battery event callbacks: plug type, charging start and stop, level,
 * remaining time and temperature, all carried as ints. A receiving process subclasses Stub, whose
 * onTransact reads a transaction code and its int arguments and calls the matching method. A
 * sending process gets a RemoteControl from asInterface, which returns the local object in the
 * same process or wraps the binder in Proxy2. Proxy2 writes the interface token and arguments into
 * a Parcel in the order onTransact reads them, so both sides must agree on codes one to six and on
 * argument order.
 */
package app.battery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.StringDecoder;

public abstract interface RemoteControl extends IInterface {
    /**
     * Base class for the receiving side; subclasses implement the six callbacks and Binder routes
     * incoming calls to them through onTransact.
     */
    public static abstract class Stub extends Binder implements RemoteControl {
        /**
         * Token checked by enforceInterface and returned for interface queries; it must match the
         * token Proxy2 writes or calls fail the check.
         */
        public static final String DESCRIPTOR = StringDecoder.decodeString("");

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in the same
            // process returns it instead of a proxy.
            attachInterface(this, StringDecoder.decodeString(""));
        }

        public static RemoteControl asInterface(IBinder obj) {
            // In the same process this yields the Stub itself, so calls skip parceling; otherwise
            // it is null and a Proxy2 is built.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof RemoteControl)) {
                return new Proxy2(obj);
            }
            return (RemoteControl) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order the proxy wrote them, calls
         * the method and writes an empty no-exception reply.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers descriptor queries from the framework without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the first int read becomes
                    // oldType and the second newType.
                    onPlugTypeChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    onChargingStarted(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    onChargingStopped(data.readInt());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    onLevelChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    onRemainingTimeChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(descriptor);
                    onTemperatureChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes go to Binder, which handles system transactions or returns
                    // false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: turns each call into a synchronous transaction on the remote binder.
         */
        public static class Proxy2 implements RemoteControl {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onPlugTypeChanged(int oldType, int newType) throws RemoteException {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(oldType);
                    data.writeInt(newType);
                    // Flag zero makes the call block until the receiver replies.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception written by the receiving side, or returns quietly
                    // after writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern with one int under code 2; each code must stay in step with its case in
             * onTransact.
             */
            public void onChargingStarted(int plugType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(plugType);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onChargingStopped(int plugType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(plugType);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onLevelChanged(int oldLevel, int newLevel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(oldLevel);
                    data.writeInt(newLevel);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onRemainingTimeChanged(int minutes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(minutes);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6; old then new matches the read order in onTransact.
             */
            public void onTemperatureChanged(int oldTemperature, int newTemperature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(""));
                    data.writeInt(oldTemperature);
                    data.writeInt(newTemperature);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Declaration order has no effect on the wire; only the code numbers in Stub and Proxy2 fix
     * each call.
     */
    void onRemainingTimeChanged(int minutes) throws RemoteException;

    void onChargingStarted(int plugType) throws RemoteException;

    void onChargingStopped(int plugType) throws RemoteException;

    void onLevelChanged(int oldLevel, int newLevel) throws RemoteException;

    void onTemperatureChanged(int oldTemperature, int newTemperature) throws RemoteException;

    void onPlugTypeChanged(int oldType, int newType) throws RemoteException;
}
