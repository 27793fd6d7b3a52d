/*
 * createSigner always returns null, so every caller must handle a missing provider.
 */
package app.map.core;

/**
 * Makes the SDK's remote device-id provider; this build has none (no id server is configured), so the SDK keeps
 * to the ids it reads on the device.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static DeviceIds.IdProvider createSigner() {
        return null;
    }
}
