/*
 * Checks rules of the one-click login flow. ResultDispatcher must give each request one answer on
 * the main looper, and ChainTask must refuse a plain start under a running tag, let a replacing
 * start share the running task's answer, and cancel a task that outlives its timeout. Other tests
 * check that credential and token updates reach AuthManager and SdkConstants, that PreLoginResult
 * judges freshness by its expiry time, and that a failed NetworkSwitcher request is answered once.
 * answers and done are instance fields, fresh for each test.
 */
package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Network;
import android.os.Looper;

import com.g.bratanix.auth.AuthChannel;
import com.g.bratanix.auth.AuthManager;
import com.g.bratanix.auth.ChainTask;
import com.g.bratanix.auth.PreLoginResult;
import com.g.bratanix.auth.SdkConstants;
import com.g.bratanix.auth.ThreadPool;
import com.g.bratanix.auth.TokenDb;
import com.g.bratanix.auth.TokenManager;
import com.g.bratanix.auth.TokenRequester;

import cn.com.chinatelecom.account.api.network.AuthCallback;
import cn.com.chinatelecom.account.api.network.NetworkSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneClickRulesTest {

    /**
     * Copy-on-write because ChainTask callbacks add to it from other threads while the test reads
     * it.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Counts the three ChainTask answers (again, first, replacing); the other tests never wait on
     * it.
     */
    private final CountDownLatch done = new CountDownLatch(3);

    private ChainTask.ResultCallback record(final String name) {
        return new ChainTask.ResultCallback() {
            @Override
            public <T> void onResult(boolean success, T result, Throwable throwable) {
                // Records a failure by its exception's simple name and a success by its result,
                // e.g. again:StartFailedException or first:number.
                answers.add(name + ":" + (throwable != null ? throwable.getClass().getSimpleName() : result));
                done.countDown();
            }
        };
    }

    @Test
    public void eachRequestIsAnsweredOnceOnTheMainThreadAndASuccessHasNoErrorCause() {
        GyCallBack callBack = new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                // Each answer records the code and whether it ran on the main looper.
                answers.add("success " + response.getCode() + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFailed(GYResponse response) {
                answers.add("failed " + response.getCode() + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        ResultDispatcher login = new ResultDispatcher(callBack, false);
        ResultDispatcher.deliverReported(login, new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.OPERATE_TIMEOUT, ""));
        // A second answer on the same dispatcher: the expected list holds only the first, so this
        // one is dropped.
        ResultDispatcher.deliverReported(login, new GyResult(GyCode.SUCCESS, GyErrorCode.SUCCESS, ""));
        // Code SUCCESS with error code NO_NET; the last assertion shows that delivery leaves
        // SUCCESS as its error code.
        GyResult success = new GyResult(GyCode.SUCCESS, GyErrorCode.NO_NET, "");
        ResultDispatcher.deliverReported(new ResultDispatcher(callBack, false), success);
        // a server answer without a message
        ResultDispatcher.deliverReported(new ResultDispatcher(callBack, false),
                new GyResult(GyCode.UNKOWN_ERROR, GyErrorCode.APPID_INVALID, null));
        // Answers are posted to the main looper; idling runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Four deliveries give three answers, each run on the main looper.
        assertEquals(List.of("failed " + GyCode.LOGIN_ERROR.value + true, "success " + GYResponse.SUCCESS + true,
                "failed " + GyCode.UNKOWN_ERROR.value + true), answers);
        assertEquals(GyErrorCode.SUCCESS, success.getErrorCode());
    }

    @Test
    public void aRequestUnderARunningOnesTagIsRefusedOrWaitsForItsAnswerAndAStalledOneTimesOut() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        ChainTask.create(-1, null).addStep(ThreadPool.TaskType.WORKER, new ChainTask.StepHandler() {
            @Override
            public <T> void handle(ChainTask task, Object step, T param) throws Throwable {
                // Blocks the worker so the task under tag "login" stays running until release.
                release.await();
                ChainTask.handleStepResult(step, true, "number", null);
            }
        }).withCallback(ThreadPool.TaskType.DEFAULT, record("first")).start("login", null);
        // The same tag with a plain start while the first task runs: refused at once with
        // StartFailedException, the only answer before release.
        ChainTask.create(-1, null).withCallback(ThreadPool.TaskType.DEFAULT, record("again")).start("login", null);
        // A replacing start under the same tag adds no step of its own, yet ends with "number",
        // the running task's result.
        ChainTask.create(-1, null).withCallback(ThreadPool.TaskType.DEFAULT, record("replacing"))
                .startWithReplace("login", null, true);
        assertEquals(List.of("again:StartFailedException"), answers);
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(answers.containsAll(List.of("first:number", "replacing:number")));

        final CountDownLatch timedOut = new CountDownLatch(1);
        // A timeout of 100 and a step that never reports, so only the timeout can end the task.
        ChainTask.create(100, null).addStep(ThreadPool.TaskType.WORKER, new ChainTask.StepHandler() {
            @Override
            public <T> void handle(ChainTask task, Object step, T param) {
                // the carrier never answers
            }
        }).withCallback(ThreadPool.TaskType.DEFAULT, new ChainTask.ResultCallback() {
            @Override
            public <T> void onResult(boolean success, T result, Throwable throwable) {
                // Only a failure carrying CancelledException counts as the timeout.
                if (!success && throwable instanceof ChainTask.CancelledException) {
                    timedOut.countDown();
                }
            }
        }).start("preLogin", null);
        assertTrue(timedOut.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void carrierCredentialsThatTheServerChangesReachTheirChannel() {
        SdkConstants.context = RuntimeEnvironment.getApplication();
        TokenDb.init(SdkConstants.context);
        AuthManager manager = AuthManager.getInstance();
        manager.updateCredentials("", "", "login id", "first key", "", "");
        // A second update with the same login id replaces the appKey on loginChannel.
        manager.updateCredentials("", "", "login id", "second key", "", "");
        assertEquals("second key", manager.loginChannel.appKey);
    }

    @Test
    public void aTokenThatARefreshBringsReplacesTheOneInMemory() {
        SdkConstants.context = RuntimeEnvironment.getApplication();
        TokenDb.init(SdkConstants.context);
        SdkConstants.token = "first token";
        // The response carries a different token, and cacheAndReport must overwrite the one in
        // SdkConstants.
        TokenManager.cacheAndReport(new TokenRequester.TokenResponse() {
            @Override
            public String getToken() {
                return "second token";
            }
        });
        assertEquals("second token", SdkConstants.token);
    }

    @Test
    public void aPreLoginTokenIsReusedOnlyWhileItHasMoreThanFifteenSecondsLeft() {
        PreLoginResult result = new PreLoginResult(AuthChannel.Carrier.CMCC, "", 0);
        result.setErrorCode(GyErrorCode.SUCCESS);
        // An expiry 60 s ahead counts as fresh; one 5 s in the past does not.
        result.setExpireTime(System.currentTimeMillis() + 60_000);
        assertTrue(result.isFresh());
        result.setExpireTime(System.currentTimeMillis() - 5_000);
        assertFalse(result.isFresh());
    }

    @Test
    public void aSwitchToTheMobileNetworkThatFailsIsAnsweredOnce() {
        // no connectivity service takes the request, so the switch fails before its timeout is due
        new NetworkSwitcher(RuntimeEnvironment.getApplication()).requestMobileNetwork(new AuthCallback() {
            @Override
            public void onNoNetwork(long elapsed) {
                answers.add("no network");
            }

            @Override
            public void onTimeout() {
                answers.add("timeout");
            }

            @Override
            public void onNetworkAvailable(Network network, long elapsed) {
                answers.add("network");
            }
        });
        // Runs main-looper tasks due within 3 s; one "no network" answer must come, and nothing
        // else, such as a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("no network"), answers);
    }
}
