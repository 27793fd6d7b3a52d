/* Stand-in for VENDOR (com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit), which no registry serves. */
package com.huawei.appgallery.serviceverifykit.api;

public class ServiceVerifyKit {
}
