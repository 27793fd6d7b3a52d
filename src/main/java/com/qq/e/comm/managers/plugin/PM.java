/*
 * Loads a plugin dex and creates factory objects from it. loadPluginAsync, started by the
 * constructor, runs a task on a single-thread executor. That task takes a cross-process file lock,
 * accepts a verified on-disk plugin via checkLocalPlugin or else extracts the bundled asset plugin
 * via loadAssetPlugin, then builds a DexClassLoader. getFactory and getPluginVersion wait on
 * loadFuture before reading fields that task set. getPOFactory caches its factory and, if an
 * accepted local plugin fails, disables local plugins, reloads and retries once.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.text.StringDecoder;

import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.SdkManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地插件的维护类 完成检查本地插件、加载 等功能
 *
 */

public class PM {
  public final Context appContext;
  /**
   * Runs loads one after another, so a reload starts only after an earlier load ends.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final PluginCallback listener;
  /**
   * Makes checkLocalPlugin reject the on-disk plugin; it is set by the failure counter or a failed
   * factory load, and never cleared here.
   */
  public boolean pluginDisabled;
  /**
   * True only after checkLocalPlugin accepted an on-disk plugin; getPOFactory retries a failed
   * factory load only in that case.
   */
  public boolean pluginReady = false;
  public DexClassLoader dexClassLoader;
  public RandomAccessFile lockFile;
  public FileLock lock;
  public volatile POFactory poFactory;
  public Future<Boolean> loadFuture;
  public volatile int pluginVersion;
  public String pluginVersionName;
  /**
   * Kept once tryLockUpdate succeeds; only the lock holder migrates old files or extracts the
   * asset plugin.
   */
  public boolean lockAcquired;
  public File pluginFile;
  public String pluginSig;
  public int loadTimeMillis;

  /**
   * A factory type with no class name here makes getFactory fail.
   */
  public static final Map<Class<?>, String> factoryClassNames = new HashMap<Class<?>, String>() {
    {
      put(POFactory.class, StringDecoder.decodeString(""));
    }
  };

  public PM(Context context, PluginCallback callback) {
    appContext = context.getApplicationContext();
    listener = callback;
    PluginHelper.getProcessName(context);
    loadPluginAsync();
  }

  // 磁盘操作，必须后台运行
  public final void loadPluginAsync() {
    // Cleared first so a reload that ends on the asset plugin does not still claim a local plugin.
    pluginReady = false;
    String key = StringDecoder.decodeString("");
    SharedPreferences preferences
        = appContext.getSharedPreferences(StringDecoder.decodeString(""),
                                          Context.MODE_PRIVATE);
    // A stored count of 2 or more disables the local plugin for this load and removes the key, so
    // the next read starts from 0.
    int failedCount = preferences.getInt(key, 0);
    if (failedCount >= 2) {
      pluginDisabled = true;
      preferences.edit().remove(key).commit();
      GDTLogger.e(StringDecoder.decodeString(""));
    }
    loadFuture = executor.submit(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        long startTime = System.currentTimeMillis();
        if (!lockAcquired) {
          lockAcquired = tryLockUpdate();
        }
        boolean prepared = false;
        try {
          GDTLogger.d(
              StringDecoder.decodeString("") + System.currentTimeMillis());
          // The asset plugin is extracted only when no local plugin is accepted; an exception from
          // either leaves prepared false.
          prepared = checkLocalPlugin()
              || loadAssetPlugin(); // 这个时候将assets 下的内置插件作为本地插件，供后续加载使用。
        } catch (Throwable e) {
          GDTLogger.e(StringDecoder.decodeString(""), e);
          PluginErrorReporter.report(e, e.getMessage());
        } finally {
          GDTLogger.d(
              StringDecoder.decodeString("") + System.currentTimeMillis());
        }
        if (prepared) {
          initAfterPrepare();
        }
        // The task returns true whatever happened, so loadFuture.get tells callers only that
        // loading ended.
        loadTimeMillis = (int) (System.currentTimeMillis() - startTime);
        return true;
      }
    });

  }

  private void initAfterPrepare() {
    GDTLogger.d(
        StringDecoder.decodeString("") + (pluginFile == null
            ? StringDecoder.decodeString("") : pluginFile.getAbsolutePath()));
    // Needs both a signature and a file; otherwise any previous loader is dropped.
    if (pluginSig != null && pluginFile != null) {
      try {
        // Parent is this class's loader, so classes present in the host are found there first.
        dexClassLoader = new DexClassLoader(pluginFile.getAbsolutePath(),
                                                 appContext.getDir(
                                                     FileUtil2.tempDirName,
                                                     Context.MODE_PRIVATE).getAbsolutePath(),
                                                 null, getClass().getClassLoader());

        if (listener != null) {
          listener.onPluginLoaded();
        }
      } catch (Throwable e) {
        GDTLogger.e(StringDecoder.decodeString(""), e);
        if (listener != null) {
          listener.onPluginLoadFailed();
        }
        PluginErrorReporter.report(e, e.getMessage());
        return;
      }
    } else {
      dexClassLoader = null;
    }

  }

  public final boolean checkLocalPlugin() {
    if (pluginDisabled) {
      return false;
    }
    // Only the lock holder migrates a verified old plugin into the current location; the record is
    // moved only if the data move worked, and the outcome is just logged.
    if (lockAcquired) {
      File oldPlugin = FileUtil2.getPluginFile(appContext);
      File oldDataDir = appContext.getDir(FileUtil2.dirName, Context.MODE_PRIVATE);
      VersionRecord oldRecord = new VersionRecord(oldPlugin, new File(oldDataDir,
                                                                      StringDecoder.decodeString("")));
      boolean oldValid = oldRecord.verifyRecord();
      if (oldValid) {
        File data = FileUtil2.getPluginSignFile(appContext);
        File storageInfo = FileUtil2.getPluginRecordFile(appContext);
        boolean moved;
        if (data.equals(oldRecord.dataFile) || FileUtil2.moveFile(oldRecord.dataFile, data)) {
          if (storageInfo.equals(oldRecord.recordFile) || FileUtil2
              .moveFile(oldRecord.recordFile, storageInfo)) {
            moved = true;
          } else {
            moved = false;
          }
        } else {
          moved = false;
        }
        GDTLogger.d(StringDecoder
                        .decodeString("") + moved);
      }
    }
    File pluginFile = FileUtil2.getPluginSignFile(appContext);
    File recordFile = FileUtil2.getPluginRecordFile(appContext);
    VersionRecord record = new VersionRecord(pluginFile, recordFile);
    if (!record.verifyRecord()) {
      return false;
    }

    // For example, record version 5 against built-in 7 rejects the local plugin, so
    // loadAssetPlugin is tried instead.
    if (record.version < SDKStatus.getBuildInPluginVersion()) {
      GDTLogger.d(
          StringDecoder.decodeString("") + pluginVersion
              + StringDecoder.decodeString("") + SDKStatus.getBuildInPluginVersion());
      return false;
    }
    // 以下 本地插件的版本都>= 内置插件，直接赋值，供外部使用
    pluginSig = record.signature;
    pluginVersion = record.version;
    this.pluginFile = FileUtil2.getPluginSignFile(appContext);
    pluginVersionName = record.getRecord();
    pluginReady = true;
    return true;

  }

  public POFactory getPOFactory() throws PreloginHelper {
    if (poFactory == null) {
      synchronized (this) {
        if (poFactory == null) {
          try {
            poFactory = getFactory(POFactory.class);
          } catch (PreloginHelper e) {
            // With no accepted local plugin there is nothing to fall back from.
            if (!pluginReady) {
              throw e;
            }
            GDTLogger.e(
                StringDecoder.decodeString(""));
            pluginDisabled = true;
            // The reload skips the local plugin; the second getFactory waits on the new loadFuture
            // and its error propagates.
            loadPluginAsync();
            poFactory = getFactory(POFactory.class);
          }
        }
      }
    }
    return poFactory;
  }

  public <T> T getFactory(Class<T> factoryClass) throws PreloginHelper {
    if (loadFuture != null) { // get第一次如果在loadFuture之前，也等待其完成
      try {
        loadFuture.get();
      } catch (ExecutionException | InterruptedException e) {
      }
    }
    GDTLogger.d(StringDecoder.decodeString("") + factoryClass);
    // With no asset signature, factory classes come from the host loader; otherwise only the
    // plugin loader is used, which stays null until initAfterPrepare succeeds.
    ClassLoader loader = Sig.ASSET_PLUGIN_SIG == null ?
        PM.class.getClassLoader() : dexClassLoader;
    GDTLogger.d(StringDecoder.decodeString("")
                    + (PM.class.getClassLoader() == loader));
    if (loader == null) {
      throw new PreloginHelper(StringDecoder.decodeString("") + factoryClass);

    }
    Throwable t;
    try {
      String factoryClassName = factoryClassNames.get(factoryClass);
      if (TextUtils.isEmpty(factoryClassName)) {
        // Caught below and rewrapped with the generic message.
        throw new PreloginHelper(StringDecoder.decodeString("")
                                     + factoryClass.getName());
      }
      Class<?> clazz = loader.loadClass(factoryClassName);
      String methodName = StringDecoder.decodeString("");
      Method method = clazz.getDeclaredMethod(methodName, Context.class,
                                                   JSONObject.class);
      // Invoked with the Class as receiver, which is ignored for a static method; a wrong return
      // type fails the cast and is rewrapped below.
      T instance = factoryClass.cast(method.invoke(clazz, appContext, buildPluginInfo()));
      GDTLogger.d(StringDecoder.decodeString("") + instance);
      return instance;
    } catch (Throwable e) {
      t = e;
    }
    throw new PreloginHelper(StringDecoder.decodeString("")
                                 + factoryClass.getName(), t);
  }

  public final boolean loadAssetPlugin() {
    // Does not set pluginReady, so a factory failure from the asset plugin goes to the caller
    // without a retry.
    if (!lockAcquired) {
      return false;
    }
    try {
      PluginHelper.extractAssetPlugin(appContext, FileUtil2.getPluginSignFile(appContext),
                                      FileUtil2.getPluginRecordFile(appContext));
      pluginSig = Sig.ASSET_PLUGIN_SIG;
      pluginFile = FileUtil2.getPluginSignFile(appContext);
      pluginVersion = SDKStatus.getBuildInPluginVersion();
      return true;
    } catch (Throwable e) {
      GDTLogger.e(StringDecoder
                      .decodeString(""));
      PluginErrorReporter.report(e, e.getMessage());
    }
    return false;
  }

  /**
   * Non-blocking: returns false when another process holds the lock, or on any exception,
   * including an overlapping lock already held in this process.
   */
  public boolean tryLockUpdate() {
    boolean locked;
    try {
      File file = FileUtil2.getPluginCacheFile(appContext);
      if (!file.exists()) {
        file.createNewFile();
        FileUtil2.writeText(StringDecoder.decodeString(""), file);
      }
      if (!file.exists()) {
        return false;
      }
      lockFile = new RandomAccessFile(file, StringDecoder.decodeString(""));
      lock = lockFile.getChannel().tryLock();
      if (lock != null) {
        lockFile.writeByte('%');
        locked = true;
      } else {
        locked = false;
      }
    } catch (Throwable e1) {
      locked = false;
    }
    return locked;
  }

  /**
   * Blocks in getPluginVersion until the load ends; a JSONException returns the fields put so far.
   */
  public final JSONObject buildPluginInfo() {
    JSONObject obj = new JSONObject();
    try {
      int pluginVersion = getPluginVersion();
      // For example, version 9999 omits the version name and 10001 includes it.
      if (pluginVersion > 10000) {
        obj.put(StringDecoder.decodeString(""),
                                    pluginVersionName);
      }
      obj.put(StringDecoder.decodeString(""), pluginVersion);
      obj.put(StringDecoder.decodeString(""), pluginSig);
      obj.put(StringDecoder.decodeString(""),
              SdkManager.getInstance().getSdkInfo());
      obj.put(StringDecoder.decodeString(""), PluginHelper
          .getProcessName(appContext));
      obj.put(StringDecoder.decodeString(""), loadTimeMillis);
    } catch (JSONException e) {
    }
    return obj;
  }

  /**
   * Waits for the last submitted load, ignoring its failure or an interrupt.
   */
  public int getPluginVersion() {
    if (loadFuture != null) { // get第一次如果在loadFuture之前，也等待其完成
      try {
        loadFuture.get();
      } catch (ExecutionException | InterruptedException e) {
        // ignore
      }
    }
    return pluginVersion;
  }
}
