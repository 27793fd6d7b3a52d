/*
 * Holds device, app and account strings as public fields, which stay null until a caller assigns
 * them. Nothing here checks or reads them, and the single constructor ignores its byte argument.
 */
package app.map.core;

public final class SdkParams {
    public String appVersion;
    public String apiKey;
    public String brand;
    public String carrier;
    public String channelId;
    public String deviceId;
    public String fingerprint;
    public String hardware;
    public String imei;
    public String language;
    public String locale;
    public String manufacturer;
    public String model;
    public String networkType;
    public String osVersion;
    public String packageName;
    public String region;
    public String screenSize;
    public String sdkVersion;
    public String serial;
    public String timezone;
    public String token;
    public String userAgent;

    public SdkParams(byte b) {
    }
}
