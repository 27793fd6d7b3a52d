/* Stand-in for VENDOR (com.huawei.agconnect.core.ServiceDiscovery), which no registry serves. */
package com.huawei.agconnect.core;

public class ServiceDiscovery {
}
