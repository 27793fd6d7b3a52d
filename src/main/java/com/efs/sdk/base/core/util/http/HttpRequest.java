/*
 * Holds the description of one HTTP call: method, URL, headers, optional body or file, and the
 * asFile flag. It executes that call through the HTTP utility registered in HttpEnv, so callers
 * fill the public fields before a Job runs it.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.Nullable;

import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.task.AbsRequest;
import com.efs.sdk.base.http.HttpEnv;

import app.text.StringDecoder;

import java.io.File;
import java.util.Map;

public final class HttpRequest
implements AbsRequest {
    public Map<String, String> headers;
    public String method;
    public Map<String, String> params;
    public String url;
    public File file;
    public byte[] body;
    public boolean asFile = false;

    @Override
    @Nullable
    public final Object execute() {
        String string = this.method;
        int index;
        // The hash narrows the choice and equals confirms it, giving index 0 (GET path) or 1 (POST
        // path); every other value becomes -1, and a null method throws here.
        switch (string.hashCode()) {
            case 3446944:
                index = string.equals(StringDecoder.decodeString("")) ? 1 : -1;
                break;
            case 102230:
                index = string.equals(StringDecoder.decodeString("")) ? 0 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return HttpEnv.getInstance().getHttpUtil().get(this.url, this.headers);
            case 1:
                byte[] bytes = this.body;
                // The body is used only when non-empty; a null or empty body falls to the file
                // overload, so asFile matters only when there is a body.
                if (bytes != null && bytes.length > 0) {
                    if (this.asFile) {
                        return HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.headers, this.body);
                    }
                    return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.body);
                }
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers, this.file);
            default:
                // An unrecognized method is logged and yields null, which Job then passes on to
                // its listeners as the result.
                Log.e(StringDecoder.decodeString(""), new StringBuilder(StringDecoder.decodeString(""))
                        .append(this.method).append(StringDecoder.decodeString("")).toString());
                return null;
        }
    }
}
