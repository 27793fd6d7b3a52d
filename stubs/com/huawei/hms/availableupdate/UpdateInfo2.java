/*
 * Stand-in for the HMS Core SDK's update package description (com.huawei.hms.availableupdate.UpdateInfo2; not served):
 * which package, where to download it, its size and hash.
 */
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

public class UpdateInfo2 {

    public String packageName;

    public String url;

    public int size;

    public String hash;

    /** Whether the package has an address, a size and a hash to check. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
