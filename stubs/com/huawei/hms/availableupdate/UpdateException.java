/* Stand-in for the HMS Core SDK's download failure (com.huawei.hms.availableupdate.UpdateException; not served). */
package com.huawei.hms.availableupdate;

public class UpdateException extends Exception {

    public UpdateException(String message) {
        super(message);
    }
}
