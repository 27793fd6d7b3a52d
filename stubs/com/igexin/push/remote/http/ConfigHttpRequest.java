/* Stand-in for the Getui push SDK's internal class (com.igexin.push.remote.http.ConfigHttpRequest), which no registry serves. */
package com.igexin.push.remote.http;

public class ConfigHttpRequest {

    public ConfigHttpRequest(com.igexin.push.core.network.ConfigTask p0) {
    }

    public ConfigHttpRequest() {
    }
}
