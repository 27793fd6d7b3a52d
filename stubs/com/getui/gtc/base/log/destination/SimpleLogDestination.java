/* Stand-in for the Getui GTC base's log API (com.getui.gtc.base.log), which no registry serves: writes to Logcat. */
package com.getui.gtc.base.log.destination;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

public class SimpleLogDestination implements ILogDestination {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, String.valueOf(tag), String.valueOf(message));
    }
}
