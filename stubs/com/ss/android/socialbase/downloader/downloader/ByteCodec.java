/*
 * Stand-in for the download library's resume handler (not served): resumes the downloads that stopped, and names the
 * files a download may fall back to.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface ByteCodec {
    List<String> getFallbackFileNames();

    void scheduleResume(List<DownloadInfo> infos, int resumeType);
}
