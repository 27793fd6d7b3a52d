package app.net.callback;

/**
 * Stand-in for the QQ Connect SDK's default UI listener (the SDK is not served): ignores every answer, for
 * subclasses that take only some.
 */
public class NoOpResponseListener implements ResponseListener {
    @Override
    public void onSuccess(Object response) {
    }

    @Override
    public void onResponse(Response2 response) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int progress) {
    }
}
