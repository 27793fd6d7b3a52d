package com.huawei.updatesdk.buffer;

import app.util.LogMessages;

import java.util.List;

public
class StringUtils2
{

  public static
  String join( List<String> paramList, String paramString )
  {
    return join( paramList, paramString, null, null );
  }

  public static
  String join( List<String> paramList, String paramString1, String paramString2, String paramString3 )
  {
    String str = "";
    int i = 0;
    if (paramList != null && !paramList.isEmpty())
      return join( paramList.toArray( new String[i] ), paramString1, paramString2, paramString3 );
    return str;
  }

  public static
  String join( String[] paramArrayOfString, String paramString )
  {
    return join( paramArrayOfString, paramString, null, null );
  }

  public static
  String join( String[] paramArrayOfString, String paramString1, String paramString2, String paramString3 )
  {
    int i = 1;
    String str1 = "";
    if (paramArrayOfString == null || paramArrayOfString.length == 0)
      return str1;
    String str2 = nullToEmpty( paramString1 );
    String str3 = nullToEmpty( paramString2 );
    String str4 = nullToEmpty( paramString3 );
    StringBuilder localStringBuilder = LogMessages.createBuilder( str3 );
    localStringBuilder.append( paramArrayOfString[ 0 ] );
    localStringBuilder.append( str4 );
    while (true)
    {
      int i1 = paramArrayOfString.length;
      if (i >= i1)
        break;
      localStringBuilder.append( str2 );
      localStringBuilder.append( str3 );
      localStringBuilder.append( paramArrayOfString[ i ] );
      localStringBuilder.append( str4 );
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
