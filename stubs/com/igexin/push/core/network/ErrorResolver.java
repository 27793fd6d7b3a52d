/* Stand-in for the Getui push SDK's internal class (com.igexin.push.core.network.ErrorResolver), which no registry serves. */
package com.igexin.push.core.network;

public class ErrorResolver {

    public void onFailure() {
    }

    public void onSuccess(com.igexin.push.extension.mod.BaseActionBean p0) {
    }
}
