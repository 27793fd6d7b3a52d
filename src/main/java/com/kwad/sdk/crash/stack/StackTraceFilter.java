/*
 * Decides whether a crash matches the configured code by scanning stack traces for the class-name
 * fragments in CrashFilterConfig. isFilteredThrowable collects the traces of a throwable and its
 * causes, and isFilteredTraces returns true as soon as one trace passes isFilteredElements.
 * isFilteredElements applies the include names, then the exclude names. Matching is a substring
 * test on each frame's class name, and each match is logged.
 */
package com.kwad.sdk.crash.stack;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashFilterConfig;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class StackTraceFilter
{
  public static boolean isFilteredThrowable(@NonNull Throwable paramThrowable)
  {
    // Keeps at most 5 traces, the throwable plus up to 4 causes, so deeper causes are ignored and
    // a cyclic cause chain cannot loop forever; the loop ends earlier when getCause returns null.
    ArrayList localArrayList = new ArrayList(5);
    int i = 0;
    while (i < 5)
    {
      localArrayList.add(paramThrowable.getStackTrace());
      Throwable localThrowable = paramThrowable.getCause();
      paramThrowable = localThrowable;
      if (localThrowable == null)
        break;
      i++;
    }
    return isFilteredTraces(localArrayList);
  }

  public static boolean isFilteredTraces(@NonNull List<StackTraceElement[]> paramList)
  {
    // An empty list yields false.
    for (StackTraceElement[] arrayOfStackTraceElement : paramList)
      if (isFilteredElements(arrayOfStackTraceElement))
        return true;
    return false;
  }

  public static boolean isFilteredElements(StackTraceElement[] paramArrayOfStackTraceElement)
  {
    // A null or empty trace never matches, even when no include names are configured.
    if ((paramArrayOfStackTraceElement == null) || (paramArrayOfStackTraceElement.length == 0))
      return false;
    String[] arrayOfString = CrashFilterConfig.getInstance().getIncludeNames();
    // With no include names, every non-empty trace counts as matched and the exclude names are not
    // consulted.
    if ((arrayOfString == null) || (arrayOfString.length == 0))
      return true;
    boolean bool = false;
    // Stops at the first include name found in any frame: with names {"a.b", "c.d"} and a frame
    // class "x.c.d.Y", the first fails and the second matches.
    for (String includeName : arrayOfString)
    {
      bool = matchesIncludeName(paramArrayOfStackTraceElement, includeName);
      if (bool)
        break;
    }
    if (bool)
    {
      // an included trace is dropped again when an exclude name matches too
      String[] excludeNames = CrashFilterConfig.getInstance().getExcludeNames();
      // Any exclude hit overrides the include match and makes the trace not match.
      for (String excludeName : excludeNames)
        if (matchesExcludeName(paramArrayOfStackTraceElement, excludeName))
          return false;
    }
    return bool;
  }

  /**
   * Returns on the first frame whose class name contains the fragment; frames with an empty class
   * name are skipped.
   */
  public static boolean matchesIncludeName(@NonNull StackTraceElement[] paramArrayOfStackTraceElement, String paramString)
  {
    for (StackTraceElement localStackTraceElement : paramArrayOfStackTraceElement)
    {
      String className = localStackTraceElement.getClassName();
      if ((!TextUtils.isEmpty(className)) && (className.contains(paramString)))
      {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + className + StringDecoder.decodeString("") + paramString);
        return true;
      }
    }
    return false;
  }

  /**
   * Same substring test as matchesIncludeName, applied to an exclude name.
   */
  public static boolean matchesExcludeName(StackTraceElement[] paramArrayOfStackTraceElement, String paramString)
  {
    for (StackTraceElement localStackTraceElement : paramArrayOfStackTraceElement)
    {
      String className = localStackTraceElement.getClassName();
      if ((!TextUtils.isEmpty(className)) && (className.contains(paramString)))
      {
        KsLogger.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + className + StringDecoder.decodeString("") + paramString);
        return true;
      }
    }
    return false;
  }
}
