/*
 * Shared binder plumbing for the interstitial IPC interfaces: IpcStub is the receiving side and
 * Caller the sending side, and both are keyed by the same descriptor string. On receipt,
 * onTransact answers the interface query with the descriptor, passes codes outside the user call
 * range to Binder, checks the interface token, and hands the call to dispatch. A null result
 * writes only the no-exception header; a Boolean adds one int, 1 or 0.
 */
package remote.interstitial.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The binder side of one of the remote interstitial interfaces: checks the interface and hands each call on. */
abstract class IpcStub extends Binder implements IInterface {
    private final String descriptor;

    IpcStub(String descriptor) {
        this.descriptor = descriptor;
        // Registering the descriptor lets queryLocalInterface return this object directly to
        // callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Runs call [code] with its arguments from [data]; hands back its result, a Boolean or null. */
    abstract Boolean dispatch(int code, Parcel data) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        Boolean result = dispatch(code, data);
        // The reply is null for one-way transactions, so no result is written then.
        if (reply != null) {
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(result ? 1 : 0);
            }
        }
        return true;
    }

    /** The calling side: sends call [code] with the arguments [args] writes and hands back the reply to read. */
    static class Caller implements IInterface {
        interface Args {
            void write(Parcel data);
        }

        private final IBinder remote;
        private final String descriptor;

        Caller(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** Sends the call; the caller reads the reply and recycles it. */
        Parcel call(int code, Args args) throws RemoteException {
            // On success the reply is returned unrecycled for the caller to read; on failure it is
            // recycled before rethrowing, and data is always recycled.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                if (args != null) {
                    args.write(data);
                }
                // Flags 0 make this a synchronous call that waits for the reply.
                remote.transact(code, data, reply, 0);
                // Rethrows any exception that the receiving side wrote in place of the
                // no-exception header.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        /**
         * For calls with no result, the reply is recycled as soon as the call returns.
         */
        void send(int code, Args args) throws RemoteException {
            call(code, args).recycle();
        }
    }
}
