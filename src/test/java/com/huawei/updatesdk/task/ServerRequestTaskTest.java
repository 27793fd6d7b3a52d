/*
 * Runs ServerRequestTask.runWithRetry and checks what it returns in two cases. With a network that
 * cannot connect, it ends with an AppResponse whose return code is 1, a retry count of 4, and that
 * response stored in the task's field. With no active network, it returns code 3 and makes no
 * retry.
 */
package com.huawei.updatesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.updatesdk.core.framework.server.bean.ServerResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTaskTest {

    @Test
    public void aRequestThatFailsToConnectIsRetriedThreeTimesAndAnswersWithAnIoError() {
        ServerRequestTask task = new ServerRequestTask(new AppRequest(null), null);

        ServerResponse response = task.runWithRetry();

        assertTrue(response instanceof AppResponse);
        assertEquals(1, response.getRetCode());
        // Four attempts in all: the first one plus three retries.
        assertEquals(4, task.retryCount);
        assertEquals(response, task.response);
    }

    @Test
    public void withoutANetworkNoRequestIsMadeAndNoneRetried() {
        ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the task see no connection before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ServerRequestTask task = new ServerRequestTask(new AppRequest(null), null);

        ServerResponse response = task.runWithRetry();

        assertEquals(3, response.getRetCode());
        assertEquals(0, task.retryCount);
    }
}
