package app.net.callback;

/**
 * Stand-in for the QQ Connect SDK's UI listener (the SDK is not served): the answer of a login or share request,
 * its error, its cancellation or a progress step.
 */
public interface ResponseListener {
    void onSuccess(Object response);

    void onResponse(Response2 response);

    void onCancel();

    void onProgress(int progress);
}
