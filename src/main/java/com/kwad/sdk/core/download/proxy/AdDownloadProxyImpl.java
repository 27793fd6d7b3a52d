/*
 * Implements AdDownloadProxy on top of a download service. Starting a download builds a request
 * whose destination name comes from a hash of the file url. Pausing and cancelling pass only the
 * download id to the service. getDownloadFilePath rebuilds the same name under the shared download
 * directory, so the path it reports is where startDownload asked the file to go. The constructor
 * flag only decides the notification visibility passed with each request.
 */
package com.kwad.sdk.core.download.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.calralin.download.DownloadPaths;
import com.calralin.download.DownloadTask;
import com.calralin.download.kwai.DownloadServiceStarter;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.utils.HashUtils;

import app.text.StringDecoder;

import java.io.File;

public final class AdDownloadProxyImpl implements AdDownloadProxy {
   /**
    * Read in startDownload to choose notification visibility 3 (true) or 0 (false).
    */
   public final boolean showNotification;

   public AdDownloadProxyImpl(boolean showNotification) {
      this.showNotification = showNotification;
   }

   /**
    * startDownload and getDownloadFilePath both name files through this method, so the reported
    * path and the requested destination use the same name.
    */
   public static String getFileNameFromUrl(String url) {
      return HashUtils.hash(url) + StringDecoder.decodeString("");
   }

   @Override
   public final void cancelDownload(Context context, String downloadId, DownloadParams params) {
      // Cancelling goes to the service's removeDownload, while pausing below goes to its
      // cancelDownload.
      DownloadServiceStarter.removeDownload(context, downloadId);
   }

   @Override
   @Nullable
   public final String getDownloadFilePath(DownloadParams params) {
      // Returns null for an empty url. Otherwise it returns a path whether or not a download has
      // run.
      return TextUtils.isEmpty(params.mFileUrl) ? null : DownloadPaths.getDownloadDir() + File.separator + getFileNameFromUrl(params.mFileUrl);
   }

   @Override
   public final void pauseDownload(Context context, String downloadId, DownloadParams params) {
      DownloadServiceStarter.cancelDownload(context, downloadId);
   }

   @Override
   public final void startDownload(Context context, String downloadId, DownloadParams params) {
      String fileUrl = params.mFileUrl;
      // Empty urls and urls that URLUtil does not treat as network urls are dropped without any
      // callback or error.
      if (!TextUtils.isEmpty(fileUrl) && URLUtil.isNetworkUrl(fileUrl)) {
         DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(params.mFileUrl);
         request.setDestinationFileName(getFileNameFromUrl(params.mFileUrl));
         // The whole params object travels with the request as its tag.
         request.setTag(params);
         request.setDownloadEnablePause(params.downloadEnablePause);
         // The two values are passed to the request unchanged.
         byte visibility;
         if (this.showNotification) {
            visibility = 3;
         } else {
            visibility = 0;
         }

         request.setNotificationVisibility(visibility);
         DownloadServiceStarter.startDownload(context, downloadId, request);
      }
   }
}
