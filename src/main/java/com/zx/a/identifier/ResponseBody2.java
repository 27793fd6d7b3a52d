/*
 * Abstract response body over a raw InputStream, with its length and media type supplied by
 * subclasses or by create. readBytes drains and closes the stream, so the body can be read once.
 * readString decodes those bytes with charset(), which prefers the media type's charset name.
 */
package com.zx.a.identifier;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class ResponseBody2 implements Closeable {

   abstract MediaType2 contentType();

   abstract long contentLength();

   abstract InputStream source();

   /**
    * A length above Integer.MAX_VALUE is rejected before reading, since one byte array cannot hold
    * it. A length of -1 means unknown and skips the size check afterwards. Any other mismatch with
    * the bytes read throws IOException.
    */
   public final byte[] readBytes() throws IOException {
      long length = this.contentLength();
      if (length > 2147483647L) {
         throw new IOException(LogMessages.appendLongDecoded("", new StringBuilder(), length));
      } else {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         InputStream input = this.source();
         byte[] buffer = new byte['\u0400'];

         try {
            while(true) {
               int read = input.read(buffer);
               if (read == -1) {
                  break;
               }

               output.write(buffer, 0, read);
            }
         } finally {
            // The stream is closed even when read throws.
            Util.closeQuietly(input);
         }

         byte[] bytes = output.toByteArray();
         if (length != -1L && length != (long)bytes.length) {
            throw new IOException(
               LogMessages.appendIntDecodedReturn(new StringBuilder().append(StringDecoder.decodeString("")).append(length).append(StringDecoder.decodeString("")), bytes.length, "")
            );
         } else {
            return bytes;
         }
      }
   }

   /**
    * Falls back to a decoded default charset when there is no media type or no charset name. An
    * illegal or unsupported name throws an IllegalArgumentException subclass, which is swallowed
    * so the default stays.
    */
   public Charset charset() {
      MediaType2 mediaType = this.contentType();
      Charset charset;
      if (mediaType != null) {
         charset = Charset.forName(StringDecoder.decodeString(""));

         try {
            String charsetName = mediaType.charsetName;
            if (charsetName != null) {
               charset = Charset.forName(charsetName);
            }
         } catch (IllegalArgumentException exception) {
         }
      } else {
         charset = Charset.forName(StringDecoder.decodeString(""));
      }

      return charset;
   }

   @Override
   public void close() {
      Util.closeQuietly(this.source());
   }

   /**
    * A null stream is rejected with NullPointerException. The anonymous subclass simply returns
    * the captured arguments.
    */
   public static ResponseBody2 create(MediaType2 mediaType, long length, InputStream input) {
      if (input == null) {
         throw new NullPointerException(StringDecoder.decodeString(""));
      } else {
         return new ResponseBody2() {

            @Override
            MediaType2 contentType() {
               return mediaType;
            }

            @Override
            long contentLength() {
               return length;
            }

            @Override
            InputStream source() {
               return input;
            }
         };
      }
   }

   public final String readString() throws IOException {
      return new String(this.readBytes(), this.charset());
   }
}
