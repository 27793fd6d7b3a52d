/*
 * Queries an identifier string from a bound remote binder service. InstanceHolder supplies a
 * shared client. The ServiceConnection stores the service interface when the service connects,
 * notifies any thread waiting on lock, and clears the interface on disconnect. queryIdentifier
 * caches the app's package name and a lowercase hex digest of its first signing certificate. It
 * sends both, with the caller's string, in one binder transaction and returns the reply, or ""
 * when the reply is empty. A query made before the service connects fails with a
 * NullPointerException.
 */
package app.identifier.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentifierClient {

    /**
     * The JVM initializes this holder only when it is first accessed, so the shared client is
     * created on first use of InstanceHolder.instance.
     */
    public static class InstanceHolder {
        public static final IdentifierClient instance = new IdentifierClient();
    }

    public IdentifierService service = null;
    public String packageName = null;
    public String signatureHash = null;

    /**
     * Monitor notified from onServiceConnected once service is set.
     */
    public final Object lock = new Object();
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IdentifierClient.this.service = IdentifierService.IdentifierServiceStub.asInterface(service);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IdentifierClient.this.service = null;
        }
    };

    public final String queryIdentifier(Context context, String str) {
        try {
            // Filled once and then reused, because it is reassigned only while empty.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            // Computed once per client. If the package lookup or the digest algorithm fails, hash
            // stays null, and the next call tries again because isEmpty(null) is true.
            if (TextUtils.isEmpty(signatureHash)) {
                Signature[] packageSignatures = null;
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    packageSignatures = packageInfo.signatures;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String hash = null;

                if (packageSignatures != null && packageSignatures.length > 0) {
                    // Only the first signature is hashed, even when the package has several.
                    Signature signature = packageSignatures[0];
                    String algorithmName = StringDecoder.decodeString("");
                    byte[] byteArray = signature.toByteArray();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);
                        if (messageDigest != null) {
                            byte[] digest = messageDigest.digest(byteArray);
                            StringBuilder builder = new StringBuilder();

                            for (int i = 0, length = digest.length; i < length; i++) {
                                // Setting bit 0x100 forces three hex digits, so the substring
                                // always yields two, keeping leading zeros. For example, byte 0x0A
                                // gives 0x10A, then "10a", then "0a". Byte -1 gives 0xFF, then
                                // 0x1FF, then "ff".
                                builder.append( Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
                            }
                            hash = builder.toString();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                this.signatureHash = hash;
            }

            // The fields are copied to locals so that one consistent set of values is sent, even
            // if the connection callback changes service meanwhile.
            IdentifierService service = this.service;
            String packageName = this.packageName;
            String signatureHash = this.signatureHash;

            // The cast only succeeds for a remote proxy; a local IdentifierService implementation
            // would throw ClassCastException. A null service reaches throw null, which raises a
            // NullPointerException.
            IdentifierService.IdentifierServiceStub.IdentifierServiceProxy proxy = (IdentifierService.IdentifierServiceStub.IdentifierServiceProxy) service;
            if (proxy == null) {
                throw null;
            }

            Parcel data = Parcel.obtain();
            Parcel parcel = Parcel.obtain();
            String interfaceToken = StringDecoder.decodeString("");

            String readString;
            try {
                // The write order (interface token, package name, hash, str) must match the order
                // the remote side reads them. The transaction uses code 1 with flags 0, so the
                // call waits for the reply.
                data.writeInterfaceToken(interfaceToken);
                data.writeString(packageName);
                data.writeString(signatureHash);
                data.writeString(str);
                proxy.remote.transact(1, data, parcel, 0);

                // If the remote side wrote an exception into the reply, it is rethrown here,
                // before any string is read.
                parcel.readException();
                readString = parcel.readString();
            } finally {
                // Both parcels are recycled even when transact or a read throws.
                parcel.recycle();
                data.recycle();
            }

            // A null reply is returned as "".
            if (TextUtils.isEmpty(readString)) {
                readString = "";
            }

            return readString;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
