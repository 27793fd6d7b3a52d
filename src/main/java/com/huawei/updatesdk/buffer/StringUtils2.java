/*
 * Joins strings with a separator and wraps each item in an optional prefix and suffix. The list
 * overloads convert to arrays, and the two-argument forms pass null affixes, so every call ends in
 * the four-argument array join.
 */
package com.huawei.updatesdk.buffer;

import app.util.LogMessages;

import java.util.List;

public
class StringUtils2
{

  public static
  String join( List<String> items, String separator )
  {
    return join( items, separator, null, null );
  }

  /**
   * A null or empty list returns "". The zero-length array lets toArray allocate an array of the
   * right size.
   */
  public static
  String join( List<String> items, String separator, String prefix, String suffix )
  {
    String str = "";
    int i = 0;
    if (items != null && !items.isEmpty())
      return join( items.toArray( new String[i] ), separator, prefix, suffix );
    return str;
  }

  public static
  String join( String[] items, String separator )
  {
    return join( items, separator, null, null );
  }

  /**
   * A null or empty array returns "". A null separator, prefix or suffix is treated as "". The
   * first item is written without a separator. Each later item appends separator, prefix, item and
   * suffix, so with ["a","b"] and "," the tail is ",b" and no separator trails.
   */
  public static
  String join( String[] items, String separator, String prefix, String suffix )
  {
    int i = 1;
    String str1 = "";
    if (items == null || items.length == 0)
      return str1;
    String separatorText = nullToEmpty( separator );
    String prefixText = nullToEmpty( prefix );
    String suffixText = nullToEmpty( suffix );
    StringBuilder localStringBuilder = LogMessages.createBuilder( prefixText );
    localStringBuilder.append( items[ 0 ] );
    localStringBuilder.append( suffixText );
    while (true)
    {
      int i1 = items.length;
      if (i >= i1)
        break;
      localStringBuilder.append( separatorText );
      localStringBuilder.append( prefixText );
      localStringBuilder.append( items[ i ] );
      localStringBuilder.append( suffixText );
      i += 1;
    }
    return localStringBuilder.toString();
  }

  public static
  String nullToEmpty( String paramString )
  {
    return paramString == null ? "" : paramString;
  }
}
