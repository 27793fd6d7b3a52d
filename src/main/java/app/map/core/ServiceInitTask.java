/*
 * Builds, the first time only, the RequestService kept on a shared CacheConfig. It is made from a
 * fixed encoded string and the device and app identifiers read here. The task then uploads the
 * cache and passes the int result to an optional callback.
 */
package app.map.core;

import android.content.Context;
import android.os.Build;

import app.net.DeviceUtils;
import app.text.StringDecoder;

public final class ServiceInitTask implements Runnable {
    public final Context context;
    public final CacheConfig cacheConfig;
    public final LogManager.ResultCallback callback;

    public ServiceInitTask(CacheConfig cacheConfig, Context context, LogManager.ResultCallback resultCallback) {
        this.cacheConfig = cacheConfig;
        this.context = context;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        try {
            // Locking on the LogManager class lets only one thread create the transform, and keeps
            // uploads apart from other code that locks the same class.
            synchronized (LogManager.class) {
                // Later runs reuse the existing service, so identifiers read at first build are
                // not refreshed.
                if (this.cacheConfig.transform == null) {
                    this.cacheConfig.transform = new RequestService(new UrlRequest(this.context, new Encryptor(), new EncodingTransformer(new PlainEncoder(new CipherTransform())), StringDecoder.decodeString("CBAqMyArHB95BzgDNSMLGAA2Dw8PDigzIzYneiQDOBofAB40GCh8LiwYMCQlPykPRCw6NjANHwEnAxUFJgsSI1srBQY8Ai8qAyMqHyIreC4lHjk+DhAfKDkHL3YnAxQaFicJGgwaARQuCw8EJzUHDCQMGFsOJgM6IT0/JwYlFh8iKQUOYwovKAkHNnM7Cy0+MBkUKAcvNi8qPAEJdRYWBSwuGWggBgANBiMNBR4="), AppInfoUtil.getChannel(this.context), DeviceIds.getTelephonyId(this.context), DeviceIds.getDeviceId(this.context), DeviceIds.getSimOperatorName(this.context), Build.MODEL, AppInfoUtil.getAppVersionInfo(this.context), AppInfoUtil.getRegion(this.context), Build.VERSION.RELEASE));
                }
                // The upload runs on every call, not just the one that built the service.
                int uploadCache = DeviceUtils.uploadCache(this.cacheConfig);
                if (this.callback != null) {
                    this.callback.onResult(uploadCache);
                }
            }
        } catch (Throwable th) {
            // Any failure, including one during upload, is reported here and the callback is not
            // called.
            ErrorReporter.reportThrowable(th, StringDecoder.decodeString("NT4="), StringDecoder.decodeString("KSwr"));
        }
    }
}
