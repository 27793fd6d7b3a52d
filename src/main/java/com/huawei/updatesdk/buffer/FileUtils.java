package com.huawei.updatesdk.buffer;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.core.logging.base.impl.Logger2;

import app.text.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils
{

  public static
  String getFileDigest( String paramString, String paramString2 )
  {
    String str1 = null;
    boolean bool = TextUtils.isEmpty( paramString );
    if (bool)
      return null;
    FileInputStream fileInputStream = null;
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance( paramString2 );
      fileInputStream = new FileInputStream( paramString );
      byte[] b = new byte[ 1024 ];
      long l1 = 0;
      while (true)
      {
        int i = fileInputStream.read( b );
        if (i == -1)
          break;
        messageDigest.update( b, 0, i );
        l1 += i;
      }
      // an empty file yields no digest
      if (l1 > 0L)
        str1 = ByteBuilder.toHex( messageDigest.digest() );
    }
    catch ( NoSuchAlgorithmException localNoSuchAlgorithmException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localNoSuchAlgorithmException );
    }
    catch ( FileNotFoundException localFileNotFoundException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localFileNotFoundException );
    }
    catch ( IOException localIOException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localIOException );
    }
    catch ( IllegalArgumentException localIllegalArgumentException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localIllegalArgumentException );
    }
    catch ( IndexOutOfBoundsException localIndexOutOfBoundsException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localIndexOutOfBoundsException );
    }
    finally
    {
      if (fileInputStream != null)
      {
        try
        {
          fileInputStream.close();
        }
        catch ( IOException localIOException10 )
        {
          Logger2.w( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
        }
      }
    }
    return str1;
  }

  public static
  void closeQuietly( Closeable paramCloseable )
  {
    if (paramCloseable == null)
      return;
    try
    {
      paramCloseable.close();
    }
    catch ( IOException localIOException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localIOException );
    }
  }

  public static
  boolean deleteRecursively( File paramFile )
  {
    if (paramFile == null || !paramFile.exists())
      return true;
    if (paramFile.isFile())
      return paramFile.delete();
    File[] arrayOfFile = paramFile.listFiles();
    if (arrayOfFile != null)
    {
      int i = arrayOfFile.length;
      if (i > 0)
      {
        int j = 0;
        while (j < i)
        {
          File localFile = arrayOfFile[j];
          deleteRecursively(localFile);
          j += 1;
        }
      }
    }
    return paramFile.delete();
  }
}
