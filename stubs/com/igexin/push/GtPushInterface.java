/* Stand-in for the Getui push SDK's plug-in interface (com.igexin.push.GtPushInterface), which no registry serves. */
package com.igexin.push;

import android.os.Bundle;

public interface GtPushInterface {
    boolean loadSdk(Bundle data);
}
