/*
 * Decides, from configuration stored in shared preferences, whether the current call stack passes
 * through certain classes, and reports the outcome. init loads the network config and runs
 * applyConfig. applyConfig sets initialized once any configured detect class loads, collects the
 * ids of behavior classes that load, tests the stack and reports both. check repeats the stack
 * test for each scene, but only after initialized is true. The stack test looks for keyword
 * matches in frame class names, then walks a few superclass levels of candidate frame classes.
 */
package com.kwad.components.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwad.components.core.report.AdReporter;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.config.ConfigItems;
import com.kwad.sdk.core.config.item.NetworkConfigItem;
import com.kwad.sdk.core.log.KsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StackClassChecker {

  public static final String tagName = "";
  public static final String keyword = "";
  public static volatile StackClassChecker instance;
  public NetworkConfigItem.Config config;
  /**
   * Once applyConfig sets this to true nothing sets it back. check depends on it, so a check
   * before a successful init always reports false.
   */
  public boolean initialized = false;

  public static StackClassChecker getInstance() {
    if (instance == null) {
      synchronized (StackClassChecker.class) {
        if (instance == null) {
          instance = new StackClassChecker();
        }
      }
    }
    return instance;
  }

  /**
   * Logs the milliseconds since start, measured with elapsedRealtime.
   */
  public static void logElapsed(long start) {
    KsLogger.log(tagName, new StringBuilder(app.text.StringDecoder.decode("")).append(SystemClock.elapsedRealtime() - start).toString());
  }

  /**
   * Accepts a name only when it starts with the last decoded prefix, does not start with any of
   * the four earlier prefixes, and does not contain keyword.
   */
  public static boolean isCandidateClassName(String name) {
    return !(name.startsWith(app.text.StringDecoder.decode(""))
            || name.startsWith(app.text.StringDecoder.decode(""))
            || name.startsWith(app.text.StringDecoder.decode(""))
            || name.startsWith(app.text.StringDecoder.decode(""))
            || name.contains(keyword))
            && name.startsWith(app.text.StringDecoder.decode(""));
  }

  /**
   * Tests start and its superclasses, stopping at the class whose name equals the decoded stop
   * name, and returns true when any tested name contains any config entry. At most four levels are
   * tested: after checking A, B, C and D, moving to E makes levels 4 and returns false.
   */
  public static boolean matchesSuperclass(List<String> config, Class start) {
    int levels = 0;
    while (start != null
            && !TextUtils.equals(start.getName(), app.text.StringDecoder.decode(""))) {
      for (String str : config) {
        if (start.getName().contains(str)) {
          return true;
        }
      }
      start = start.getSuperclass();
      if (++levels >= 4) {
        return false;
      }
    }
    return false;
  }

  public static boolean hasNoExcludedPrefix(String subClassName) {
    return !subClassName.startsWith(app.text.StringDecoder.decode(""));
  }

  private boolean matchesStackTrace(List<String> classKeywords, List<String> superClassNames) {
    // A null or empty keyword list returns false at once, so the superclass test runs only when
    // keywords are also configured.
    if (classKeywords != null && classKeywords.size() > 0) {
      // determine whether it belongs to the specific behavior according to call stack
      StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
      for (StackTraceElement stackTraceElement : stackTraceElements) {
          String eachClassName = stackTraceElement.getClassName();
          if (eachClassName != null) {
              for (String name : classKeywords) {
                  if (eachClassName.contains(name)) {
                      return true;
                  }
              }
          }
      }
      // check the superclasses of the classes on the call stack
      return matchesCallerClass(superClassNames, stackTraceElements);
    }
    return false;
  }

  private boolean matchesCallerClass(List<String> config, StackTraceElement[] stackTraceElements) {
    if (config != null && !config.isEmpty()) {
      // Timing covers only the superclass scan, and every exit path below logs the elapsed time.
      long start = SystemClock.elapsedRealtime();
      KsLogger.log(tagName, new StringBuilder(app.text.StringDecoder.decode("")).append(start).toString());
      for (StackTraceElement element : stackTraceElements) {
        String className = element.getClassName();
        if (className != null && isCandidateClassName(className) && hasNoExcludedPrefix(className)) {
          try {
            // Failures to load a frame class are swallowed, so the scan moves on to the other
            // tests and frames.
            Class<?> cls = Class.forName(className);
            // The frame class itself is not tested here; the walk starts at its superclass.
            if (matchesSuperclass(config, cls.getSuperclass())) {
              logElapsed(start);
              return true;
            }
          } catch (Throwable throwable) {
          }
          // also check the class named by the part before the last separator
          try {
            // For a name of the form X, separator, Y, the part X before the last separator is also
            // loaded and its superclass chain tested.
            if (className.contains(app.text.StringDecoder.decode(""))) {
              String substring = className.substring(0, className.lastIndexOf(app.text.StringDecoder.decode("")));
              Class<?> cls = Class.forName(substring);
              if (matchesSuperclass(config, cls.getSuperclass())) {
                logElapsed(start);
                return true;
              }
            }
          } catch (Throwable throwable) {
          }
        }
      }
      logElapsed(start);
    }
    return false;
  }

  private void applyConfig() {
    if (config == null) {
      return;
    }
    // check whether any of the configured classes can be loaded
    if (!initialized
            && config.detectClassNames.size() > 0) {
      for (String className : config.detectClassNames) {
        initialized = isClassPresent(className);
        if (initialized) {
          break;
        }
      }
    }
    if (!initialized) {
      return;
    }
    // Behavior ids are collected again on every applyConfig call.
    List<Integer> behaviorIds = new ArrayList<>();

    if (config.behaviorClassMap.size() > 0) {
      for (Map.Entry<Integer, String> entry : config.behaviorClassMap.entrySet()) {
        String className = entry.getValue();
        if (isClassPresent(className)) {
          behaviorIds.add(entry.getKey());
        }
      }
    }

    boolean checkResult = matchesStackTrace(config.stackClassKeywords, config.superClassNames);
    // Reports whether the stack matched, together with the ids whose classes loaded; that list may
    // be empty.
    AdReporter.getInstance().reportEffectiveEvent(checkResult, behaviorIds);
  }

  public static boolean isClassPresent(String className) {
    if (TextUtils.isEmpty(className)) {
      return false;
    }
    try {
      Class.forName(className);
      return true;
    } catch (Throwable throwable) {
    }
    return false;
  }

  public final void init(Context context) {
    if (context == null) {
      return;
    }
    // Mode 0 is Context.MODE_PRIVATE.
    SharedPreferences preferences = context.getSharedPreferences(app.text.StringDecoder.decode(""), 0);
    if (preferences != null) {
      ConfigItems.networkConfig.readFromPreferences(preferences);
      // If preferences is null, config keeps whatever value it already had, and applyConfig runs
      // on that value when it is not null.
      config = ConfigItems.networkConfig.getValue();
    }
    if (config != null) {
      applyConfig();
    }
  }

  // Checks the current call stack against the config and reports the result
  public final boolean check(KsScene adScene, String pageScene) {
    boolean matchesStackTrace = false;
    // Without initialization the stack is never examined, but the scene event is still reported,
    // with false.
    if (initialized) {
      matchesStackTrace = matchesStackTrace(config.stackClassKeywords, config.superClassNames);
    }
    AdReporter.getInstance().reportSceneEvent(adScene, matchesStackTrace, pageScene);
    return matchesStackTrace;
  }

  public final int getConfigVersion() {
    // Returns 0 when no config has been loaded.
    return config != null ? config.version : 0;
  }
}
