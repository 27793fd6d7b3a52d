/* Stand-in for VENDOR (com.huawei.hms.framework.network.grs.request.ServiceUnavailableCache), which no registry serves. */
package com.huawei.hms.framework.network.grs.request;

public class ServiceUnavailableCache {
}
