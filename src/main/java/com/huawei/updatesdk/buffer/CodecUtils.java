/*
 * Converts between text and byte forms and builds digest strings. hexToBytes parses hex text into
 * bytes, and urlEncode percent-encodes text and then applies three substitutions.
 * matchesPrefixAndSuffix tests both ends of trimmed text. For hashing, digestString turns
 * non-empty text into bytes and passes them to digestBytes, which formats each digest byte into
 * one string; hashToLowerCase then lowercases that result. The encoding and digest methods log
 * failures and return null instead of throwing.
 */
package com.huawei.updatesdk.buffer;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.core.logging.base.impl.Logger2;

import app.text.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class CodecUtils
{

  /**
   * Each pair of characters becomes one byte, high nibble first. Because byteCount is length / 2,
   * a trailing odd character is ignored. For example, "7fA0" gives 7<<4 | 15 = 127, then 10<<4 | 0
   * = 160, which is stored as -96. The input must not be null.
   */
  public static
  byte[] hexToBytes( String hex )
  {
    char[] arrayOfChar = hex.toCharArray();
    int byteCount = arrayOfChar.length / 2;
    byte[] arrayOfByte = new byte[ byteCount ];
    int index = 0;
    while (true)
    {
      if (index < byteCount)
      {
        int k = index * 2;
        int m = k + 1;
        int high = Character.digit( arrayOfChar[ k ], 16 ) << 4;
        int low = Character.digit( arrayOfChar[ m ], 16 );
        int value = high | low;
        // Values 128..255 are moved into the signed range -128..-1, because the Byte(String)
        // constructor rejects anything outside -128..127.
        if (value > 127)
          value -= 256;
        Byte local1 = new Byte( String.valueOf( value ) );
        arrayOfByte[ index ] = local1.byteValue();
        index += 1;
        continue;
      }
      return arrayOfByte;
    }
  }

  /**
   * A null input returns null. Otherwise the text is URL-encoded with the charset named by the
   * decoded string. Three replacements then run in order, and each one sees the output of the one
   * before it. An unsupported charset is logged and gives null.
   */
  public static
  String urlEncode( String paramString )
  {
    if (paramString == null)
      return null;
    try
    {
      paramString = URLEncoder.encode( paramString, StringDecoder.decodeString( "" ) );
      paramString = paramString.replace( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      paramString = paramString.replace( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      paramString = paramString.replace( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      return paramString;
    }
    catch ( UnsupportedEncodingException localUnsupportedEncodingException )
    {
      Logger2.logException( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ), localUnsupportedEncodingException );
    }
    return null;
  }

  /**
   * Returns true only when the input is non-null and, after trimming, both starts and ends with
   * its decoded markers. Null gives false. The trim is repeated for each check, so surrounding
   * whitespace never blocks a match.
   */
  public static
  boolean matchesPrefixAndSuffix( String paramString )
  {
    if (paramString != null)
    {
      String str1 = paramString.trim();
      String str2 = StringDecoder.decodeString( "" );
      boolean bool2 = str1.startsWith( str2 );
      if (bool2)
      {
        str1 = paramString.trim();
        str2 = StringDecoder.decodeString( "" );
        bool2 = str1.endsWith( str2 );
        if (bool2)
          return true;
      }
    }
    return false;
  }

  /**
   * Hashes the whole array with the algorithm named by the decoded string. Each digest byte is
   * formatted through a decoded pattern and appended in digest order. An unknown algorithm, a bad
   * pattern or any other exception is logged and gives null.
   */
  public static
  String digestBytes( byte[] paramArrayOfByte )
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance( StringDecoder.decodeString( "" ) );
      localMessageDigest.update( paramArrayOfByte );
      int j = 256;
      // 256 is only the initial capacity; the builder grows if the formatted output is longer.
      StringBuilder localStringBuilder = new StringBuilder( j );
      byte[] arrayOfByte = localMessageDigest.digest();
      int k = arrayOfByte.length;
      int m = 0;
      while (true)
      {
        if (m < k)
        {
          int n = arrayOfByte[ m ];
          String str2 = StringDecoder.decodeString( "" );
          Object[] arrayOfObject = new Object[ 1 ];
          Byte localByte = Byte.valueOf( (byte)n );
          arrayOfObject[ 0 ] = localByte;
          // Locale.ENGLISH keeps the formatted digits independent of the device locale.
          localStringBuilder.append( String.format( Locale.ENGLISH, str2, arrayOfObject ) );
          m += 1;
          continue;
        }
        return localStringBuilder.toString();
      }
    }
    catch ( NoSuchAlgorithmException localNoSuchAlgorithmException )
    {
      Logger2.w( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      return null;
    }
    catch ( IllegalFormatException localIllegalFormatException )
    {
      Logger2.w( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      return null;
    }
    catch ( Exception localException )
    {
      Logger2.w( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
    }
    return null;
  }

  /**
   * Null or empty text returns null without hashing. Otherwise the text is encoded with the
   * decoded charset name before digesting. An encoding failure is logged and gives null.
   */
  public static
  String digestString( String paramString )
  {
    boolean bool = TextUtils.isEmpty( paramString );
    if (bool)
      return null;
    byte[] arrayOfByte;
    try
    {
      arrayOfByte = paramString.getBytes( StringDecoder.decodeString( "" ) );
    }
    catch ( UnsupportedEncodingException localUnsupportedEncodingException )
    {
      Logger2.w( StringDecoder.decodeString( "" ), StringDecoder.decodeString( "" ) );
      return null;
    }
    return digestBytes( arrayOfByte );
  }

  /**
   * A null digest is passed through as null. Lowercasing uses the device's default locale, unlike
   * the Locale.ENGLISH formatting in digestBytes.
   */
  public static
  String hashToLowerCase( String paramString )
  {
    String str = digestString( paramString );
    if (str == null)
      return null;
    return str.toLowerCase( Locale.getDefault() );
  }
}
