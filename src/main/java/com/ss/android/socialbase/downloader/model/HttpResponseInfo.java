package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.utils.FeatureFlags;

import java.io.IOException;

public class HttpResponseInfo
{
    public long responseLength;
    public long totalLength;
    public final String url;
    public final int responseCode;
    public final DownloadConnection connection;

    public HttpResponseInfo(String url, DownloadConnection connection) throws IOException
    {
        this.url = url;
        responseCode = connection.getResponseCode();
        this.connection = connection;
    }

    public boolean isResponseOk()
    {
        return DownloadUtils.isResponseCodeOk(responseCode);
    }

    public boolean isResponseCodeAccepted()
    {
        return DownloadUtils.checkResponseCode(responseCode, connection.getResponseHeaderField(StringDecoder.decodeString("")));
    }

    public String getHeaderField()
    {
        return connection.getResponseHeaderField(StringDecoder.decodeString(""));
    }

    public String getOtherHeaderField()
    {
        return connection.getResponseHeaderField(StringDecoder.decodeString(""));
    }

    public String getLengthHeader()
    {
        return DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
    }

    public String getHeaderWithFallback()
    {
        String value = DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
        return TextUtils.isEmpty(value) ? DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString("")) : value;
    }

    public String getNumericHeader()
    {
        return DownloadUtils.getHeaderValue(connection, StringDecoder.decodeString(""));
    }

    public long getResponseLength()
    {
        if (responseLength <= 0L)
        {
            responseLength = DownloadUtils.getResponseLength(connection);
        }
        return responseLength;
    }

    public boolean isLengthUnknown()
    {
        if (FeatureFlags.isEnabled(8))
        {
            return DownloadUtils.isLengthUnknown(connection);
        }
        return DownloadUtils.isLengthUnknown(getResponseLength());
    }

    public long getTotalLength()
    {
        if (totalLength <= 0L)
        {
            if (!isLengthUnknown())
            {
                String header = getLengthHeader();
                if (!TextUtils.isEmpty(header))
                {
                    totalLength = DownloadUtils.parseTotalLength(header);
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
        return DownloadUtils.parseHeaderNumber(getNumericHeader());
    }
}
