/*
 * Keeps a static OtaUpdateInfo callback and routes the result of an app update check to it.
 * checkUpdate queues an AppRequest with TaskManager and attaches a SilentListener.
 * SilentListener.onFinish sorts the response into onEmptyResult, onFailure or onUpdateInfo on
 * whatever callback is set when the response arrives. setUpdateInfo must therefore be called
 * before the response is delivered, or the result is dropped.
 */
package com.huawei.updatesdk.download;

import com.huawei.updatesdk.core.framework.server.bean.ServerRequest;
import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.core.framework.server.bean.ServerResultListener;
import com.huawei.updatesdk.source.UpdateSourceFactory;
import com.huawei.updatesdk.task2.TaskManager;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

public class OtaUpdateHolder {

    /**
     * Static and shared by every check. Setting it to null makes later results go nowhere.
     */
    public static OtaUpdateInfo updateInfo;

    public static OtaUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(OtaUpdateInfo updateInfo) {
        OtaUpdateHolder.updateInfo = updateInfo;
    }

    public static void checkUpdate(boolean silentCheck) {

        // A silent check passes OtaUpdateManager's request target; a non-silent check passes null.
        TaskManager.startTask(new AppRequest(silentCheck ? OtaUpdateManager.getInstance().getRequestTarget() : null), new SilentListener(silentCheck));
    }

    public static class SilentListener implements ServerResultListener {

        /**
         * Decides in onFinish whether the source country is updated.
         */
        public boolean silent = false;

        public SilentListener(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void onStart(ServerRequest request, ServerResponse response) {

        }

        @Override
        public void onFinish(ServerRequest request, ServerResponse response) {
            // Without a callback, the response is discarded.
            if (getUpdateInfo() == null) {
                return;
            }
            // Any response that is not an AppResponse is reported as an empty result carrying its
            // status.
            if (response instanceof AppResponse == false) {
                getUpdateInfo().onEmptyResult(response.getStatus());
                return;
            }
            // An unsuccessful AppResponse goes to onFailure, while a successful one with no
            // AppInfo counts as an empty result.
            if (((AppResponse) response).isSuccessful() == false) {
                getUpdateInfo().onFailure(response.getStatus());
            } else {
                AppInfo appInfo = ((AppResponse) response).getAppInfo();
                if (appInfo == null) {
                    getUpdateInfo().onEmptyResult(response.getStatus());
                    return;
                }
                // Only non-silent checks copy the app detail into the source's country, and they
                // do so before onUpdateInfo runs.
                if (!silent)
                    UpdateSourceFactory.getSource(false).setCountry(appInfo.getDetail());
                getUpdateInfo().onUpdateInfo(appInfo);
            }

        }
    }
}
