package com.g.bratanix;

import java.io.Serializable;

/**
 * The one-click login aggregator SDK's response (the SDK is not served), written from its callers: the client id,
 * the result code (GyCode's; 30000 is success), the carrier and the message (a JSON text).
 */
public class GYResponse implements Serializable {
    public static final int SUCCESS = 30000;

    private final String gyuid;
    private final int code;
    private final int operator;
    private String msg;

    public GYResponse(String gyuid, int code, int operator, String msg) {
        this.gyuid = gyuid;
        this.code = code;
        this.operator = operator;
        this.msg = msg;
    }

    public GYResponse(GYResponse response, int code) {
        this(response.gyuid, code, response.operator, response.msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return "GYResponse{gyuid=" + gyuid + ", code=" + code + ", operator=" + operator + ", msg=" + msg + "}";
    }
}
