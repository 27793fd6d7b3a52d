package app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.text.StringDecoder;

import java.util.ArrayList;

public class CacheResetReceiver extends BroadcastReceiver {
    public CacheResetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String str = StringDecoder.decode("");
        int scope = intent.getIntExtra(str, 0);
        boolean allowed = false;
        str = StringDecoder.decode("");
        // only handle broadcasts addressed to all apps or to this package
        if (scope == 1) {
            str = StringDecoder.decode("");
            String targetPackage = intent.getStringExtra(str);
            String ownPackage = context.getPackageName();
            allowed = TextUtils.equals(targetPackage, ownPackage);
        } else if (scope == 2) {
            str = StringDecoder.decode("");
            ArrayList<String> list = intent.getStringArrayListExtra(str);
            if (list != null) {
                String pkg = context.getPackageName();
                allowed = list.contains(pkg);
            }
        } else if (scope == 0) {
            allowed = true;
        }
        if (allowed) {
            String str2 = StringDecoder.decode("");
            String tag = intent.getStringExtra(str2);
            CacheRegistry registry = CacheRegistry.getInstance();
            CacheEntry entry = null;
            str2 = StringDecoder.decode("");
            if (str2.equals(tag)) {
                entry = registry.primaryIds;
            } else {
                str2 = StringDecoder.decode("");
                if (str2.equals(tag)) {
                    entry = registry.secondaryIds;
                } else {
                    str2 = StringDecoder.decode("");
                    if (str2.equals(tag)) {
                        entry = registry.tertiaryIds;
                    } else {
                        str2 = StringDecoder.decode("");
                        if (str2.equals(tag)) {
                            entry = registry.fallbackIds;
                        }
                    }
                }
            }
            if (entry != null) {
                entry.expiresAt = 0;
            }
        }
    }
}
