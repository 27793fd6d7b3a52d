/*
 * File helpers: getFileDigest streams a file through a MessageDigest and hex-encodes the result,
 * closeQuietly closes a resource and logs any close failure, and deleteRecursively removes a file
 * or a whole directory tree depth-first. getFileDigest and closeQuietly log their failures instead
 * of throwing.
 */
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

  /**
   * An empty or null path returns null without opening anything. The algorithm name goes straight
   * to MessageDigest.getInstance, and an unknown name is logged and gives null. A missing file or
   * a read error is also logged and gives null.
   */
  public static
  String getFileDigest( String filePath, String algorithm )
  {
    String digest = null;
    boolean bool = TextUtils.isEmpty( filePath );
    if (bool)
      return null;
    FileInputStream fileInputStream = null;
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance( algorithm );
      fileInputStream = new FileInputStream( filePath );
      byte[] buffer = new byte[ 1024 ];
      long total = 0;
      while (true)
      {
        int count = fileInputStream.read( buffer );
        if (count == -1)
          break;
        // Only the count actually read is hashed, so a short final chunk does not include stale
        // bytes left in the buffer.
        messageDigest.update( buffer, 0, count );
        total += count;
      }
      // an empty file yields no digest
      if (total > 0L)
        digest = ByteBuilder.toHex( messageDigest.digest() );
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
      // The finally block closes the stream on every exit path. A close failure is only logged,
      // and a digest that was already computed is still returned.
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
    return digest;
  }

  /**
   * A null argument is ignored. An IOException from close is logged and not rethrown.
   */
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

  /**
   * A null or missing file counts as deleted and returns true. Children are deleted first because
   * File.delete fails on a non-empty directory. Their results are ignored, so the return value is
   * only the directory's own delete. That delete returns false if anything is left inside. If
   * listFiles returns null, the method goes straight to deleting the directory.
   */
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
