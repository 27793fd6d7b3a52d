/*
 * Appends one timestamped entry for a given name to a cache file whose name is the hex digest of
 * that name's UTF-8 bytes. The write runs while holding the MapSupportStub.class lock.
 */
package app.map.core;

import android.content.Context;

import app.net.DeviceUtils;
import app.text.StringDecoder;

public final class LogWriteTask implements Runnable
{
  public final Context context;
  public final String name;

  public LogWriteTask(String str, Context context)
  {
    this.name = str;
    this.context = context;
  }

  @Override
  public final void run()
  {
    // The class lock serializes this write with every other task and with any code locking the
    // same class.
    synchronized (MapSupportStub.class)
    {
      try
      {
        String logEncryptName = DeviceUtils.digestHex(StringUtil2.utf8Bytes(this.name));
        CacheConfig config = DeviceUtils.newConfigInstance(null);
        DeviceUtils.initConfig(this.context, config, LocationStore.ERROR_MESSAGE, 50, 102400, StringDecoder.decodeString(""));
        // Falls back to a default encoder chain when initConfig leaves none set.
        if (config.encoder == null)
        {
          config.encoder = new EncodingTransformer(new CipherTransform(new PlainEncoder()));
        }

        String format = StringDecoder.decodeString("");
        long ts = System.currentTimeMillis();
        String time = StringUtil2.formatDate(ts, format);

        String fileContent = StringDecoder.decodeString("") + time + StringDecoder.decodeString("") + this.name;
        DeviceUtils.writeCacheFile(logEncryptName, StringUtil2.utf8Bytes(fileContent), config);
      }
      catch (Throwable e)
      {
        // Any failure is handed to ErrorReporter rather than thrown out of run.
        ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
      }

    }
  }
}
