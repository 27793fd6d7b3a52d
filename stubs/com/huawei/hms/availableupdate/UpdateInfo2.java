/* Stand-in for VENDOR (com.huawei.hms.availableupdate.UpdateInfo2), which no registry serves. */
package com.huawei.hms.availableupdate;

public class UpdateInfo2 {

    public String packageName;

    public Object size;

    public Object url;

    public Object hash;

    public boolean isValid() {
        return false;
    }
}
