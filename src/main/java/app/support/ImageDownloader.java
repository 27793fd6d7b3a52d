/*
 * Fetches one image URL on whatever thread runs downloadTask, caches it under a file name derived
 * from a hash of the URL, and reports the outcome to a listener on the activity's main thread. The
 * task first checks for the cache file and reports it at once if present. Otherwise it decodes the
 * HTTP stream into a Bitmap, writes it as a JPEG into cacheDir, and reports success only after the
 * write. Results travel as a Message: arg1 is 0 with the path in obj, or 1 on failure. url,
 * cacheDir and listener must be set before the task runs.
 */
package app.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.logging.Logger2;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
	public WeakReference<Activity> activityRef; 
	public DownloadListener listener;
	public Handler handler;
	public long startTime;
	public static String cacheDir;
	public String url;
	public Runnable downloadTask = new Runnable() {
		public void run() {
			
			Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
			
			// 检测目标图片是否已经下载到本地
			String filename = LogMessages.wrap("", new StringBuilder(), AppUtils.hashString(url), "");
			
			String fullPath = LogMessages.joinPath(new StringBuilder(), cacheDir, filename);
			File imageFile = new File(fullPath);
			// The message is taken from the main-thread handler up front, so both branches fill
			// the same one before the single send at the end.
			Message msg = handler.obtainMessage();
			if (imageFile.exists()) {
				msg.arg1 = 0;
				msg.obj = fullPath;
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - startTime));
			} else {
				// 如果目标文件不存在于本地则下载
				String imageUrl = url;
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + imageUrl);
				
				Bitmap bitmap = null;
				boolean saved = false;
				try {
					URL httpUrl = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, which leads to the same
					// failure report as a network error.
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + imageUrl);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
				} catch (IOException e) {
					e.printStackTrace();
					Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
				}
				if(bitmap != null) {
					
					String cacheDirPath = ImageDownloader.cacheDir;
					BufferedOutputStream bos = null;
					try {
						File dir = new File(cacheDirPath);
						// mkdir creates only the last directory level. If its parent is missing,
						// the FileOutputStream below throws and the download is reported as
						// failed.
						if(!dir.exists()) dir.mkdir();
						String path = cacheDirPath + filename;
						Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + filename);
						
						imageFile = new File(path);
						bos = new BufferedOutputStream(new FileOutputStream(imageFile));
						// Every image is stored as JPEG at quality 80, whatever its source format,
						// so transparency is lost and the cached bytes differ from the downloaded
						// ones.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						saved = true;
					} catch (IOException e) {
						e.printStackTrace();
						Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
					} finally {
						if(bos != null)
							try {
								bos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
				} else {
					Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
				}
				// arg1 0 tells the listener the path in obj is usable; 1 makes the handler pass a
				// null path.
				if(saved) {
					msg.arg1 = 0;
					msg.obj = fullPath;
				} else {
					msg.arg1 = 1;
				}
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - startTime));
			}
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * The Handler is bound to the activity's main Looper, so listener.onResult always runs on the
	 * UI thread. The activity is held only through a weak reference.
	 */
	public ImageDownloader(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.handler = new Handler(activity.getMainLooper()) {
			public void handleMessage(Message msg) {
				Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + msg.arg1);
				if (msg.arg1 == 0)
					listener.onResult(msg.arg1, (String) msg.obj);
				else
					listener.onResult(msg.arg1, null);
			}
		};
	}
}
