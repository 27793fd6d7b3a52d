/* Stand-in for VENDOR (com.huawei.updatesdk.core.framework.server.bean.ServerResponse), which no registry serves. */
package com.huawei.updatesdk.core.framework.server.bean;

public class ServerResponse {

    public static class ErrorType {
    
    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType NETWORK_ERROR;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType ILLEGAL_ARGUMENT;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType ACCESS_ERROR;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType PARSE_ERROR;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType INTERRUPTED;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType IO_ERROR;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType NO_NETWORK;

    public static com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType EMPTY_RESPONSE;
}

    public void fromJson(org.json.JSONObject p0) {
    }

    public void setRetCode(int p0) {
    }

    public void setErrorMsg(String p0) {
    }

    public int getRetCode() {
        return 0;
    }

    public Object getErrorMsg() {
        return null;
    }

    public Object toJson() {
        return null;
    }

    public void setErrorType(com.huawei.updatesdk.core.framework.server.bean.ServerResponse.ErrorType p0) {
    }
}
