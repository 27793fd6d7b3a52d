/*
 * Gets an app-specific identifier from a bound service, passing along this app's package name and
 * a hex digest of its signing certificate. fetchId() binds to a decoded component and action. The
 * connection callback puts the binder into a one-slot queue, and fetchId() blocks on take() to
 * receive it. It then calls queryAppId with the package name, the digest from getSignatureHash()
 * and a decoded third argument, and unbinds in finally. The blocking wait means fetchId() must run
 * on a thread other than the one delivering onServiceConnected. Failures anywhere yield "".
 */
package com.kwad.sdk.core.oaid.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

import app.text.StringDecoder;

public final class SignedIdReader
{
    public Context context;
    // Holds the binder delivered by the bound service until fetchId() takes it.
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    /**
     * Hands the binder to fetchId(); put() waits on a full slot, and only an interrupt is caught
     * here.
     */
    public ServiceConnection connection = new ServiceConnection()
    {
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            try
            {
                binderQueue.put(iBinder);
            }
            catch (InterruptedException e)
            {
            }
        }

        public final void onServiceDisconnected(ComponentName componentName)
        {
        }
    };

    public SignedIdReader(Context paramContext)
    {
        this.context = paramContext;
    }

    // Hex digest of this app's first signing certificate, or null if unavailable.
    private String getSignatureHash()
    {
        try
        {
            String str = this.context.getPackageName();
            PackageManager pm = this.context.getPackageManager();
            // An unknown package makes getPackageInfo throw; the catch below turns that into null.
            PackageInfo localPackageInfo = pm.getPackageInfo(str, PackageManager.GET_SIGNATURES);
            if (localPackageInfo == null)
            {
                return null;
            }
            Signature[] signatures = localPackageInfo.signatures;
            // A null or empty signature array falls through to the final return null.
            if (signatures != null)
            {
                int i = signatures.length;
                if (i > 0)
                {
                    byte[] signatureBytes = signatures[0].toByteArray();
                    // The digest algorithm name is decoded at run time; an unsupported name
                    // throws, and the method returns null.
                    MessageDigest localMessageDigest = MessageDigest.getInstance(StringDecoder.decodeString(""));
                    byte[] digest = localMessageDigest.digest(signatureBytes);
                    StringBuilder localStringBuilder = new StringBuilder();
                    int length = digest.length;
                    int j = 0;
                    while (j < length)
                    {
                        byte tmp = digest[j];
                        // OR-ing 0x100 forces a three-digit hex string, and substring(1, 3) keeps
                        // the last two digits, so each byte gives exactly two characters. For
                        // example, 0x0A gives 266, which is "10a", which becomes "0a", and byte -1
                        // gives 0x1FF, which is "1ff", which becomes "ff".
                        localStringBuilder.append(Integer.toHexString((tmp & 0xFF) | 0x100).substring(1, 3));
                        j += 1;
                    }
                    return localStringBuilder.toString();
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public final String fetchId()
    {
        String str = "";
        try
        {
            Intent localIntent = new Intent();
            localIntent.setComponent(new ComponentName(StringDecoder.decodeString(""), StringDecoder.decodeString("")));
            localIntent.setAction(StringDecoder.decodeString(""));
            // A false bind result skips the wait and leaves "".
            boolean bool = this.context.bindService(localIntent, this.connection, Context.BIND_AUTO_CREATE);
            StringBuilder localStringBuilder1 = new StringBuilder(StringDecoder.decodeString(""));
            localStringBuilder1.append(bool);
            if (bool)
            {
                try
                {
                    // Blocks until the service connection hands over its binder.
                    IBinder localIBinder = this.binderQueue.take();
                    com.kwad.sdk.core.oaid.aidl.IAppIdService.AppIdProxy localAppIdProxy = new com.kwad.sdk.core.oaid.aidl.IAppIdService.AppIdProxy(localIBinder);
                    String str2 = this.context.getPackageName();
                    // May be null when the certificate cannot be read; it is passed to the service
                    // as is.
                    String sign = getSignatureHash();
                    String strDecode = StringDecoder.decodeString("");
                    str = localAppIdProxy.queryAppId(str2, sign, strDecode);
                    StringBuilder localStringBuilder3 = new StringBuilder(StringDecoder.decodeString(""));
                    localStringBuilder3.append(str);
                }
                catch (Exception e)
                {
                }
                finally
                {
                    // Unbinds after the query whether it succeeded or threw, so each successful
                    // bind is matched by one unbind.
                    this.context.unbindService(this.connection);
                }
            }
        }
        catch (Exception localException2)
        {
        }
        return str;
    }
}
