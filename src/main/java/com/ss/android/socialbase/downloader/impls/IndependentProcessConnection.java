/*
 * Connects the downloader to a download service in a separate process over a binder. startService
 * binds and starts IndependentProcessDownloadService, and onServiceConnected stores the remote
 * interface in aidlService. While aidlService is null, enqueueTask queues tasks in the inherited
 * mPendingTasks and cancelNotification stores the mode in pendingMode. Once connected, the stored
 * mode and the queued tasks are sent to the remote side. Disconnect callbacks clear aidlService
 * and notify the registered DownloadCallback, so the next enqueue queues again and starts a new
 * bind.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import app.text.StringDecoder;
import com.ss.android.socialbase.downloader.downloader.BaseDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.downloader.IndependentDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.log.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;
import com.ss.android.socialbase.downloader.util.TaskConverter;

import java.util.List;

public class IndependentProcessConnection
        extends BaseDownloadService
        implements ServiceConnection {
  public static final String TAG = IndependentProcessConnection.class.getSimpleName();
  /**
   * Null until onServiceConnected and again after a disconnect or a dead binding; the methods
   * below treat null as "not bound" and queue or store instead of calling it.
   */
  public IndependentDownloadService aidlService;
  public DownloadCallback callback;

  // Mode requested before the remote service was bound; applied on connection
  public int pendingMode = -1;

  @Override
  public IBinder createBinder(Intent intent) {
    // A true boolean extra on the binding intent turns on a default settings flag before the
    // binder is returned; a null intent or a missing extra leaves settings unchanged.
    if (intent != null && intent.getBooleanExtra(StringDecoder.decode(""), false)) {
      StringDecoder.decode("");
      DownloadSettings.putDefaultFlag(StringDecoder.decode(""), true);
    }

    Logger2.debug(TAG, StringDecoder.decode(""));
    return new DownloadBinder();
  }

  @Override
  public void enqueueTask(DownloadTask task) {
    if (task == null) {
      return;
    }

    Logger2.debug(TAG, StringDecoder.decode("") + (aidlService == null));
    // While unbound the task waits in mPendingTasks and a bind is started; onServiceConnected
    // sends the queue. Each enqueue before the connection calls startService again.
    if (aidlService == null) {
      addPendingTask(task);
      startService(DownloadManager.getAppContext(), this);
    } else {
      // Sending the queued tasks first keeps tasks that were queued earlier ahead of this one on
      // the remote side.
      flushPendingTasksToRemote();
      try {
        // A RemoteException is only printed; the task is not put back in the queue.
        aidlService.submitTask(TaskConverter.convert(task));
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void removeTask(DownloadTask task) {
    if (task == null) {
      return;
    }

    // Removal is handled locally: the id is cleared through DownloadManagerProxy, and the task is
    // then handed to the local DownloadHandler if one exists. The remote service is not called
    // here.
    DownloadManagerProxy.getInstance().clearTask(task.getDownloadId(), true);

    DownloadHandler innerService = DownloadManager.getDownloadHandler();
    if (innerService != null) {
      innerService.handleTask(task);
    }
  }

  // Sends the tasks queued while unbound to the remote service
  private void flushPendingTasksToRemote() {
    try {
      SparseArray<List<DownloadTask>> pendingTasks;
      // The queue is copied and emptied under its own lock, so enqueueTask can keep adding while
      // the copy is sent over the binder. A task added after the copy waits for the next flush.
      synchronized (mPendingTasks) {
        pendingTasks = mPendingTasks.clone();
        mPendingTasks.clear();
      }

      if (pendingTasks != null && pendingTasks.size() > 0) {
        DownloadHandler innerService = DownloadManager.getDownloadHandler();
        if (innerService != null) {
          // SparseArray keys are kept in ascending order, so the lists go out in key order. Each
          // task is submitted on its own, so a RemoteException skips only that task.
          for (int i = 0; i < pendingTasks.size(); i++) {
            List<DownloadTask> downloadTasks = pendingTasks.get(pendingTasks.keyAt(i));
            if (downloadTasks != null) {
              for (DownloadTask task : downloadTasks) {
                try {
                  aidlService.submitTask(TaskConverter.convert(task));
                } catch (RemoteException e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
      }
    } catch (Throwable e) {
      Logger2.errorWithThrowable(TAG, StringDecoder.decode(""), e);
    }
  }

  @Override
  public void onBindingDied(ComponentName name) {
    // Unlike onServiceDisconnected, mServiceRunning is not cleared here.
    aidlService = null;
    if (callback != null) {
      callback.onDisconnected();
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Logger2.debug(TAG, StringDecoder.decode(""));
    // For a null binder asInterface returns null, and the check below then skips all connection
    // setup.
    aidlService = IndependentDownloadService.IndependentDownloadServiceStub.asInterface(binder);

    if (callback != null) {
      callback.onConnected(binder);
    }

    Logger2.debug(TAG, new StringBuilder().append(StringDecoder.decode("") + (aidlService != null))
            .append("")
            .append(mPendingTasks.size())
            .toString());
    // The service is marked running, mStartPosted is cleared and the proxy is told about the
    // binding only when a remote interface was obtained. pendingMode is kept after it is applied,
    // so every later reconnection applies it again.
    if (aidlService != null) {
      DownloadManagerProxy.getInstance().onServiceBound();
      mServiceRunning = true;
      mStartPosted = false;
      if (pendingMode != -1) {
        try {
          aidlService.setMode(pendingMode);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      if (aidlService != null) {
        flushPendingTasksToRemote();
      }
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger2.debug(TAG, StringDecoder.decode(""));
    // Clearing both aidlService and mServiceRunning makes the next enqueueTask or startService()
    // call queue its work and bind again.
    aidlService = null;
    mServiceRunning = false;
    if (callback != null) {
      callback.onDisconnected();
    }
  }

  @Override
  public void startService(Context context, ServiceConnection serviceConnection) {
    try {
      Logger2.debug(TAG, StringDecoder.decode(""));
      Intent intent = new Intent(context, IndependentProcessDownloadService.class);
      // When DownloadUtils asks for it, one boolean from the settings is copied into the intent as
      // an extra.
      if (DownloadUtils.shouldPassSettings()) {
        intent.putExtra(
                StringDecoder.decode(""),
                DownloadSettings.getEmptyInstance().getBoolean(StringDecoder.decode(""))
        );
      }
      if (serviceConnection != null) {
        // Binding delivers onServiceConnected to the connection, and the separate start keeps the
        // service alive after an unbind until stopService is called.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
      context.startService(intent);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stopService(Context context, ServiceConnection serviceConnection) {
    Logger2.debug(TAG, StringDecoder.decode(""));
    mServiceRunning = false;
    Intent intent = new Intent(context, IndependentProcessDownloadService.class);
    if (serviceConnection != null) {
      context.unbindService(serviceConnection);
    }
    context.stopService(intent);
  }

  @Override
  public void setCallback(DownloadCallback callback) {
    this.callback = callback;
  }

  @Override
  public void cancelNotification(int mode) {
    // While unbound the mode is stored and sent in onServiceConnected; a later call before the
    // connection replaces the stored value.
    if (aidlService == null) {
      pendingMode = mode;
    } else {
      try {
        aidlService.setMode(mode);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void startService() {
    if (aidlService == null) {
      // Binds only when unbound, passing this object as the connection so the binding callbacks
      // arrive here.
      startService(DownloadManager.getAppContext(), this);
    }
  }
}
