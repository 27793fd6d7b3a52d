package com.kwad.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/** Stand-in for the KS ad SDK's process helper (not in the tree, not served). */
public final class ProcessUtils {
  private ProcessUtils() {
  }

  public static String getProcessName(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= 28) {
      return Application.getProcessName();
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> running = manager == null ? null : manager.getRunningAppProcesses();
    if (running != null) {
      for (ActivityManager.RunningAppProcessInfo info : running) {
        if (info.pid == Process.myPid()) {
          return info.processName;
        }
      }
    }
    return context.getPackageName();
  }

  /** One running process: its name and id. */
  public static class ProcessInfo extends BaseJsonModel {
    public String name;
    public int pid;

    public ProcessInfo(String name, int pid) {
      this.name = name;
      this.pid = pid;
    }

    @Override
    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.put(json, "name", name);
      JsonUtils.put(json, "pid", pid);
      return json;
    }
  }
}
