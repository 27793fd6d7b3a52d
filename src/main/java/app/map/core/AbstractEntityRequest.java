/*
 * Base for requests that send the string from getBody as the request entity. getRequestHead builds
 * a header map, one of whose values comes from DeviceUtils.getEncryptedDeviceInfo. getEntityBytes
 * encodes the body with a charset name from StringDecoder.
 */
package app.map.core;

import android.content.Context;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract HTTP request that sends a string body as the entity.
 */
public abstract class AbstractEntityRequest<T, V>
        extends AbstractRequest<T, V> {

    public abstract String getBody();

    public AbstractEntityRequest(Context context, T self) {
        super(context, self);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getRequestHead() {
        // Each buildHeaderKey call takes the key returned by the one before, so the three calls
        // must run in this order. The last key returned is the one that receives the device info.
        HashMap<String, String> headers = new HashMap<>(16);
        String headerKey = StringDecoder.decodeString("");

        headerKey = LogMessages.buildHeaderKey("", headers, headerKey, "");

        headerKey = LogMessages.buildHeaderKey("", headers, headerKey, "");

        headerKey = LogMessages.buildHeaderKey("", headers, headerKey, "");

        String headerValue = DeviceUtils.getEncryptedDeviceInfo(context);
        headers.put(headerKey, headerValue);

        headers.put(
                StringDecoder.decodeString(""),
                String.format(Locale.US, StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")));

        headers.put(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""));

        return headers;
    }

    @Override
    public byte[] getEntityBytes() {
        // Stays null if getBody returns null or throws, or if the charset name is unsupported,
        // because every Throwable is caught.
        byte[] postBytes = null;
        try {
            postBytes = getBody().getBytes(StringDecoder.decodeString(""));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return postBytes;
    }
}
