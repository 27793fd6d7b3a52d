/*
 * Runnable that sends one HTTP GET to a fully built URL and retries only after socket timeouts.
 * ReportSender puts the whole query into the URL and submits this task with null params.
 */
package app.report;

import app.logging.Logger2;
import app.text.StringDecoder;
import app.util2.AppUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

public class HttpSendTask implements Runnable{

    public final String url;
	public final Map params;

	public HttpSendTask(ReportManager owner, String url, Map params) {
		this.url = url;
		this.params = params;
	}
	
	@Override
	public void run() {
        try {
            int nTryCount = 0;
            // The attempt limit comes from AppUtils.getMaxConnections. A limit of zero falls back
            // to three.
            int nMaxRetry = AppUtils.getMaxConnections();
            if (nMaxRetry == 0) {
                nMaxRetry = 3;
            }
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + nMaxRetry);
            // A response with any status ends the loop. A SocketTimeoutException falls through to
            // the count check and tries again. Any other exception ends the loop. With a limit of
            // 3 and repeated timeouts, attempts 1, 2 and 3 run, and the loop stops when nTryCount
            // reaches 3.
            do {
                nTryCount++;
                try {

                    HttpResponse2 response = HttpClient.getInstance().httpGetWithParams(this.url, this.params);
                    int nStatusCode = response.statusCode;
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + nStatusCode);
                    // The status code is only logged. Any response, including an error status,
                    // counts as done.
                    break;
                } catch (SocketTimeoutException e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);

                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
                    break;
                }
                if (nTryCount >= nMaxRetry) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""), e);
        }
	}

}
