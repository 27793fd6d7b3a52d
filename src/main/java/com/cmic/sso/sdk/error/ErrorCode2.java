/*
 * Pairs an integer error code with a message and offers a static factory that maps known codes to
 * their messages.
 */
package com.cmic.sso.sdk.error;

import app.text.StringDecoder;

public class ErrorCode2 {
    public int code;
    public String message;

    public ErrorCode2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * 根据错误码生成对应的错误信息
     * @param code 错误码
     */
    public static ErrorCode2 forCode(int code) {
        // Six codes get their own case; any other code falls to the default branch, which keeps
        // the caller's code and attaches one shared decoded message, so a new non-null object is
        // returned for every input.
        switch (code) {
            case 102102:
                return new ErrorCode2(102102,
                        StringDecoder.decodeString(""));
            case 102223:
                return new ErrorCode2(102223,
                        StringDecoder.decodeString(""));
            case 102508:
                return new ErrorCode2(102508,
                        StringDecoder.decodeString(""));
            case 200025:
                return new ErrorCode2(200025,
                        StringDecoder.decodeString(""));
            case 200039:
                return new ErrorCode2(200039,
                        StringDecoder.decodeString(""));
            case 200050:
                return new ErrorCode2(200050,
                        StringDecoder.decodeString(""));
            default:
                return new ErrorCode2(code, StringDecoder.decodeString(""));
        }
    }

    /**
     * Plain accessors over the public fields, which callers may also read or change directly.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
