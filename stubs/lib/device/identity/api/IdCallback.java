/* Stand-in for the device-id library (lib.device.identity, not served): the answer to IdFetcher.init. */
package lib.device.identity.api;

public interface IdCallback {
    void onSuccess(String id);

    void onError(Exception e);
}
