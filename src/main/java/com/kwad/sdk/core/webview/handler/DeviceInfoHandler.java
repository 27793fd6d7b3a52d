/*
 * Answers a JavaScript call with a snapshot of app, SDK, device, screen and network properties.
 * handleJsCall ignores its string argument, builds a fresh DeviceInfo through create and passes it
 * to the callback's onSuccess; there is no error path. create reads app identity from the
 * ContextService obtained via ServiceProvider and takes hardware and system values from utility
 * classes. The handler keeps no state, so onDestroy has nothing to release.
 */
package com.kwad.sdk.core.webview.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calralin.json.annotation.KsJson;
import com.kwad.sdk.ui.kwai.DensityUtils;
import com.kwad.sdk.components.ComponentManager;
import com.kwad.sdk.components.CryptoComponent;
import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.core.webview.kwai.JsCallback;
import com.kwad.sdk.core.webview.kwai.JsHandler;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.DeviceIdUtils;
import com.kwad.sdk.utils.HardwareUtils;
import com.kwad.sdk.utils.LocaleUtils;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.SystemInfoUtils;

import app.text.StringDecoder;

public final class DeviceInfoHandler
  implements JsHandler
{
  @Override
  @NonNull
  public final String getKey()
  {
    return StringDecoder.decodeString("");
  }

  @Override
  public final void handleJsCall(String paramString, @NonNull JsCallback paramJsCallback)
  {
    // A new snapshot is built on every call rather than cached, so repeated calls re-read every
    // value.
    paramJsCallback.onSuccess(DeviceInfo.create());
  }

  @Override
  public final void onDestroy()
  {
  }

  /**
   * Annotated for JSON conversion, and its fields form the reply's content. create assigns every
   * field except extraInfo, which stays null when no crypto component is available.
   */
  @KsJson
  public static final class DeviceInfo
    extends BaseJsonModel
  {
    public String appChannel;
    public String appId;
    public String appVersion;
    public int appVersionCode;
    public String batteryInfo;
    public int clientType;
    public String cpuInfo;
    public int screenDensity;
    public String deviceId;
    public String extraInfo;
    public String language;
    public String locale;
    public String macAddress;
    public String manufacturer;
    public String memorySize;
    public String model;
    public int navBarHeight;
    public String networkOperator;
    public String osVersion;
    public int platform;
    public String sdkPackageName;
    public String sdkVersion;
    public int sdkVersionCode;
    public String simOperator;
    public int statusBarHeight;
    public int storageSize;
    public String userId;
    public String wifiSsid;
    /**
     * screenWidth is a String while screenHeight is an int; create converts the width with
     * String.valueOf, so a width of 1080 is sent as "1080".
     */
    public String screenWidth;
    public int screenHeight;

    /**
     * Each ContextService value is looked up through a separate ServiceProvider.get call, while
     * the Context fetched once is reused for every context-based read below.
     */
    public static DeviceInfo create()
    {
      DeviceInfo localDeviceInfo = new DeviceInfo();
      localDeviceInfo.sdkVersion = StringDecoder.decodeString("");
      // A fixed constant, not read from the build or the device; platform and clientType below are
      // likewise hard-coded to 1.
      localDeviceInfo.sdkVersionCode = 3032500;
      localDeviceInfo.sdkPackageName = StringDecoder.decodeString("");
      localDeviceInfo.appVersion = ServiceProvider.get(ContextService.class).getAppVersion();
      localDeviceInfo.appVersionCode = ServiceProvider.get(ContextService.class).getAppVersionCode();
      localDeviceInfo.platform = 1;
      Context localContext = ServiceProvider.get(ContextService.class).getContext();
      localDeviceInfo.deviceId = DeviceIdUtils.getDeviceId(localContext);
      localDeviceInfo.appId = ServiceProvider.get(ContextService.class).getAppId();
      localDeviceInfo.appChannel = ServiceProvider.get(ContextService.class).getAppChannel();
      // userId is always sent as an empty string.
      localDeviceInfo.userId = "";
      localDeviceInfo.locale = LocaleUtils.getLocale();
      // The crypto component may be absent; extraInfo then stays null rather than empty.
      CryptoComponent localCryptoComponent = ComponentManager.get(CryptoComponent.class);
      if (localCryptoComponent != null)
        localDeviceInfo.extraInfo = localCryptoComponent.getExtraInfo();
      localDeviceInfo.screenWidth = String.valueOf(ScreenUtils.getScreenX(localContext));
      localDeviceInfo.manufacturer = HardwareUtils.getManufacturer();
      localDeviceInfo.model = HardwareUtils.getModel();
      localDeviceInfo.osVersion = HardwareUtils.getOsVersion();
      localDeviceInfo.clientType = 1;
      localDeviceInfo.memorySize = HardwareUtils.getMemorySize();
      localDeviceInfo.storageSize = HardwareUtils.getStorageSize();
      localDeviceInfo.cpuInfo = HardwareUtils.getCpuInfo();
      localDeviceInfo.batteryInfo = HardwareUtils.getBatteryInfo();
      localDeviceInfo.language = SystemInfoUtils.getLanguage();
      localDeviceInfo.screenHeight = HardwareUtils.getScreenY(localContext);
      localDeviceInfo.statusBarHeight = HardwareUtils.getStatusBarHeight(localContext);
      localDeviceInfo.networkOperator = SystemInfoUtils.getNetworkOperator(localContext);
      localDeviceInfo.wifiSsid = SystemInfoUtils.getWifiSsid();
      localDeviceInfo.macAddress = SystemInfoUtils.getMacAddress(localContext);
      localDeviceInfo.simOperator = SystemInfoUtils.getSimOperator(localContext);
      localDeviceInfo.screenDensity = DensityUtils.getDensity(localContext);
      // navBarHeight is not measured from the window; it is the result of converting a constant 50
      // dp through DensityUtils.dpToPx for this context.
      localDeviceInfo.navBarHeight = DensityUtils.dpToPx(localContext, 50.0F);
      return localDeviceInfo;
    }
  }
}
