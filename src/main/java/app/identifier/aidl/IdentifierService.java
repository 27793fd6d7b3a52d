/*
 * Converts a binder into an IdentifierService. A null binder gives null. A local object registered
 * under the descriptor that implements the interface is returned as is. Any other binder is
 * wrapped in IdentifierServiceProxy, which only holds the binder so callers can transact on it
 * directly.
 */
package app.identifier.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.text.StringDecoder;

public interface IdentifierService extends IInterface {
    abstract class IdentifierServiceStub extends Binder implements IdentifierService {
        public static IdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(
                    StringDecoder.decodeString("")
            );

            if (iInterface == null || !(iInterface instanceof IdentifierService)) {
                return new IdentifierServiceProxy(obj);
            }
            return (IdentifierService) iInterface;
        }

        public static class IdentifierServiceProxy implements IdentifierService {
            public IBinder remote;

            public IdentifierServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
