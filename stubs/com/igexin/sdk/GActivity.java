/* Stand-in for the Getui push SDK's wake-up activity (com.igexin.sdk.GActivity), which no registry serves: other apps of the SDK would open it to wake the push service; it closes at once. */
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

public class GActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
