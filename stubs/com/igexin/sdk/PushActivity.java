/* Stand-in for the Getui push SDK's task activity (com.igexin.sdk.PushActivity), which no registry serves: PushActivityLauncher opens it for a push task, whose content comes from the push servers that are not rebuilt; it closes at once. */
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
