/*
 * Downloads a file in the background, checks its length and digest, and reports progress and
 * outcome as Handler messages that become EventBus events. doInBackground registers the task with
 * TaskManager and calls download, which opens the target file and hands it to transfer. transfer
 * streams the response, posts states 2 to 5, then removes the task and disconnects. The conn and
 * cancelled fields are shared between the worker thread and cancel. cancel runs on ThreadPool's
 * background executor, disconnects the live connection and deletes the download directory.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.huawei.updatesdk.base.framework.context.ContextProvider;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.buffer.FileUtils;
import com.huawei.updatesdk.common.support.logging.core.output.Logger2;
import com.huawei.updatesdk.event.EventBus;
import com.huawei.updatesdk.task2.TaskManager;
import com.huawei.updatesdk.task2.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadTask2 extends AsyncTask<Void, Void, Void> {

	public String fileName;
	public DownloadTaskInfo taskInfo;
	public Handler handler;
	public HttpURLConnection conn;
	/**
	 * Set only through setCancelled from cancel; transfer reads it in its finally block to choose
	 * state 3 over 5.
	 */
	public boolean cancelled = false;
	public DownloadTask2 (DownloadTaskInfo streamDwInfo) {
		handler = new DownloadHandler();
		taskInfo = streamDwInfo;
		// fileName stays null when the info carries no name, and that value goes into every state
		// message.
		if (!TextUtils.isEmpty(streamDwInfo.getFileName()))
			fileName = streamDwInfo.getFileName();
	}

	/**
	 * It is constructed with no Looper argument, so it binds to the Looper of the thread that
	 * creates the task and handles messages there.
	 */
	public static class DownloadHandler extends Handler {

		/**
		 * Stores the state code in the intent's extras and publishes safeIntent through
		 * notifyPause. States 3, 4 and 5 all end here.
		 */
		private void sendStateEvent(Message msg, Intent intent, SafeIntent safeIntent) {
			Bundle bundle = new Bundle();
			int what = msg.what;
			bundle.putInt(StringDecoder.decodeString(""), what);
			intent.putExtras(bundle);
			EventBus.getInstance().notifyPause(safeIntent);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages without a DownloadTaskInfo payload are ignored.
			if (!(msg.obj instanceof DownloadTaskInfo)) {
				return;
			}
			DownloadTaskInfo t = (DownloadTaskInfo) msg.obj;
			Intent intent = new Intent();
			SafeIntent safeIntent = SafeIntent.of(intent);
			// 2 进度，3 取消，4 下载并校验成功，5 失败
			switch (msg.what) {
			case 2:
				// A progress message attaches the snapshot's total and downloaded counts and
				// publishes them through notifyResume.
				long total = t.getTotal();
				intent.putExtra(StringDecoder.decodeString(""), total);
				long downloaded = t.getDownloaded();
				intent.putExtra(StringDecoder.decodeString(""), downloaded);
				EventBus.getInstance().notifyResume(safeIntent);
				return;
			case 4:
				// On verified success, the installer is started for the file in the download
				// directory before the state event is sent.
				InstallLauncher.installApk(ContextProvider.getInstance().getContext(), getDownloadDir() + StringDecoder.decodeString(""), t.getFileName());
				sendStateEvent(msg, intent, safeIntent);
				return;
			case 3:
			case 5:
				sendStateEvent(msg, intent, safeIntent);
				return;
			default:
				return;
			}
		}

	}

	/**
	 * Returns without any message when the info is null or has no URL. If the output file cannot
	 * be opened, the exception is only logged and transfer never runs, so no state message is
	 * posted.
	 */
	private void download(DownloadTaskInfo streamDwInfo, String path) {
		if (streamDwInfo == null || TextUtils.isEmpty(streamDwInfo.getUrl())) {
			return;
		}

		String file = LogMessages.join("", LogMessages.encode(path));
		File targetFile = new File(file);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(targetFile);
			boolean flag = transfer(streamDwInfo, outputStream, file);
			if (flag)
				return;
			// A false result deletes the whole download directory, so no partial or unverified
			// file is left for a later install.
			FileUtils.deleteRecursively(new File(getDownloadDir()));
			return;
		} catch (FileNotFoundException localFileNotFoundException) {
			Logger2.warn(StringDecoder.decodeString(""),
					StringDecoder.decodeString("") + localFileNotFoundException.toString());
			return;
		} catch (Exception localIOException) {
			Logger2.warn(StringDecoder.decodeString(""),
					StringDecoder.decodeString("") + localIOException.toString());
			return;
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException localIOException3) {
					Logger2.warn(StringDecoder.decodeString(""),
							StringDecoder.decodeString(""));
				}
		}
	}

	/**
	 * conn is null until transfer assigns it, so the guard covers a task that never connected.
	 */
	private void disconnect2() {
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Each stream is closed on its own, so a failure closing the input still lets the output
	 * close. Failures are only logged.
	 */
	private void closeStreams(InputStream inputStream, OutputStream outputStream) {
		if (inputStream != null)
			try {
				inputStream.close();
			} catch (IOException localIOException) {
				String s = StringDecoder.decodeString("") + localIOException.toString();
				Logger2.warn(StringDecoder.decodeString(""), s);
			}
		if (outputStream != null)
			try {
				outputStream.close();
			} catch (IOException localIOException2) {
				String s2 = StringDecoder.decodeString("") + localIOException2.toString();
				Logger2.warn(StringDecoder.decodeString(""), s2);
			}
	}

	/**
	 * Returns true only when all of these hold: the status is 200 or 206, the byte count equals a
	 * positive total from the task info, and the file digest matches ignoring case. The finally
	 * block posts the failure state, removes the task and disconnects on every path, including the
	 * early return and the catch.
	 */
	private boolean transfer(DownloadTaskInfo streamInfo, OutputStream outputStream, String targetFile) {
		BufferedInputStream inputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		boolean isSuccess = false;
		long total = -1L;
		int downloaded = 0;
        try{
            conn = ConnectionFactory.getInstance().createConnection(streamInfo.getUrl());
            conn.connect();
            int responseCode = conn.getResponseCode();
            if ((200 != responseCode) && (206 != responseCode)) {
                return false;
            }
            // The total comes from the task info, not from the response headers. A total of zero
            // or less can never pass the check below.
            total = streamInfo.getTotal();

            inputStream = new BufferedInputStream(conn.getInputStream(), 8192);
            bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
            byte[] buf = new byte[8192];
            downloaded = 0;
            // Because lastUpdate starts at 0, the gap to the current time is huge on the first
            // chunk, so the first chunk posts a progress message at once.
            long lastUpdate = 0L;
            int n;
            long currentTime;
            long timeGap;

            while ((n = inputStream.read(buf)) != -1) {
                bufferedOutputStream.write(buf, 0, n);
                downloaded += n;

                currentTime = System.currentTimeMillis();
                timeGap = currentTime - lastUpdate;
                // Limits progress to about one message per second. For example, with chunks
                // arriving every 300 ms, roughly every fourth chunk posts one. Math.abs also lets
                // a backward clock jump over 1 s trigger a message.
                if (Math.abs(timeGap) > 1000L) {
                    lastUpdate = System.currentTimeMillis();
                    // No progress message is posted when the count already equals the total,
                    // because a final state follows.
                    if (downloaded == total) continue;
                    notifyStatus(downloaded, total, fileName, 2);
                }
            }
            // 先关闭流，使数据写入文件后再校验
            closeStreams(inputStream, bufferedOutputStream);
            // Nulling the references keeps finally from closing the streams a second time.
            inputStream = null;
            bufferedOutputStream = null;
            // With total 5000: 5000 bytes received leads to the digest check, while 4800 is a
            // failure. An empty expected digest also counts as failure.
            if (total > 0L && downloaded == total) {
                String digest = streamInfo.getDigest();
                if (TextUtils.isEmpty(digest)) {
                    isSuccess = false;
                } else {
                    String digestAlgorithm = StringDecoder.decodeString("");
                    // The digest is computed over the file on disk, which is why the streams were
                    // closed first.
                    String src = FileUtils.getFileDigest(targetFile, digestAlgorithm);
                    isSuccess = digest.equalsIgnoreCase(src);
                }
            } else {
                isSuccess = false;
            }
            if (isSuccess) {
                notifyStatus(downloaded, total, fileName, 4);
            }

        }catch (Exception localIOException) {
			Logger2.warn(StringDecoder.decodeString(""),
					StringDecoder.decodeString("") + localIOException.toString());
			return false;
		}
		finally {
			if (!isSuccess) {
				// State 3 when cancel marked the task, otherwise 5.
				int state = cancelled ? 3 : 5;
				notifyStatus(downloaded, total, fileName, state);
			}
			closeStreams(inputStream, bufferedOutputStream);

			// The task is removed from TaskManager whatever the outcome.
			TaskManager.getTasks().remove(this);
			disconnect2();
		}
		return isSuccess;

	}

	/**
	 * Builds a fresh snapshot for each message, so the handler never shares a mutable object with
	 * the worker. After clearHandler, messages are dropped.
	 */
	private void notifyStatus(int downloaded, long total, String fileName, int status) {
		DownloadTaskInfo d = new DownloadTaskInfo();
		d.setDownloaded(downloaded);
		d.setTotal(total);
		d.setFileName(fileName);
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(status, d);
		handler.sendMessage(msg);
	}

	public static String getDownloadDir() {
		return getDownloadRootPath();
	}

	/**
	 * Applies the same rules as ConnectionFactory.getCacheDir: an empty string when there is no
	 * cache path or the directory cannot be created.
	 */
	public static String getDownloadRootPath() {
		String appPath = ContextProvider.getInstance().getCachePath();
		if (TextUtils.isEmpty(appPath)) {
			return "";
		}
		String resultPath = LogMessages.join("", LogMessages.encode(appPath));
		File appFile = new File(resultPath);

		if (!appFile.exists() && !appFile.mkdirs()) {
			return "";
		}
		return resultPath;
	}

	@Override
	public Void doInBackground(Void... params) {
		// The task is registered before downloading; transfer removes it in its finally block.
		TaskManager.addTask(this);
		download(taskInfo, getDownloadRootPath());
		return null;
	}

	/**
	 * The work runs on a background executor because disconnecting and deleting files can block.
	 * cancelled is set only while a connection exists. Disconnecting makes the blocked read throw,
	 * and the directory is deleted either way.
	 */
	public void cancel() {
		ThreadPool.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (getConnection(DownloadTask2.this) != null) {
					setCancelled(DownloadTask2.this, true);
					getConnection(DownloadTask2.this).disconnect();
				}
				FileUtils.deleteRecursively(new File(getDownloadDir()));
			}
		});
	}

	/**
	 * Once cleared, no further progress, install or state messages are delivered.
	 */
	public void clearHandler() {
		handler = null;
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancel();
	}
	public static HttpURLConnection getConnection(DownloadTask2 task) {
		return task.conn;
	}
	/**
	 * Returns the value it stored.
	 */
	public static boolean setCancelled(DownloadTask2 task, boolean cancelled) {
		task.cancelled = cancelled;
		return cancelled;
	}
}
