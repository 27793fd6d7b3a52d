/*
 * Static helpers for a push client. They turn intent URI strings into Intent objects, in either a
 * semicolon-separated form or an older fragment form, and find the app's declared service for a
 * class. They also probe the device with shell commands and cache the result, and send a count to
 * launcher receivers or content providers. Several methods read the shared PushConfig context and
 * brand, and return false, empty or null instead of throwing.
 */
package com.igexin.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.text.StringDecoder;
import app.util.LogMessages;
import com.igexin.logging.remote.RemoteLogClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.List;

public final class PushIntentUtils
{
  /**
   * PackageInfo cached by findServiceForClass on its first successful lookup; it stays null, and
   * is fetched again, if that lookup throws.
   */
  public static PackageInfo packageInfo;
  /**
   * Two command strings that isRooted passes to execAndReadLine; a non-empty first output line
   * from either counts as a positive result.
   */
  public static final String rootProbeOne = StringDecoder.decodeString("");
  public static final String rootProbeTwo = StringDecoder.decodeString("");
  // Cached result of isRooted()
  public static volatile Boolean rootCache = null;

  /**
   * Parses a URI into an Intent. A URI with neither the leading prefix nor the trailing marker
   * becomes an Intent with a fixed action and the whole URI as data. A URI with the marker but
   * without the expected text after it, and without the prefix, goes to parseLegacyUri. Any
   * IndexOutOfBoundsException raised while parsing, including inside parseLegacyUri, is rethrown
   * as URISyntaxException at the current position.
   */
  public static Intent parseIntentUri(String uri)
    throws URISyntaxException
  {
    String data = uri;
    int pos = 0;
    try
    {
      boolean hasPrefix = uri.startsWith(StringDecoder.decodeString(""));
      pos = uri.lastIndexOf(StringDecoder.decodeString(""));
      if (pos == -1)
      {
        if (!hasPrefix)
          return new Intent(StringDecoder.decodeString(""), Uri.parse(uri));
      }
      else if (!uri.startsWith(StringDecoder.decodeString(""), pos))
      {
        if (!hasPrefix)
          return parseLegacyUri(uri);
        // With the prefix present but the marker unusable, pos = -1 makes the loop below parse no
        // segments.
        pos = -1;
      }
      Intent intent = new Intent(StringDecoder.decodeString(""));
      if (pos >= 0)
      {
        // Text before the marker is kept as data; pos then skips 8 characters past the marker's
        // start to reach the first segment.
        data = uri.substring(0, pos);
        pos += 8;
      }
      if (intent.getExtras() == null)
        intent.putExtras(new Bundle());
      Bundle extras = intent.getExtras();
      // current is the Intent that segments write into; it becomes a separate selector Intent once
      // the selector segment is seen.
      Intent current = intent;
      boolean inSelector = false;
      String scheme = null;
      // Records whether an action segment was set on the main Intent, so that the package-only
      // handling below does not overwrite it with a default action.
      boolean explicitAction = false;
      while (true)
      {
        // Each pass reads one segment ending in ';', starting at pos, until pos is negative or the
        // end text is found at pos.
        String value = "";
        if (pos < 0 || uri.startsWith(StringDecoder.decodeString(""), pos))
          break;
        int eq = uri.indexOf('=', pos);
        // With no '=', eq = pos - 1 makes the value run from pos to the ';', so the whole segment
        // becomes the value.
        if (eq < 0)
          eq = pos - 1;
        int semi = uri.indexOf(';', pos);
        if (eq < semi)
          value = Uri.decode(uri.substring(eq + 1, semi));
        if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setAction(value);
          if (!inSelector)
            explicitAction = true;
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.addCategory(value);
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setType(value);
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setFlags(Integer.decode(value));
          // strip URI permission grant flags
          current.setFlags(~(0x43 | 0x80) & current.getFlags());
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setPackage(value);
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setComponent(ComponentName.unflattenFromString(value));
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          // Inside a selector the scheme becomes the selector's data at once; otherwise it is kept
          // to rebuild the main data below.
          if (inSelector)
            current.setData(Uri.parse(value + StringDecoder.decodeString("")));
          else
            scheme = value;
        }
        else if (uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current.setSourceBounds(Rect.unflattenFromString(value));
        }
        else if (semi == pos + 3 && uri.startsWith(StringDecoder.decodeString(""), pos))
        {
          current = new Intent();
          inSelector = true;
        }
        else
        {
          // Extra keys start two characters into the segment, after the type prefix. For example,
          // a segment of the form "XY.key=7;" gives key "key", with XY telling which put method is
          // used.
          String key = Uri.decode(uri.substring(pos + 2, eq));
          if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putString(key, value);
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putBoolean(key, Boolean.parseBoolean(value));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putByte(key, Byte.parseByte(value));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putChar(key, value.charAt(0));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putDouble(key, Double.parseDouble(value));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putFloat(key, Float.parseFloat(value));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putInt(key, Integer.parseInt(value));
          else if (uri.startsWith(StringDecoder.decodeString(""), pos))
            extras.putLong(key, Long.parseLong(value));
          else
          {
            // A segment that matches no known prefix ends parsing with URISyntaxException at its
            // start.
            if (!uri.startsWith(StringDecoder.decodeString(""), pos))
              throw new URISyntaxException(uri, StringDecoder.decodeString(""), pos);
            extras.putShort(key, Short.parseShort(value));
          }
        }
        pos = semi + 1;
      }
      // The shared bundle of extras always lands on current, so with a selector the extras go to
      // the selector Intent.
      current.putExtras(extras);
      if (inSelector)
      {
        // A selector is attached only when the main Intent has no package; otherwise it is
        // dropped.
        if (intent.getPackage() == null)
          intent.setSelector(current);
      }
      else
      {
        intent = current;
      }
      if (data != null)
      {
        StringBuilder builder;
        // The data text is rewritten according to its prefix: one prefix is stripped and the
        // stored scheme put in front, while a package-style prefix is broken up into package,
        // scheme and host. Any other data text is kept as it is.
        if (!data.startsWith(StringDecoder.decodeString("")))
        {
          if (data.startsWith(StringDecoder.decodeString("")))
          {
            // Characters 12 and 13 must both be '/'; the package name then starts at index 14. Any
            // other layout clears the data.
            if (data.charAt(12) == '/' && data.charAt(13) == '/')
            {
              int slash = data.indexOf('/', 14);
              if (slash < 0)
              {
                // Only a package is given, so the Intent gets a default action (unless one was set
                // explicitly) and no data.
                intent.setPackage(data.substring(14));
                if (!explicitAction)
                  intent.setAction(StringDecoder.decodeString(""));
                data = "";
              }
              else
              {
                intent.setPackage(data.substring(14, slash));
                int start = slash + 1;
                String host;
                if (start < data.length())
                {
                  int next = data.indexOf('/', start);
                  if (next >= 0)
                  {
                    // For a tail such as "pkg/sch/host/path", the package is "pkg", the scheme is
                    // "sch" and the host is "host", and slash then points at "/path".
                    scheme = data.substring(start, next);
                    if (next < data.length())
                    {
                      int hostStart = next + 1;
                      slash = data.indexOf('/', hostStart);
                      if (slash >= 0)
                      {
                        host = data.substring(hostStart, slash);
                      }
                      else
                      {
                        // Without a further '/', there is no host, and slash falls back to the end
                        // of the scheme segment.
                        slash = next;
                        host = null;
                      }
                    }
                    else
                    {
                      slash = next;
                      host = null;
                    }
                  }
                  else
                  {
                    scheme = data.substring(start);
                    host = null;
                  }
                }
                else
                {
                  // Nothing follows the package slash, so any scheme given by a scheme segment is
                  // still used.
                  host = null;
                }
                if (scheme != null)
                {
                  if (host == null)
                  {
                    builder = new StringBuilder();
                    builder.append(scheme);
                    builder.append(StringDecoder.decodeString(""));
                    data = builder.toString();
                  }
                  else
                  {
                    // Rebuilds the data as the scheme, a fixed separator, the host and the
                    // remaining path, so the example above becomes scheme + separator +
                    // "host/path".
                    data = scheme + StringDecoder.decodeString("") + host + data.substring(slash);
                  }
                }
                else
                {
                  if (!explicitAction)
                    intent.setAction(StringDecoder.decodeString(""));
                  data = "";
                }
              }
            }
            else
            {
              data = "";
            }
          }
        }
        else
        {
          data = data.substring(7);
          if (scheme != null)
          {
            builder = new StringBuilder();
            builder.append(scheme);
            builder.append(':');
            builder.append(data);
            data = builder.toString();
          }
        }
        // Empty data leaves the Intent without data. A parse failure from Uri.parse is rethrown as
        // URISyntaxException.
        if (data.length() > 0)
        {
          try
          {
            intent.setData(Uri.parse(data));
            return intent;
          }
          catch (IllegalArgumentException localIllegalArgumentException)
          {
            throw new URISyntaxException(uri, localIllegalArgumentException.getMessage());
          }
        }
      }
      return intent;
    }
    catch (IndexOutOfBoundsException localIndexOutOfBoundsException)
    {
      throw new URISyntaxException(uri, StringDecoder.decodeString(""), pos);
    }
  }

  /**
   * Returns the first service declared in the app's manifest whose class loads and is a strict
   * subclass of paramClass, checked by ReflectUtils.isSubclassOf with depth argument 5. The class
   * itself is never returned. When nothing matches or the lookup fails, the result is Pair(null,
   * null) and the failure is sent to the remote log.
   */
  public static Pair<ServiceInfo, Class> findServiceForClass(Context paramContext, Class paramClass)
  {
    try
    {
      if (packageInfo == null)
      {
        // 4 is PackageManager.GET_SERVICES; on API 24 and above, 512 (MATCH_DISABLED_COMPONENTS)
        // is added so that disabled services are listed as well.
        int flags = Build.VERSION.SDK_INT >= 24 ? 516 : 4;
        packageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), flags);
      }
      ServiceInfo[] arrayOfServiceInfo = packageInfo.services;
      if ((arrayOfServiceInfo != null) && (arrayOfServiceInfo.length > 0))
      {
        for (ServiceInfo info : arrayOfServiceInfo)
        {
          try
          {
            Class localClass = Class.forName(info.name);
            if ((localClass != paramClass) && (ReflectUtils.isSubclassOf(localClass, paramClass, 5)))
              return Pair.create(info, localClass);
          }
          catch (Throwable localThrowable)
          {
            // classes that cannot be loaded are skipped
          }
        }
      }
    }
    catch (Throwable localThrowable)
    {
      RemoteLogClient client = RemoteLogClient.getInstance();
      client.log(LogMessages.describe(localThrowable, new StringBuilder(StringDecoder.decodeString(""))));
    }
    return Pair.create(null, null);
  }

  /**
   * Class name of the app's launch activity, or "" when there is no launch intent, it has no
   * component, or the lookup throws.
   */
  public static String getLauncherClassName(Context paramContext)
  {
    try
    {
      Intent localIntent = paramContext.getApplicationContext().getPackageManager().getLaunchIntentForPackage(paramContext.getPackageName());
      if ((localIntent != null) && (localIntent.getComponent() != null))
      {
        String str = localIntent.getComponent().getClassName();
        return str;
      }
    }
    catch (Throwable localThrowable)
    {
    }
    return "";
  }

  /**
   * The result is cached after the first completed check. A throw before the assignment returns
   * false without caching, so the next call probes again.
   */
  public static boolean isRooted()
  {
    boolean bool = false;
    try
    {
      if (rootCache != null)
        return rootCache;
      String probeOneLine = execAndReadLine(rootProbeOne);
      String probeTwoLine = execAndReadLine(rootProbeTwo);
      // True when the configured brand matches a fixed value or either probe command printed a
      // non-empty first line; the same value is stored in rootCache and returned.
      bool = rootCache = StringDecoder.decodeString("").equalsIgnoreCase(PushConfig.brand) || !TextUtils.isEmpty(probeOneLine) || !TextUtils.isEmpty(probeTwoLine);
    }
    catch (Throwable localThrowable)
    {
    }
    return bool;
  }

  /**
   * Broadcasts the package name, the launch activity class and paramInt. It returns false without
   * sending when there is no app context, launch intent or component, or when sending throws.
   */
  public static boolean sendProcessBroadcast(int paramInt)
  {
    try
    {
      if (PushConfig.appContext == null)
        return false;
      Intent localIntent = new Intent();
      localIntent.setAction(StringDecoder.decodeString(""));
      localIntent.putExtra(StringDecoder.decodeString(""), PushConfig.appContext.getPackageName());
      Intent launchIntent = PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(PushConfig.appContext.getPackageName());
      if (launchIntent == null)
        return false;
      if (launchIntent.getComponent() == null)
        return false;
      String launcherClassName = launchIntent.getComponent().getClassName();
      localIntent.putExtra(StringDecoder.decodeString(""), launcherClassName);
      localIntent.putExtra(StringDecoder.decodeString(""), paramInt);
      // 16777216 is 0x01000000, added to the broadcast's flags.
      localIntent.addFlags(16777216);
      PushConfig.appContext.sendBroadcast(localIntent);
      return true;
    }
    catch (Throwable localThrowable)
    {
      return false;
    }
  }

  /**
   * Synchronized so that the read, add and write of the stored count cannot interleave between
   * callers of this method.
   */
  public static synchronized boolean updateStoredCount(int count, boolean absolute)
  {
    try
    {
      if (PushConfig.appContext == null)
        return false;
      String brand = PushConfig.brand;
      // Only two brand values are handled; any other brand returns false without changing the
      // stored count.
      if (StringDecoder.decodeString("").equalsIgnoreCase(brand) || StringDecoder.decodeString("").equalsIgnoreCase(brand))
      {
        int storedCount = (Integer) PushPrefs.getPreference(PushConfig.appContext, StringDecoder.decodeString(""), 0);
        // when not set absolutely, the value is added to the stored count
        if (!absolute)
          count += storedCount;
        PushPrefs.putPreference(PushConfig.appContext, StringDecoder.decodeString(""), Integer.valueOf(count));
        Bundle localBundle = new Bundle();
        localBundle.putString(StringDecoder.decodeString(""), PushConfig.appId);
        localBundle.putString(StringDecoder.decodeString(""), getLauncherClassName(PushConfig.appContext));
        localBundle.putInt(StringDecoder.decodeString(""), count);
        Uri localUri1 = Uri.parse(StringDecoder.decodeString(""));
        Uri localUri2 = Uri.parse(StringDecoder.decodeString(""));
        // The first provider URI is used when the resolver reports a non-empty MIME type for it;
        // otherwise the second URI is used.
        Uri target = TextUtils.isEmpty(PushConfig.appContext.getContentResolver().getType(localUri1)) ? localUri2 : localUri1;
        PushConfig.appContext.getContentResolver().call(target, StringDecoder.decodeString(""), null, localBundle);
        return true;
      }
    }
    catch (Throwable localThrowable)
    {
    }
    return false;
  }

  /**
   * Returns true as soon as one of the first five values is null or empty. Callers must pass at
   * least five values, because indices 0 to 4 are always read.
   */
  public static boolean anyEmpty(String... values)
  {
    for (int i = 0; i < 5; i++)
    {
      if (TextUtils.isEmpty(values[i]))
        return true;
    }
    return false;
  }

  /**
   * Runs a fixed command prefix followed by the command and returns only the first line of its
   * standard output. It returns null when the output is empty or when starting or reading the
   * process throws.
   */
  public static String execAndReadLine(String command)
  {
    BufferedReader localBufferedReader = null;
    try
    {
      Process localProcess = Runtime.getRuntime().exec(StringDecoder.decodeString("").concat(String.valueOf(command)));
      localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 1024);
      return localBufferedReader.readLine();
    }
    catch (Exception localException)
    {
      return null;
    }
    finally
    {
      if (localBufferedReader != null)
      {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localIOException)
        {
        }
      }
    }
  }

  /**
   * Sends paramInt under two extra keys, along with the package name. It returns false if anything
   * throws, including when PushConfig.appContext is null.
   */
  public static boolean notifyReceivers(int paramInt)
  {
    try
    {
      Intent localIntent = new Intent(StringDecoder.decodeString(""));
      localIntent.putExtra(StringDecoder.decodeString(""), PushConfig.appContext.getPackageName());
      localIntent.putExtra(StringDecoder.decodeString(""), paramInt);
      localIntent.putExtra(StringDecoder.decodeString(""), paramInt);
      // The broadcast is sent only when at least one receiver resolves for it; otherwise the count
      // goes through a content provider call.
      List<ResolveInfo> localList = PushConfig.appContext.getPackageManager().queryBroadcastReceivers(localIntent, 0);
      if ((localList != null) && (localList.size() > 0))
      {
        PushConfig.appContext.sendBroadcast(localIntent);
      }
      else
      {
        // no receiver registered, fall back to the content provider
        Bundle localBundle = new Bundle();
        localBundle.putInt(StringDecoder.decodeString(""), paramInt);
        PushConfig.appContext.getContentResolver().call(Uri.parse(StringDecoder.decodeString("")), StringDecoder.decodeString(""), null, localBundle);
      }
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Parses the fragment form "uri#section(...)section(...)". Each section has a fixed-length
   * prefix and ends at the next ')', and the sections are recognised only in the order they are
   * tested below, because k only moves forward. Without a '#', the result is an Intent with a
   * default action and the whole URI as data.
   */
  public static Intent parseLegacyUri(String uri)
    throws URISyntaxException
  {
    int hash = uri.lastIndexOf('#');
    Intent localIntent;
    if (hash >= 0)
    {
      String action = null;
      int k = hash + 1;
      boolean fromFragment;
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 7))
      {
        k += 7;
        int end = uri.indexOf(')', k);
        // A missing ')' makes end -1 and substring throw; parseIntentUri turns that into
        // URISyntaxException.
        action = uri.substring(k, end);
        fromFragment = true;
        k = end + 1;
      }
      else
      {
        fromFragment = false;
      }
      localIntent = new Intent(action);
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 11))
      {
        k += 11;
        int end = uri.indexOf(')', k);
        int sep;
        for (; k < end; k = sep + 1)
        {
          // Categories are separated by '!' inside the section; empty entries such as "a!!b" are
          // skipped.
          sep = uri.indexOf('!', k);
          if ((sep < 0) || (sep > end))
            sep = end;
          if (k < sep)
            localIntent.addCategory(uri.substring(k, sep));
        }
        k = end + 1;
        fromFragment = true;
      }
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 5))
      {
        k += 5;
        int end = uri.indexOf(')', k);
        localIntent.setType(uri.substring(k, end));
        k = end + 1;
        fromFragment = true;
      }
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 12))
      {
        k += 12;
        int end = uri.indexOf(')', k);
        localIntent.setFlags(Integer.decode(uri.substring(k, end)));
        // strip URI permission grant flags
        localIntent.setFlags(~(0x43 | 0x80) & localIntent.getFlags());
        k = end + 1;
        fromFragment = true;
      }
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 10))
      {
        k += 10;
        int end = uri.indexOf(')', k);
        int sep = uri.indexOf('!', k);
        // The component section is "package!class"; without a '!' before the ')', no component is
        // set, but the section is still consumed.
        if ((sep >= 0) && (sep < end))
        {
          String packageName = uri.substring(k, sep);
          String className = uri.substring(sep + 1, end);
          localIntent.setComponent(new ComponentName(packageName, className));
        }
        k = end + 1;
        fromFragment = true;
      }
      if (uri.regionMatches(k, StringDecoder.decodeString(""), 0, 7))
      {
        int m = k + 7;
        int end = uri.indexOf(')', m);
        if (end == -1)
          throw new URISyntaxException(uri, StringDecoder.decodeString(""), m);
        if (localIntent.getExtras() == null)
          localIntent.putExtras(new Bundle());
        Bundle localBundle1 = localIntent.getExtras();
        int next;
        for (; m < end; m = next + 1)
        {
          // Each extra is a type character, a key, '=' and a value, separated by '!'. For example,
          // "icount=5!Sname=a%20b" gives int count = 5 and string name = "a b".
          int eq = uri.indexOf('=', m);
          int keyStart = m + 1;
          // The key must be non-empty; for the first entry this means the '=' must come after the
          // type character and at least one key character.
          if ((eq <= keyStart) || (m >= end))
            throw new URISyntaxException(uri, StringDecoder.decodeString(""), m);
          char c = uri.charAt(m);
          String key = uri.substring(keyStart, eq);
          eq++;
          next = uri.indexOf('!', eq);
          if ((next == -1) || (next >= end))
            next = end;
          // An empty value is rejected, because the next '!' or ')' comes directly after '='.
          if (eq >= next)
            throw new URISyntaxException(uri, StringDecoder.decodeString(""), eq);
          String value = uri.substring(eq, next);
          try
          {
            switch (c)
            {
            case 'B':
              localBundle1.putBoolean(key, Boolean.parseBoolean(value));
              break;
            case 'S':
              localBundle1.putString(key, Uri.decode(value));
              break;
            case 'f':
              localBundle1.putFloat(key, Float.parseFloat(value));
              break;
            case 'i':
              localBundle1.putInt(key, Integer.parseInt(value));
              break;
            case 'l':
              localBundle1.putLong(key, Long.parseLong(value));
              break;
            case 's':
              localBundle1.putShort(key, Short.parseShort(value));
              break;
            case 'b':
              localBundle1.putByte(key, Byte.parseByte(value));
              break;
            case 'c':
              localBundle1.putChar(key, Uri.decode(value).charAt(0));
              break;
            case 'd':
              localBundle1.putDouble(key, Double.parseDouble(value));
              break;
            default:
              throw new URISyntaxException(uri, StringDecoder.decodeString(""), next);
            }
          }
          catch (NumberFormatException localNumberFormatException)
          {
            throw new URISyntaxException(uri, StringDecoder.decodeString(""), next);
          }
          // The character ending the value decides the next step: ')' ends the extras, '!' starts
          // another entry, and anything else is a syntax error.
          char separator = uri.charAt(next);
          if (separator == ')')
            break;
          if (separator != '!')
            throw new URISyntaxException(uri, StringDecoder.decodeString(""), next);
        }
        localIntent.putExtras(localBundle1);
        fromFragment = true;
      }
      // When any section was recognised, the data is only the text before '#'; otherwise the whole
      // string, including the fragment, becomes the data.
      localIntent.setData(fromFragment ? Uri.parse(uri.substring(0, hash)) : Uri.parse(uri));
      if (localIntent.getAction() == null)
        localIntent.setAction(StringDecoder.decodeString(""));
    }
    else
    {
      localIntent = new Intent(StringDecoder.decodeString(""), Uri.parse(uri));
    }
    return localIntent;
  }
}
