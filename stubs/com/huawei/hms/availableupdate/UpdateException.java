/* Stand-in for VENDOR (com.huawei.hms.availableupdate.UpdateException), which no registry serves. */
package com.huawei.hms.availableupdate;

public class UpdateException {
}
