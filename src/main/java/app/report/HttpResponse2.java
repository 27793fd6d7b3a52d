/*
 * Wraps an OkHttp response with its status code, the request and body sizes, and body text that is
 * read lazily.
 */
package app.report;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse2 {
	
	public Response response;
	public String bodyText = null;
	public int statusCode;
	public int requestLength;
	public int bodyLength;
	public HttpResponse2(Response response, int requestLength) {
		this.response = response;
		this.requestLength = requestLength;
		this.statusCode = this.response.code();
		ResponseBody body = this.response.body();
		if(body != null) {
			// OkHttp reports -1 when the length is unknown, so bodyLength can be -1.
			this.bodyLength = (int)body.contentLength();
		}
		else {
			this.bodyLength = 0;
		}
	}
	public String readBody() throws IOException {
		// A body stream can be read only once, so the text is cached; a missing body yields an
		// empty string.
		if(bodyText == null) {
			ResponseBody body = response.body();
			if(body != null) {
				bodyText = body.string();
			}
			if(bodyText == null) {
				bodyText = "";
			}
		}
		return bodyText;
	}

}
