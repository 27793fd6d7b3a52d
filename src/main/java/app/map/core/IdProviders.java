/*
 * Groups the kinds of device-id provider; the class has a private constructor and is never
 * instantiated. Remote splits a server round trip into building the parameters and request text,
 * then parsing the answer body.
 */
package app.map.core;

import android.content.Context;

import java.util.Map;

/**
 * The kinds of device-id provider the SDK asks for an id.
 */
public final class IdProviders {

    private IdProviders() {
    }

    /** A provider that asks a server: it builds the request from the device's ids and reads the id from the answer. */
    public interface Remote extends DeviceIds.IdProvider {
        Map<String, String> buildParams();

        String buildRequest(String settingId, String first, String second, String telephonyId);

        String parseResponse(Context context, String body);
    }
}
