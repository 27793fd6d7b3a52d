/*
 * Mutable holder grouping a URL, body bytes, multi-valued headers and a content type.
 */
package app.map.core;

import java.util.List;
import java.util.Map;

public final class HttpPayload {

    public String url;
    public byte[] body;
    public Map<String, List<String>> headers;
    public String contentType;
}
