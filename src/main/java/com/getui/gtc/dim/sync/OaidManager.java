/*
 * Picks one vendor-specific strategy when the class loads and uses it to read a device identifier
 * string (named OAID here), which callers get through static `init` and `getOaid` calls. Each
 * strategy implements `IdSupplier` in one of three ways: by querying a content provider, by
 * calling a system class through reflection, or by binding a service and making a raw Binder
 * transaction through `IdInterface` and `IdServiceConnection`. `init` must run first. It stores
 * the application context, asks the supplier whether it is supported, and only then calls
 * `isReady`, which binds the service for the service-based suppliers. `getOaid` returns null until
 * all of that has succeeded, and suppliers cache the first non-empty id they read.
 */
package com.getui.gtc.dim.sync;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OaidManager {

    /**
     * Set once in the static block below. It is null when the manufacturer matches no branch, and
     * then `init` returns early and `getOaid` always returns null.
     */
    public static final IdSupplier supplier;
    /**
     * Volatile so that double-checked locking in `getInstance` never hands another thread a partly
     * built object.
     */
    public static volatile OaidManager instance;
    public static Context appContext;
    /**
     * Written by `init`; `ready` is only ever computed when `supported` is true, so `ready`
     * implies `supported`.
     */
    public static boolean supported = false;
    public static boolean ready = false;
    public static ThreadPoolExecutor executor;
    public Listener2 listener = null;

    static {
        // Pick the vendor-specific supplier by device manufacturer
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        IdSupplier selected;

        // Each branch compares the upper-cased manufacturer with decoded names, and the first
        // match wins; a name listed in two branches would only ever reach the earlier one.
        if (manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))) {
            selected = new SignatureServiceSupplier();
        } else if (manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ProviderSupplierB();
        } else if (manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ReflectiveSupplier();
        } else if (manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ServiceSupplierD();
        } else if (manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ProviderSupplierC();
        } else if (manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ServiceSupplierC();
        } else if (manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))
                || manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ServiceSupplierB();
        } else if (manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ServiceSupplierE();
        } else if (manufacturer.equals(StringDecoder.decode(""))) {
            selected = new VersionTwoServiceSupplier();
        } else if (manufacturer.equals(StringDecoder.decode(""))) {
            selected = new ClientProviderSupplier();
        } else {
            selected = null;
        }

        supplier = selected;
    }

    public interface Listener2 {
    }

    /**
     * Lazily creates the singleton. The unsynchronized outer null check keeps later calls
     * lock-free, and the inner check stops two racing threads from both constructing it.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before `getOaid`: it does nothing for a null context or an unsupported
     * manufacturer, leaving `ready` false.
     */
    public static void init(Context context) {
        if (supplier == null || context == null) {
            return;
        }

        // The application context is kept because it lives as long as the process, whereas the
        // passed context may belong to a short-lived component.
        appContext = context.getApplicationContext();
        // `checkSupport` reads `appContext`, so it has to follow the assignment above.
        supported = checkSupport();

        if (supported) {
            // For service-based suppliers this binds the service and waits up to one second for
            // the connection before returning.
            ready = supplier.isReady(appContext);
        }
    }

    /**
     * Returns null when `init` has not run, support failed or the service was not ready; any
     * exception the supplier throws is swallowed and also yields null.
     */
    public static String getOaid() {
        try {
            if (appContext != null && supplier != null && ready) {
                return supplier.getOaid(appContext);
            }
            return null;
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Shares the same guard as `getOaid`, so it returns false before `init` has stored a context.
     */
    public static boolean checkSupport() {
        try {
            if (appContext != null && supplier != null) {
                return supplier.isSupported(appContext);
            }
            return false;
        } catch (Throwable throwable) {
        }
        return false;
    }


    /**
     * Reads the id from a content provider at a URI built from a decoded prefix, the authority and
     * the path, taking one named column from the first row.
     */
    public static class ProviderSupplier implements IdSupplier {

        /**
         * `checked` belongs to each instance, but `supported` and `cachedOaid` are static and so
         * shared by every `ProviderSupplier` subclass.
         */
        public boolean checked = false;
        public static boolean supported;

        public String authority;
        public String path;
        /**
         * Passed to `query` as the fourth argument, which is the selection arguments rather than
         * the projection. It stays null unless a subclass sets it.
         */
        public String[] projection;

        /**
         * cached OAID value in memory
         */
        public static String cachedOaid;

        public ProviderSupplier(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            // Memoizes the answer after the first call with a non-null context; a null context
            // returns false without recording anything.
            if (checked) return supported;
            if (context == null) return false;
            try {
                PackageManager pm = context.getPackageManager();
                // `resolveContentProvider` returns null when no installed provider has this
                // authority.
                supported = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable e) {
                supported = false;
            }
            // Set even after an exception, so a failed lookup is not retried.
            checked = true;

            return supported;
        }

        @Override
        public String getOaid(Context context) {
            // Queries only while the cache is empty, so a failed or empty read is attempted again
            // on the next call.
            if (TextUtils.isEmpty(cachedOaid)) {
                StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
                LogMessages.appendSegment(builder, authority, "");
                Uri uri = Uri.parse(builder.append(path).toString());
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(uri, null, null, projection, null);
                    if (cursor != null) {
                        // If the cursor has no rows or lacks the column (`getColumnIndex` gives
                        // -1), `getString` throws, and the catch below resets the cache to null.
                        cursor.moveToFirst();
                        cachedOaid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    }
                } catch (Throwable e) {
                    cachedOaid = null;
                } finally {
                    // Runs on every path, including after an exception, so the cursor never stays
                    // open.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return cachedOaid;
        }

        @Override
        public final boolean isReady(Context context) {
            // There is no connection to prepare, so readiness is immediate.
            return true;
        }
    }

    /**
     * Gets the id by calling a provider method through a `ContentProviderClient` and reading a
     * status code and value from the returned `Bundle`. Unlike `ProviderSupplier`, its state lives
     * in each instance.
     */
    public static final class ClientProviderSupplier implements IdSupplier {

        public boolean supported = false;
        public boolean checked = false;

        public String cachedOaid = null;

        @Override
        public final boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }

            if (context == null) {
                return false;
            }

            try {
                PackageManager packageManager = context.getPackageManager();
                // Memoized like `ProviderSupplier.isSupported`: any exception counts as
                // unsupported and is not retried.
                supported = packageManager != null && packageManager.resolveContentProvider(StringDecoder.decode(""), 0) != null;
            } catch (Throwable e) {
                supported = false;
            }

            checked = true;
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            try {
                if (TextUtils.isEmpty(cachedOaid)) {
                    Uri uri = Uri.parse(StringDecoder.decode(""));
                    // Returns null when no provider serves this URI; the bundle then stays null
                    // and the cached value is returned.
                    ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
                    Bundle bundle = null;
                    if (client != null) {
                        bundle = client.call(StringDecoder.decode(""), null, null);
                        try {
                            // On Android N and later the client is released through a no-argument
                            // method looked up by decoded names; earlier releases use `release()`.
                            // Errors here are ignored, so a failed release does not discard the
                            // bundle already received.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Class clientClass = Class.forName(StringDecoder.decode(""));
                                clientClass.getMethod(StringDecoder.decode("")).invoke(client);
                            } else {
                                client.release();
                            }
                        } catch (Throwable e) {
                        }
                    }

                    if (bundle == null) {
                        return cachedOaid;
                    }

                    // A missing key yields -1, and only code 0 stores the value. For example, a
                    // bundle holding code 1 leaves the cache empty, so the method returns null and
                    // retries on the next call.
                    int responseCode = bundle.getInt(StringDecoder.decode(""), -1);
                    if (responseCode == 0) {
                        cachedOaid = bundle.getString(StringDecoder.decode(""));
                    }
                }
            } catch (Throwable e) {
                cachedOaid = null;
            }

            return cachedOaid;
        }

        @Override
        public final boolean isReady(Context context) {
            return true;
        }
    }

    /**
     * Only fixes the authority and path; querying and caching come from `ProviderSupplier`.
     */
    public static final class ProviderSupplierB extends ProviderSupplier {

        public ProviderSupplierB() {
            super(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Uses an empty path, and when the authority does not resolve it decides support by reading a
     * version value from a second provider URI.
     */
    public static final class ProviderSupplierC extends ProviderSupplier {

        public ProviderSupplierC() {
            super(StringDecoder.decode(""), "");
        }

        @Override
        public final boolean isSupported(Context context) {
            // If the base authority resolves, the version query is skipped and the supplier counts
            // as supported.
            if (!super.isSupported(context)) {
                Uri uri = Uri.parse(StringDecoder.decode(""));
                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecoder.decode("")}, null);
                    // A null cursor returns false without setting `checked`, so the next call
                    // queries again.
                    if (cursor == null) return false;

                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
                    if (columnIndex >= 0) {
                        String idsVersion = cursor.getString(columnIndex);

                        // An empty version also returns without caching, just like the null cursor
                        // above.
                        if (TextUtils.isEmpty(idsVersion)) return false;

                        // Supported only when the version text equals one decoded expected value
                        // exactly.
                        supported = StringDecoder.decode("").equals(idsVersion);
                    } else {
                        supported = false;
                    }
                } catch (Throwable e) {
                    supported = false;
                    // Exceptions likewise leave `checked` false, so the probe repeats on later
                    // calls.
                    return false;
                }
            } else {
                supported = true;
            }

            checked = true;
            return supported;
        }

        @Override
        public final String getOaid(Context context) {
            // Sets the selection arguments before each delegated query; `ProviderSupplier.getOaid`
            // reads this field.
            projection = new String[]{StringDecoder.decode("")};
            return super.getOaid(context);
        }
    }


    /**
     * Binds a vendor service by package, optional component and optional action, then asks it for
     * the id through one Binder transaction whose code is `getVersion()`.
     */
    public static class ServiceSupplier implements IdSupplier {

        public String packageName;
        public String componentName;
        public String action;
        public String descriptor;

        /**
         * Static, so every `ServiceSupplier` subclass shares one support flag, one cached id and
         * one latch. The latch counts down only once, so after the first connection any later wait
         * returns at once.
         */
        public static boolean checked;
        public static boolean supported;
        public static String cachedOaid;
        public static final CountDownLatch latch = new CountDownLatch(1);

        /**
         * Created lazily in `isReady` and reused by `getOaid` to reach the bound interface.
         */
        public IdServiceConnection connection;

        public ServiceSupplier(String packageName, String componentName, String action, String descriptor) {
            this.packageName = packageName;
            this.componentName = componentName;
            this.action = action;
            this.descriptor = descriptor;
        }

        /**
         * These three hooks return null by default, and `transactString` then writes nothing for
         * them; `SignatureServiceSupplier` overrides all three.
         */
        public String getPackageName(Context context) {
            return null;
        }

        public String getSignature(Context context) {
            return null;
        }

        public String getPath() {
            return null;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) return supported;
            boolean installed = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo pi;
                try {
                    // `getPackageInfo` throws when the package is not installed, so the catch
                    // returns false without setting `checked`.
                    pi = context.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and later the answer is returned straight away, without updating
                    // `checked` or `supported`, so each call asks the package manager again.
                    if (Build.VERSION.SDK_INT >= 28) {
                        return pi != null && pi.getLongVersionCode() >= 1L;
                    }
                } catch (Throwable e) {
                    return false;
                }
                // Before API 28 the package counts as installed only if its int `versionCode` is
                // positive.
                if (pi != null && pi.versionCode > 0) {
                    installed = true;
                }
            }
            supported = installed;
            checked = true;

            return supported;
        }

        /**
         * Used as the Binder transaction code in `getOaid`; some subclasses override it to 2.
         */
        public int getVersion() {
            return 1;
        }

        @Override
        public String getOaid(Context context) {
            // Works only after `isReady` has bound the service and obtained an interface;
            // otherwise it returns whatever is cached, which may be null.
            if (TextUtils.isEmpty(cachedOaid) && connection != null && connection.idInterface != null) {
                IdInterface idInterface = connection.idInterface;
                try {

                    cachedOaid = idInterface.transactString(getPackageName(context), getSignature(context), getPath(), getVersion());
                    // Unbinds only once a non-empty id arrives, so after an empty reply the
                    // connection stays bound for the next attempt.
                    if (!TextUtils.isEmpty(cachedOaid)) {
                        if (connection != null) {
                            context.unbindService(connection);
                        }
                    }
                } catch (Throwable e) {
                }
            }
            return cachedOaid;
        }

        @Override
        public boolean isReady(Context context) {
            if (context != null && !TextUtils.isEmpty(packageName)) {
                if (connection == null) {
                    // Every connection is given the shared static latch.
                    connection = new IdServiceConnection(descriptor, latch);
                }

                Intent intent = new Intent();
                // With no component name the intent targets the package only; `ServiceSupplierD`
                // takes this path and relies on its action to pick the service.
                if (TextUtils.isEmpty(componentName)) {
                    intent.setPackage(packageName);
                } else {
                    intent.setComponent(new ComponentName(packageName, componentName));
                }
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }

                // Returns the result of `bindService` even if the binder did not arrive within the
                // wait, in which case `idInterface` stays null.
                return connection.bind(context, intent);
            }
            return false;
        }
    }

    /**
     * Targets an explicit component with no action and uses transaction code 2.
     */
    public static final class VersionTwoServiceSupplier extends ServiceSupplier {

        public VersionTwoServiceSupplier() {
            super(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
        }

        @Override
        public final int getVersion() {
            return 2;
        }
    }

    /**
     * Passes no component name, so its service is matched by package and action.
     */
    public static final class ServiceSupplierD extends ServiceSupplier {

        public ServiceSupplierD() {
            super(StringDecoder.decode(""), null, StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
    }

    /**
     * Explicit component, no action, and the default transaction code 1.
     */
    public static final class ServiceSupplierB extends ServiceSupplier {

        public ServiceSupplierB() {
            super(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
        }
    }

    /**
     * Same shape as `ServiceSupplierB`, with its own decoded package, component and descriptor.
     */
    public static final class ServiceSupplierC extends ServiceSupplier {

        public ServiceSupplierC() {
            super(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""));
        }
    }

    /**
     * Sets both component and action and uses transaction code 2.
     */
    public static final class ServiceSupplierE extends ServiceSupplier {
        public ServiceSupplierE() {
            super(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public final int getVersion() {
            return 2;
        }
    }

    /**
     * Sends the calling app's package name, its signing-certificate hash and a decoded path as the
     * transaction arguments.
     */
    public static final class SignatureServiceSupplier extends ServiceSupplier {

        /**
         * Hides the inherited `packageName`. The superclass field still names the target service
         * package used by `isSupported` and `isReady`, while this field holds the calling app's
         * own package.
         */
        public String packageName;

        /**
         * cached signature value in memory
         */
        public String signatureHash;

        public SignatureServiceSupplier() {
            super(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            return packageName;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignature(Context context) {
            if (TextUtils.isEmpty(signatureHash)) {
                try {
                    packageName = getPackageName(context);
                    // If the package has no signatures the hash stays null and is recomputed on
                    // the next call.
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    if (info.signatures != null && info.signatures.length > 0) {
                        // Hashes only the first signature, with an algorithm chosen by decoded
                        // name.
                        byte[] hashByteArray = MessageDigest.getInstance(StringDecoder.decode("")).digest(info.signatures[0].toByteArray());
                        StringBuilder result = new StringBuilder();
                        for (byte b : hashByteArray) {
                            // `(b & 0xFF) | 0x100` always yields three hex digits, and
                            // `substring(1, 3)` keeps the last two, giving zero-padded pairs. For
                            // example, byte 0x0A becomes 0x10A, then "10a", then "0a"; byte -1
                            // becomes 0x1FF, then "1ff", then "ff".
                            result.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }

                        signatureHash = result.toString();
                    }
                } catch (Throwable e) {
                }
            }

            return signatureHash;
        }

        @Override
        public final String getPath() {
            return StringDecoder.decode("");
        }
    }


    /**
     * A hand-written Binder proxy that sends a fixed argument layout under the given descriptor.
     */
    public static final class IdInterface implements IInterface {
        public IBinder remote;
        public String descriptor;

        public IdInterface(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        public static IdInterface asInterface(IBinder binder, String descriptor) {
            if (binder == null) return null;

            // Returns the local object when the binder lives in this process; otherwise it wraps
            // the remote binder.
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof IdInterface) {
                return (IdInterface) iInterface;
            } else {
                return new IdInterface(binder, descriptor);
            }
        }

        /**
         * Writes the non-empty arguments after the interface token, transacts with the given code
         * and reads a string reply; returns an empty string on failure.
         */
        public final String transactString(String packageNameStr, String signatureStr, String pathStr, int code) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = "";
            try {
                // The interface token comes first so the receiving side can check it against its
                // descriptor before reading any arguments.
                data.writeInterfaceToken(descriptor);
                // Empty arguments are skipped rather than written as placeholders, so the service
                // receives only the non-empty ones, in order.
                if (!TextUtils.isEmpty(packageNameStr)) {
                    data.writeString(packageNameStr);
                }

                if (!TextUtils.isEmpty(signatureStr)) {
                    data.writeString(signatureStr);
                }
                if (!TextUtils.isEmpty(pathStr)) {
                    data.writeString(pathStr);
                }
                // Flag 0 makes a blocking call that waits for the reply parcel.
                remote.transact(code, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply; the catch below
                // then turns it into an empty string.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception recycleError) {
                }
                result = "";
            }
            return result;
        }

        @Override
        public final IBinder asBinder() {
            return remote;
        }
    }

    /**
     * Turns the asynchronous `bindService` callback into a blocking bind, using the latch to wait
     * for `onServiceConnected`.
     */
    public static final class IdServiceConnection implements ServiceConnection {
        public CountDownLatch latch;
        public String descriptor;

        public IdInterface idInterface;
        public IBinder binder;

        public IdServiceConnection(String descriptor, CountDownLatch latch) {
            this.descriptor = descriptor;
            this.latch = latch;
        }

        public final boolean bind(Context context, Intent intent) {
            if (context == null) return false;
            // Once an interface has been obtained, later calls return true without binding again.
            if (idInterface != null) return true;
            try {
                boolean bindResult = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // A timeout does not throw; the binder may still be null, and `asInterface` then
                // gives a null interface.
                latch.await(1L, TimeUnit.SECONDS);
                idInterface = IdInterface.asInterface(binder, descriptor);

                return bindResult;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder is stored before the count-down; `CountDownLatch` guarantees the
                // thread returning from `await` sees the stored value.
                binder = service;
                latch.countDown();
            } catch (Throwable e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes the next `bind` call go through `bindService` again.
            idInterface = null;
            binder = null;
        }
    }

    /**
     * Loads a class by decoded name, creates it with its no-argument constructor, and calls a
     * method on it that takes a single `Context`.
     */
    public static final class ReflectiveSupplier implements IdSupplier {

        /**
         * cached OAID value in memory
         */
        public static String cachedOaid;

        /**
         * Set by `isSupported`. If `getOaid` runs before it is set, the resulting exception is
         * caught and the method returns null.
         */
        public Class serviceClass = null;

        @SuppressLint("PrivateApi")
        @Override
        public final boolean isSupported(Context context) {
            // Not memoized: the class is looked up again on every call.
            try {
                serviceClass = Class.forName(StringDecoder.decode(""));
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public final String getOaid(Context context) {
            // The reflective call is made only while the static cache is empty; a failure resets
            // the cache to null so the next call tries again.
            if (TextUtils.isEmpty(cachedOaid)) {
                try {
                    final Object instance = serviceClass.newInstance();
                    Method method = serviceClass.getMethod(StringDecoder.decode(""), Context.class);
                    cachedOaid = String.valueOf(method.invoke(instance, context));
                } catch (Throwable e) {
                    cachedOaid = null;
                }
            }
            return cachedOaid;
        }

        @Override
        public final boolean isReady(Context context) {
            // Nothing needs binding, so readiness is immediate.
            return true;
        }
    }

    /**
     * The contract `OaidManager` drives in a fixed order: `isSupported`, then `isReady`, both from
     * `init`, and finally `getOaid`.
     */
    public interface IdSupplier {

        boolean isSupported(Context context);

        String getOaid(Context context);

        boolean isReady(Context context);
    }
}
