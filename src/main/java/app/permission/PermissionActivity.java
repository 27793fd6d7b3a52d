/*
 * Checks three permission names each time the activity resumes, asks for the ones still needed,
 * and, if any answer is a refusal, shows a dialog whose buttons either finish the activity or
 * start an intent built from the app's package name. onResume sends the request with code 0, and
 * onRequestPermissionsResult checks the answers for that code. The showDialog flag links the two:
 * once a refusal has been handled it stays false, so later resumes stop asking. The
 * permission-state check, the rationale check and the request itself go through public methods
 * looked up by reflection on this class.
 */
package app.permission;

import static app.text.StringDecoder.decodeString;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {

    /**
     * Cleared after a refused request so that onResume stops requesting again.
     */
    public boolean showDialog = true;
    public String[] needPermissions = {
            decodeString(""),
            decodeString(""),
            decodeString("")
    };


    /**
     * Lists the permissions that are not granted or for which the rationale check returns true.
     * Below API 23, or when the app targets an SDK under 23, the list is empty; any failure gives
     * null, which onResume treats like an empty list.
     */
    @TargetApi(23)
    private List<String> getDeniedPermissions(String[] permissions) {
        try {
            List<String> deniedPermissions = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationInfo().targetSdkVersion >= 23) {

                    for (String permission : permissions) {
                        if (getPermissionState(permission) != PackageManager.PERMISSION_GRANTED ||
                                shouldShowRationale(permission)) {
                            deniedPermissions.add(permission);
                        }
                    }
                }
            }
            return deniedPermissions;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the result of a public method found by reflection; any lookup or invoke failure
     * gives false.
     */
    private boolean shouldShowRationale(String permission) {
        try {
            Method next = getClass().getMethod(decodeString(""),
                    String.class);
            return (Boolean) next.invoke(this, permission);
        } catch (Throwable t) {
            return false;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only request code 0, the code onResume uses, is handled; answers for other codes
                // are ignored.
                if (requestCode == 0 &&
                        !allGranted(grantResults)) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(decodeString(""));
                        builder.setMessage(decodeString(""));
                        builder.setNegativeButton(decodeString(""),
                                new ExitClickListener(this));
                        builder.setPositiveButton(decodeString(""),
                                new SettingsClickListener(this));
                        // Not cancelable, so the dialog can only be left through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.show();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // Set after the inner try, so even a dialog that failed to show stops further
                    // requests on resume.
                    showDialog = false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A failed reflective lookup or call returns -1, which is not PERMISSION_GRANTED, so the
     * permission then counts as not granted.
     */
    private int getPermissionState(String permission) {
        try {
            Method wrapee =
                    getClass().getMethod(decodeString("")
                            , String.class);
            return (Integer) wrapee.invoke(this, permission);
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Requests are made only on API 23 and later, for apps targeting 23 or later, and only
            // while showDialog is still true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && showDialog
                    && getApplicationInfo().targetSdkVersion >= 23) {
                String permissions[] = needPermissions;
                List<String> deniedPermissions = getDeniedPermissions(permissions);
                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    try {
                        permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                        // The request method is found by reflection with a String array and an int
                        // parameter; a failure here is swallowed and no request is made.
                        Method m = getClass().getMethod(decodeString(""),
                                String[].class, int.class);
                        m.invoke(this, permissions, 0);
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Example: {0, 0} gives true and {0, -1} gives false. An empty array gives true, and so does
     * null, since the resulting exception is caught and the method falls through to true.
     */
    public static boolean allGranted(int[] grantResults) {
        try {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    /**
     * Builds an intent from a decoded action, sets its data to a decoded prefix followed by this
     * app's package name, and starts it; failures are printed.
     */
    public static void openAppSettings(PermissionActivity activity) {
        try {
            Intent intent = new Intent(decodeString(""));
            Uri uri = Uri.parse(decodeString("") + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
