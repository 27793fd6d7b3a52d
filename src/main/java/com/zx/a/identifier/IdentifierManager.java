/*
 * Picks one IdSupplier when the class loads, based on Build.MANUFACTURER, and exposes it through
 * the static supplier field. Every supplier follows the same calls: prepare checks whether its
 * source exists on the device, isSupported does any setup such as binding, and getOaid fetches the
 * string and caches it in a static field. Service suppliers bind through ServiceConnector, wait
 * for the binder and send one Binder transaction through RemoteServiceProxy. Provider suppliers
 * query a content URI and read one column, and the reflection supplier invokes a method on a class
 * loaded by name.
 */
package com.zx.a.identifier;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IdentifierManager {

    public static volatile IdentifierManager instance;
    public static Context appContext;

    public static boolean initialized = false;

    /**
     * Assigned exactly once, in the static initializer below; it is null when the manufacturer
     * matches no case, so callers must check for null first.
     */
    public static final IdSupplier supplier;

    /**
     * Binds by package and component name with no action, and sends transaction code 2 instead of
     * the default 1.
     */
    public static class ServiceSupplierC extends BaseServiceSupplier {
        public ServiceSupplierC() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""));
        }

        @Override
        public int getTransactionCode() {
            return 2;
        }
    }

    /**
     * Same bind shape as ServiceSupplierC but keeps the default transaction code 1.
     */
    public static class ServiceSupplierF extends BaseServiceSupplier {
        public ServiceSupplierF() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""));
        }
    }

    /**
     * Gets the value by reflection: prepare loads a class by name and getOaid invokes a
     * one-Context method on a fresh instance. prepare must run first, because implClass is null
     * until then and getOaid would fail inside its try, leaving version null.
     */
    public static class ReflectionSupplier implements IdSupplier {

        public Class
                implClass = null;
        /**
         * Static cache shared by all ReflectionSupplier instances; a null or empty value makes the
         * next getOaid call repeat the reflective call.
         */
        public static String version;

        @Override
        public boolean isSupported(Context ctx) {
            return true;
        }

        @Override
        public String getOaid(Context ctx) {
            if (TextUtils.isEmpty(IdentifierManager.ReflectionSupplier.version)) {
                try {
                    Object localObject1 = implClass.newInstance();
                    Method method_getOaid = implClass.getMethod(StringDecoder.decodeString(""), Context.class);
                    // String.valueOf turns a null return into the text "null", which is non-empty
                    // and so is cached and returned on later calls.
                    IdentifierManager.ReflectionSupplier.version = String.valueOf(method_getOaid.invoke(localObject1, ctx));
                } catch (Throwable exx) {
                    // Any failure (no such method, instantiation error, exception from the target)
                    // clears the cache so the next call tries again.
                    IdentifierManager.ReflectionSupplier.version = null;
                }
            }
            return IdentifierManager.ReflectionSupplier.version;
        }

        @SuppressLint("PrivateApi")
        @Override
        public boolean prepare(Context ctx) {
            try {
                // Success here only means the class can be loaded; whether the method exists is
                // found out later in getOaid.
                this.implClass = Class.forName(StringDecoder.decodeString(""));
                return true;
            } catch (Throwable ignore) {
            }
            return false;
        }
    }

    /**
     * Provider supplier that supplies only its authority and path; prepare and getOaid come
     * unchanged from ProviderSupplier, with a null projection.
     */
    public static class ProviderSupplierB extends ProviderSupplier {
        public ProviderSupplierB() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Service supplier with package, service name and descriptor but no action, using the default
     * transaction code 1.
     */
    public static class ServiceSupplierE extends BaseServiceSupplier {
        public ServiceSupplierE() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""));
        }
    }

    /**
     * Service supplier whose transaction carries three strings: the calling app's package name, a
     * hex digest of that package's first signing certificate, and a fixed query key. All four
     * constructor values are set, so the bind intent carries package, component and action.
     */
    public static class SignatureSupplier extends BaseServiceSupplier {

        /**
         * Filled lazily with the app's own package name by getTargetPackage or getSignatureHash,
         * whichever runs first.
         */
        public String packageName3;
        /**
         * Cached per instance; stays null when there is no signature or the digest fails, so the
         * next call tries again.
         */
        public String signatureHash;

        public SignatureSupplier() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        @Override
        public String getQueryKey() {
            return StringDecoder.decodeString("");
        }

        @Override
        public String getTargetPackage(Context ctx) {
            if (TextUtils.isEmpty(this.packageName3)) {
                this.packageName3 = ctx.getPackageName();
            }
            return this.packageName3;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public String getSignatureHash(Context ctxx) {
            if (TextUtils.isEmpty(this.signatureHash)) {
                try {
                    if (TextUtils.isEmpty(this.packageName3)) {
                        this.packageName3 = ctxx.getPackageName();
                    }
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills
                    // packageinfo.signatures.
                    PackageInfo packageinfo = PackageManagerProvider.getPackageManager(ctxx).getPackageInfo(this.packageName3, 64);
                    Signature[] sie = packageinfo.signatures;
                    if ((sie != null) && (sie.length > 0)) {
                        byte[] arrby = sie[0].toByteArray();
                        // The algorithm name comes from StringDecoder; an unknown name throws, the
                        // throw is swallowed, and the hash stays null.
                        MessageDigest messagedigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
                        byte[] arrby2 = messagedigest.digest(arrby);
                        // Lower-case hex digest of the first signing certificate, two digits per byte.
                        StringBuilder stringBuilder = new StringBuilder();
                        int n = arrby2.length;
                        for (int i = 0; i < n; ++i) {

                            // Masking with 255 maps a signed byte to 0..255, and OR-ing 256 forces
                            // three hex digits, so substring(1, 3) keeps the leading zero: byte -1
                            // gives 511, "1ff", kept as "ff"; byte 10 gives 266, "10a", kept as
                            // "0a".
                            int ii = arrby2[i] & 255;
                            String hex = Integer.toHexString(ii | 256);
                            stringBuilder.append(hex.substring(1, 3));
                        }
                        this.signatureHash = stringBuilder.toString();
                    }
                } catch (Throwable ignore) {
                }
            }
            return this.signatureHash;
        }
    }

    /**
     * Provider supplier with an empty path. When the base authority check fails, it falls back to
     * a second URI whose status column must equal an expected string before it reports
     * availability.
     */
    public static class ProviderColumnSupplier extends ProviderSupplier {
        public ProviderColumnSupplier() {
            super(StringDecoder.decodeString(""), "");
        }

        @Override
        public String getOaid(Context conn) {
            // The array is set on every call before delegating; the base query passes it in the
            // selection-arguments position of ContentResolver.query, with a null projection and
            // selection.
            this.projection = new String[]{StringDecoder.decodeString("")};
            return super.getOaid(conn);
        }

        @Override
        public boolean prepare(Context conn) {
            // super.prepare resolves the authority through PackageManager; only when that fails
            // does the fallback query run. super.prepare caches its answer, so later calls after a
            // false result re-run only this fallback.
            if (!super.prepare(conn)) {
                Uri uri = Uri.parse(StringDecoder.decodeString(""));
                try {
                    // Projection and selection are null, so all columns come back; the single
                    // selection argument comes from StringDecoder.
                    Cursor cursor = conn.getContentResolver().query(uri, null, null, new String[]{StringDecoder.decodeString("")}, null);
                    // A null cursor returns false and leaves available as super.prepare set it.
                    if (cursor == null) {
                        return false;
                    }
                    // The result of moveToFirst is not checked; on an empty cursor getString
                    // throws, and the catch below records the source as unavailable.
                    cursor.moveToFirst();
                    int result = cursor.getColumnIndex(StringDecoder.decodeString(""));
                    if (result >= 0) {
                        String s = cursor.getString(result);
                        if (TextUtils.isEmpty(s)) {
                            return false;
                        }
                        // Available only when the column value equals the expected string; an
                        // empty value returns false early, without touching available.
                        ProviderSupplier.available = StringDecoder.decodeString("").equals(s);
                    } else {
                        ProviderSupplier.available = false;
                    }
                } catch (Throwable e) {
                    ProviderSupplier.available = false;
                    return false;
                }
            } else {
                // The base authority check succeeded, so the fallback query is skipped.
                ProviderSupplier.available = true;
            }

            this.checked = true;
            return ProviderSupplier.available;
        }
    }

    /**
     * The service name is null, so the intent is limited by package and action only; three
     * manufacturer cases below use this supplier.
     */
    public static class ServiceSupplierD extends BaseServiceSupplier {
        public ServiceSupplierD() {
            super(StringDecoder.decodeString(""), null, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * Binds with package, component and action set, and sends transaction code 2.
     */
    public static class ServiceSupplierB extends BaseServiceSupplier {
        public ServiceSupplierB() {
            super(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        @Override
        public int getTransactionCode() {
            return 2;
        }
    }

    /**
     * Turns the asynchronous bindService callback into a blocking call: onServiceConnected stores
     * the binder and counts down the latch that bindAndWait waits on, and bindAndWait then wraps
     * the binder in a RemoteServiceProxy.
     */
    public static class ServiceConnector implements ServiceConnection {

        public String descriptor;
        public CountDownLatch latch;
        public RemoteServiceProxy proxy;
        public IBinder binder;

        public ServiceConnector(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binder = service;
                this.latch.countDown();
            } catch (Throwable exx) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both makes the next bindAndWait bind again instead of returning the old
            // proxy.
            this.proxy = null;
            this.binder = null;
        }

        /**
         * Returns true at once while a proxy exists. Otherwise it returns what bindService
         * reported; if no binder arrived within the wait, proxy stays null while the result can
         * still be true.
         */
        public boolean bindAndWait(Context ctx, Intent it) {
            if (this.proxy != null) {
                return true;
            }
            try {
                // BIND_AUTO_CREATE starts the remote service if it is not running.
                boolean result = ctx.bindService(it, this, Context.BIND_AUTO_CREATE);
                // Waits up to one second for onServiceConnected.
                this.latch.await(1, TimeUnit.SECONDS);
                IBinder localiBinder = this.binder;
                String str = this.descriptor;
                RemoteServiceProxy localRemoteServiceProxy = null;
                if (localiBinder == null) {
                    localRemoteServiceProxy = null;
                } else {
                    // queryLocalInterface returns an object only when the service runs in this
                    // process; otherwise a new proxy wraps the remote binder with the same
                    // descriptor.
                    IInterface localIInterface = localiBinder.queryLocalInterface(str);
                    if ((localIInterface != null) && ((localIInterface instanceof RemoteServiceProxy))) {
                        localRemoteServiceProxy = (RemoteServiceProxy) localIInterface;
                    }
                    if (localRemoteServiceProxy == null) {
                        localRemoteServiceProxy = new RemoteServiceProxy(localiBinder, str);
                    }
                }
                this.proxy = localRemoteServiceProxy;
                return result;
            } catch (Throwable exx) {
            }

            return false;
        }

    }

    /**
     * Minimal client that marshals calls into Parcels over the binder; the descriptor must match
     * the interface token the remote side checks.
     */
    public static class RemoteServiceProxy implements IInterface {

        public IBinder binder;
        public String descriptor;

        public RemoteServiceProxy(IBinder iBinder, String descriptor) {
            this.binder = iBinder;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        // Writes the non-empty arguments after the interface token and reads back a string reply.
        public String transactForString(String first, String second, String third, int code) {
            // Stays empty when anything fails, including a remote exception rethrown by
            // readException.
            String resolut = "";
            Parcel methodParameterObj = Parcel.obtain();
            Parcel descriptorObj = Parcel.obtain();
            try {
                methodParameterObj.writeInterfaceToken(this.descriptor);
                // Empty arguments are left out rather than written as null, so the parcel layout
                // depends on which values are present: SignatureSupplier writes three strings
                // after the token, and the other service suppliers write none.
                if (!TextUtils.isEmpty(first)) {
                    methodParameterObj.writeString(first);
                }
                if (!TextUtils.isEmpty(second)) {
                    methodParameterObj.writeString(second);
                }
                if (!TextUtils.isEmpty(third)) {
                    methodParameterObj.writeString(third);
                }
                // Flag 0 makes a synchronous call that blocks until the remote side replies.
                this.binder.transact(code, methodParameterObj, descriptorObj, 0);
                // Rethrows any exception the remote side wrote into the reply before the string is
                // read.
                descriptorObj.readException();
                resolut = descriptorObj.readString();
            } catch (Throwable shouldNotReachHere) {
                try {
                    methodParameterObj.recycle();
                    descriptorObj.recycle();
                } catch (Exception ig) {
                }
            }
            return resolut;
        }
    }

    /**
     * prepare resolves the authority through PackageManager; getOaid builds a URI from a decoded
     * prefix, the authority and the path, queries it, and reads one named column from the first
     * row.
     */
    public static class ProviderSupplier implements IdSupplier {

        public String authority;
        public String path;
        public String[] projection;
        /**
         * checked is per instance, while cachedValue and available are static and shared by all
         * provider suppliers, subclasses included.
         */
        public boolean checked = false;
        public static String cachedValue;
        public static boolean available;

        public ProviderSupplier(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }


        @Override
        public boolean isSupported(Context ctx) {
            return true;
        }

        @Override
        public String getOaid(Context ctx) {
            if (TextUtils.isEmpty(ProviderSupplier.cachedValue)) {
                Cursor c = null;
                // The URI text begins with a decoded prefix; the authority is appended through
                // LogMessages.appendTwoPlain and the path after it.
                StringBuilder uriBuilder = MessageBuilder.createMessage(StringDecoder.decodeString(""));
                LogMessages.appendTwoPlain(uriBuilder, this.authority, "");
                uriBuilder.append(this.path);
                Uri uri = Uri.parse(uriBuilder.toString());
                try {
                    c = ctx.getContentResolver().query(uri, null, null, this.projection, null);
                    if (c != null) {
                        // An empty cursor or a missing column makes getString throw; the catch
                        // below then leaves the cache null.
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(StringDecoder.decodeString(""));
                        ProviderSupplier.cachedValue = c.getString(columnIndex);
                    }

                } catch (Throwable exx) {
                    // A failure clears the cache so the next call queries again.
                    ProviderSupplier.cachedValue = null;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            return ProviderSupplier.cachedValue;
        }

        @Override
        public boolean prepare(Context ctx) {
            // Once checked, the stored answer is returned without asking PackageManager again.
            if (this.checked) {
                return ProviderSupplier.available;
            } else if (ctx == null) {
                return false;
            } else {
                try {
                    PackageManager p = PackageManagerProvider.getPackageManager(ctx);
                    // resolveContentProvider returns null when no installed provider has this
                    // authority.
                    ProviderSupplier.available = (p != null) && (p.resolveContentProvider(this.authority, 0) != null);
                } catch (Throwable ignore) {
                    ProviderSupplier.available = false;
                }

                this.checked = true;
                return ProviderSupplier.available;
            }
        }
    }

    /**
     * Service supplier configured by a package, an optional service class, an optional action and
     * an interface descriptor. isSupported binds and waits; getOaid sends one transaction built
     * from getTargetPackage, getSignatureHash, getQueryKey and getTransactionCode. Subclasses
     * override these; the defaults send no arguments and code 1.
     */
    public static class BaseServiceSupplier implements IdSupplier {

        /**
         * Created once with count 1 and handed to every ServiceConnector built by any service
         * supplier.
         */
        public static final CountDownLatch connectedLatch;

        public String packageName;
        public String serviceName;
        public String action;
        public String descriptor;
        public ServiceConnector connection;

        /**
         * These caches are static, so every service supplier shares one value and one availability
         * answer.
         */
        public static String cachedOaid;
        public static boolean cachedAvailable;
        public static boolean checked;

        static {
            connectedLatch = new CountDownLatch(1);
        }

        public BaseServiceSupplier(String packageName, String serviceName, String action, String descriptor) {
            this.packageName = packageName;
            this.serviceName = serviceName;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * Binder transaction code passed to transact; ServiceSupplierB and ServiceSupplierC return
         * 2.
         */
        public int getTransactionCode() {
            return 1;
        }

        @Override
        public boolean isSupported(Context ctx) {
            // Without a context or a package name nothing is bound and setup fails.
            if ((ctx != null) && (!TextUtils.isEmpty(this.packageName))) {

                if (this.connection == null) {
                    this.connection = new ServiceConnector(descriptor, BaseServiceSupplier.connectedLatch);
                }
                Intent it = new Intent();
                // With no service name the intent is only restricted to the package, and the
                // system resolves the service from the action; with one, the exact component is
                // targeted.
                if (TextUtils.isEmpty(this.serviceName)) {
                    it.setPackage(this.packageName);
                } else {
                    ComponentName cpn = new ComponentName(this.packageName, this.serviceName);
                    it.setComponent(cpn);
                }
                if (!TextUtils.isEmpty(this.action)) {
                    it.setAction(this.action);
                }
                return this.connection.bindAndWait(ctx, it);
            } else {
                return false;
            }
        }


        /**
         * Returning null means transactForString writes nothing for this slot.
         */
        public String getTargetPackage(Context ctx) {
            return null;
        }

        public String getQueryKey() {
            return null;
        }

        public String getSignatureHash(Context ctx) {
            return null;
        }

        @Override
        public String getOaid(Context ctx) {
            // Fetches only while the shared cache is empty, and only after isSupported has bound;
            // otherwise connection or proxy is null and the cached value, possibly null, is
            // returned.
            if (TextUtils.isEmpty(BaseServiceSupplier.cachedOaid)) {
                ServiceConnector srv = this.connection;
                if (srv != null) {
                    RemoteServiceProxy rp = srv.proxy;
                    if (rp != null) {
                        try {
                            String targetPackage = this.getTargetPackage(ctx);
                            String signatureHash = this.getSignatureHash(ctx);
                            String queryKey = this.getQueryKey();
                            int transactionCode = this.getTransactionCode();
                            cachedOaid = rp.transactForString(targetPackage, signatureHash, queryKey, transactionCode);
                            // The connection is released once a value has been obtained.
                            if ((!TextUtils.isEmpty(cachedOaid)) && (this.connection != null)) {
                                ctx.unbindService(connection);
                            }
                            return cachedOaid;
                        } catch (Throwable exx) {
                        }
                    }
                }
            }
            return BaseServiceSupplier.cachedOaid;
        }

        @Override
        public boolean prepare(Context ctx) {
            // The first full check stores its answer in the static fields, and later calls reuse
            // it.
            if (BaseServiceSupplier.checked) {
                return BaseServiceSupplier.cachedAvailable;
            } else {
                boolean origin = true;
                boolean result = false;

                if ((ctx != null) && (!TextUtils.isEmpty(this.packageName))) {
                    PackageInfo packageinfo;

                    try {
                        packageinfo = PackageManagerProvider.getPackageManager(ctx).getPackageInfo(this.packageName, 0);
                        // getLongVersionCode exists from API 28; older versions read the int
                        // versionCode field.
                        if (Build.VERSION.SDK_INT >= 28) {
                            return (packageinfo != null) && (packageinfo.getLongVersionCode() >= 1) ? origin:false;
                        } else {
                            // A version code of at least 1 counts as installed; a package that is
                            // not installed makes getPackageInfo throw, and the catch returns
                            // false.
                            result = (packageinfo != null) && (packageinfo.versionCode >= 1);
                        }
                    } catch (Throwable packageinfoEx) {
                        return false;
                    }
                }
                BaseServiceSupplier.cachedAvailable = result;
                BaseServiceSupplier.checked = true;
                return BaseServiceSupplier.cachedAvailable;
            }
        }
    }

    /**
     * Shared contract: prepare checks whether the source exists, isSupported does any setup, and
     * getOaid returns the value or null.
     */
    public interface IdSupplier {
        String getOaid(Context context);

        boolean isSupported(Context context);

        boolean prepare(Context context);
    }

    // Selects the supplier for the device manufacturer; stays null when no manufacturer matches.
    static {
        IdSupplier idSupplier = null;
        int i = -1;
        // The hashCode switch narrows the choice, and each case then confirms it with equals,
        // because different strings can share a hash.
        String oem = Build.MANUFACTURER.toUpperCase();
        int code = oem.hashCode();
        switch (code) {
            case 2634924:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 0;
                break;
            case 1670208650:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 1;
                break;
            case 68924490:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 2;
                break;
            case 1972178256:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 3;
                break;
            case 2141820391:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 4;
                break;
            case 2018896:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 5;
                break;
            case 89198:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 6;
                break;
            case -1712043046:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 7;
                break;
            case -2053026509:
                if (oem.equals(StringDecoder.decodeString(""))   == true)
                    i = 8;
                break;
            case -1134767290:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 9;
                break;
            case 2255112:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 10;
                break;
            case 2432928:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 11;
                break;
            case 77852109:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 12;
                break;
            case 73239724:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 13;
                break;
            case -1706170181:
                if (oem.equals(StringDecoder.decodeString("")) == true)
                    i = 14;
                break;
        }
        // Maps the match index to a supplier; several indexes share a type: 0 and 10 use
        // ProviderSupplierB, 2 to 4 use ServiceSupplierD, 6 and 8 use ServiceSupplierF, and 9, 12
        // and 14 use ReflectionSupplier.
        switch (i) {
            case 0:
                idSupplier = new ProviderSupplierB();
                break;
            case 1:
                idSupplier = new IdentifierManager.ServiceSupplierC();
                break;
            case 2:
                idSupplier = new IdentifierManager.ServiceSupplierD();
                break;
            case 3:
                idSupplier = new ServiceSupplierD();
                break;
            case 4:
                idSupplier = new ServiceSupplierD();
                break;
            case 5:
                idSupplier = new ServiceSupplierB();
                break;
            case 6:
                idSupplier = new ServiceSupplierF();
                break;
            case 7:
                idSupplier = new ServiceSupplierE();
                break;
            case 8:
                idSupplier = new ServiceSupplierF();
                break;
            case 9:
                idSupplier = new ReflectionSupplier();
                break;
            case 10:
                idSupplier = new ProviderSupplierB();
                break;
            case 11:
                idSupplier = new SignatureSupplier();
                break;
            case 12:
                idSupplier = new ReflectionSupplier();
                break;
            case 13:
                idSupplier = new ProviderColumnSupplier();
                break;
            case 14:
                idSupplier = new ReflectionSupplier();
                break;
        }

        supplier = idSupplier;
    }

}
