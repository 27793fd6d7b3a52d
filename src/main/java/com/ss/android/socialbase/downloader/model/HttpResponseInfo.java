/*
 * Wraps one HTTP response with its URL and a status code read once at construction, and answers
 * header and length questions through DownloadUtils. Response length and total length are computed
 * on demand and cached in fields, where a value of zero or less counts as not yet known and is
 * computed again on the next call.
 */
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.network.HttpResponse2;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.DownloadFeatureUtils;

import java.io.IOException;

public class HttpResponseInfo
{
    public long responseLength;
    public long totalLength;
    public final String url;
    public final int responseCode;
    public final HttpResponse2 connection;

    /**
     * Reading the response code here is why construction can throw IOException.
     */
    public HttpResponseInfo(String url, HttpResponse2 connection) throws IOException
    {
        this.url = url;
        responseCode = connection.getResponseCode();
        this.connection = connection;
    }

    public boolean isResponseOk()
    {
        return DownloadUtils.isFullResponseCode(responseCode);
    }

    public boolean isResponseCodeAccepted()
    {
        return DownloadUtils.isAcceptRanges(responseCode, connection.getResponseHeader(StringDecoder.decodeString("")));
    }

    public String getHeaderField()
    {
        return connection.getResponseHeader(StringDecoder.decodeString(""));
    }

    public String getOtherHeaderField()
    {
        return connection.getResponseHeader(StringDecoder.decodeString(""));
    }

    public String getLengthHeader()
    {
        return DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
    }

    public String getHeaderWithFallback()
    {
        String value = DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
        // TextUtils.isEmpty is true for null as well as empty, so either falls back to the second
        // header.
        return TextUtils.isEmpty(value) ? DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString("")) : value;
    }

    public String getNumericHeader()
    {
        return DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
    }

    /**
     * A non-positive result is not treated as final; every call asks again until a positive length
     * is obtained.
     */
    public long getResponseLength()
    {
        if (responseLength <= 0L)
        {
            responseLength = DownloadUtils.getContentLength(connection);
        }
        return responseLength;
    }

    public boolean isLengthUnknown()
    {
        // Feature 8 switches between asking the connection directly and judging the parsed
        // response length.
        if (DownloadFeatureUtils.isFeatureEnabled(8))
        {
            return DownloadUtils.isResponseLengthUnknown(connection);
        }
        return DownloadUtils.isUnknownLength(getResponseLength());
    }

    /**
     * Unknown length caches -1, which still fails the positive check, so the work repeats on each
     * call; an empty header leaves the value at 0.
     */
    public long getTotalLength()
    {
        if (totalLength <= 0L)
        {
            if (!isLengthUnknown())
            {
                String header = getLengthHeader();
                if (!TextUtils.isEmpty(header))
                {
                    totalLength = DownloadUtils.parseTotalBytes(header);
                }
            } else
            {
                totalLength = -1L;
            }
        }
        return totalLength;
    }

    public long getNumericHeaderValue()
    {
        return DownloadUtils.parseLongFromPattern(getNumericHeader());
    }
}
