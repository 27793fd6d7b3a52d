/* Stand-in for an internal of the EFS log SDK (com.efs.sdk), which no registry serves: an HTTP answer: the status, the body and the pairs read from it. */
package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
    public boolean succ;
    public String data = "";
    public final Map<String, String> extra = new HashMap<>();
    private int httpCode;
    private String bizCode = "";
    private String reqUrl = "";

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        this.succ = httpCode >= 200 && httpCode < 300;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    @Override
    public String toString() {
        return httpCode + " " + bizCode + " " + reqUrl + " " + data;
    }
}
