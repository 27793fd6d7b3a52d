/*
 * Receives a download's error code together with either one file path or a list of image paths.
 */
package app.support;

import java.util.ArrayList;

public interface DownloadListener {
	public void onResult(int errCode, String path);
	public void onResultList(int errCode, ArrayList<String> images);
}
