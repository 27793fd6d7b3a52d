package app.net.callback;

/**
 * Stand-in for the QQ Connect SDK's error answer (the SDK is not served): a code, a message and a detail.
 */
public class Response2 {
    public final int code;
    public final String message;
    public final String detail;

    public Response2(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "code: " + code + ", message: " + message + ", detail: " + detail;
    }
}
