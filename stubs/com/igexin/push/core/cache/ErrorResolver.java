/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.cache.ErrorResolver), which no registry serves. */
package com.igexin.push.core.cache;

import org.json.JSONObject;

public class ErrorResolver {

    public JSONObject read() {
        return null;
    }

    public void write(org.json.JSONObject p0) {
    }

    public ErrorResolver(android.content.Context p0) {
    }

    public ErrorResolver() {
    }
}
