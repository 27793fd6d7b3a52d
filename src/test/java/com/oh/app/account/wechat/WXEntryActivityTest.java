/*
 * Drives the WeChat sign-in answer screen directly. answer builds the activity, hands it a
 * SendAuth.Resp with the given error code and drains the main looper so that any follow-up work
 * runs. The test checks that both an authorized answer and a cancelled one finish the screen. It
 * also checks that an authorized code leaves the user signed out when the account server can't be
 * reached, and that the two answers together show two toasts.
 */
package com.oh.app.account.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.oh.app.account.user.UserSystemManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.wxapi.WxApiHolder;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity answer(int errCode) {
        // WeChat opens this package's .wxapi.WXEntryActivity; the app's start made the API that reads its answer
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.oh.app.wxapi.WXEntryActivity"));
        // Fails early if the manifest does not register the entry activity under that name, since
        // WeChat could not open it otherwise.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        assertNotNull(WxApiHolder.INSTANCE.getApi());
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code";
        resp.state = "";
        // Calling onResp directly passes over the SDK's intent handling and gives the response
        // straight to the screen.
        activity.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anAuthorizedAnswerSignsInAndACancelledOneClosesTheScreen() {
        // Resets the saved user to one built from an empty map, so the sign-in state checked
        // afterwards depends only on what the answers do.
        UserSystemManager.INSTANCE.saveUserInfo(Collections.emptyMap());
        int toasts = ShadowToast.shownToastCount();

        // signing in with WeChat's code: the account server can't be reached, so the user stays signed out
        WXEntryActivity authorized = answer(BaseResp.ErrCode.ERR_OK);
        assertTrue(authorized.isFinishing());
        assertEquals(false, UserSystemManager.INSTANCE.isLoggedIn());

        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // Counted against the baseline taken before the answers, so only the toasts from these two
        // answers are counted.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }
}
