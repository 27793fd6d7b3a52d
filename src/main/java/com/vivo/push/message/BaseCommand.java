/*
 * Base for messages tied to a client package. It holds the token, package name, message id, app
 * id, status and alias, and reads and writes them through a PacketSerializer in a fixed key order.
 * Subclasses extend that order by calling super first. getAppId resolves the app id lazily from
 * the package name and caches it.
 */
package com.vivo.push.message;

import android.content.Context;
import android.text.TextUtils;

import app.text.StringDecoder;
import com.vivo.push.Message2;
import com.vivo.push.PacketSerializer;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;

public class BaseCommand extends Message2
{
    /**
     * -1 means not yet resolved; getAppId fills it in on its first successful call.
     */
    public int appId;
    public long messageId;
    public String packageName;
    public int status;
    public String token;
	public String alias;

    /**
     * Uses packageName, and falls back to the inherited getPackageName() when that is empty.
     * Returns -1 without caching when both are empty, so a later call tries again.
     */
    public final int getAppId(Context context)
    {
        if(appId == -1)
        {
            String s = packageName;
            if(TextUtils.isEmpty(s))
            {
                LogUtil.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                s = getPackageName();
                if(TextUtils.isEmpty(s))
                {
                    LogUtil.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    return -1;
                }
            }
            appId = AppInfoUtil.getAppId(context, s);
            // A non-empty alias replaces the looked-up id with 2, and that value is what gets
            // cached.
            if(!TextUtils.isEmpty(alias))
                appId = 2;
        }
        return appId;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final void setToken(String s)
    {
        token = s;
    }

    public final int getStatus()
    {
        return status;
    }
    
	public final void clearAlias() {
        alias = null;
    }

    public final String getToken()
    {
        return token;
    }

    @Override
    public void read(PacketSerializer packetserializer)
    {
        token = packetserializer.getString(StringDecoder.decodeString(""));
        packageName = packetserializer.getString(StringDecoder.decodeString(""));
        messageId = packetserializer.getLong(StringDecoder.decodeString(""), 0L);
        appId = packetserializer.getInt(StringDecoder.decodeString(""), 0);
        alias = packetserializer.getString(StringDecoder.decodeString(""));
    }

    @Override
    public String toString()
    {
        return StringDecoder.decodeString("");
    }

    @Override
    public void write(PacketSerializer packetserializer)
    {
        packetserializer.put(StringDecoder.decodeString(""), token);
        packetserializer.put(StringDecoder.decodeString(""), packageName);
        packetserializer.put(StringDecoder.decodeString(""), 323L);
        packetserializer.put(StringDecoder.decodeString(""), appId);
        // alias is only written when non-empty, so a message without one carries no alias entry.
        if(!TextUtils.isEmpty(alias))
            packetserializer.put(StringDecoder.decodeString(""), alias);
    }

    /**
     * messageId and appId start at -1 as unset markers; getAppId relies on the -1 to know it must
     * resolve.
     */
    public BaseCommand(int command, String packageName)
    {
        super(command);
        messageId = -1L;
        appId = -1;
        token = null;
        this.packageName = packageName;
    }
}
