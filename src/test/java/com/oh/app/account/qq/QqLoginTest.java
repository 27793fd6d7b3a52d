/*
 * Covers login through a third-party app. It checks how AuthClient turns activity results into
 * listener calls, and what the login screen and LoginUiListener do when the app id and a usable
 * account response are missing. Recorder writes each callback as a short string, so the order and
 * the codes can be compared as one list.
 */
package com.oh.app.account.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import app.net.callback.AuthClient;
import app.net.callback.Response2;
import app.net.callback.ResponseListener;

import com.oh.app.R;
import com.oh.app.account.user.LoginActivity;
import com.oh.app.account.user.UserSystemManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {

    private static class Recorder implements ResponseListener {
        final List<String> answers = new ArrayList<>();

        @Override public void onSuccess(Object response) { answers.add("success"); }
        @Override public void onResponse(Response2 response) { answers.add("error " + response.code); }
        @Override public void onCancel() { answers.add("cancel"); }
        @Override public void onProgress(int progress) { answers.add("progress " + progress); }
    }

    @Test
    public void theQqAnswerHandedBackIsACancelOrAnError() {
        Recorder recorder = new Recorder();
        // All three results use the same request code: a cancel maps to onCancel, an OK with no
        // data to error -6, and an OK whose payload is not a token to error -4.
        AuthClient.handleActivityResult(11101, Activity.RESULT_CANCELED, null, recorder);
        AuthClient.handleActivityResult(11101, Activity.RESULT_OK, null, recorder);
        // an answer that is no token (its extras' keys and its JSON markers are hidden strings)
        AuthClient.handleActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("", "{}"), recorder);
        assertEquals(List.of("cancel", "error -6", "error -4"), recorder.answers);
    }

    @Test
    public void loginScreenHasNoQqWithoutItsAppIdAndQqTokensSignInThroughTheAccountServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.login_consent_check)).setChecked(true);
        login.findViewById(R.id.login_qq).performClick();
        // Consent is ticked first so that the click gets past the consent check and reaches the
        // missing-app toast.
        assertEquals(login.getString(R.string.login_app_missing), ShadowToast.getTextOfLatestToast());

        UserSystemManager.INSTANCE.saveUserInfo(Collections.emptyMap());
        // The toast count is taken before the callback, so the check after idling can require
        // exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        // An empty JSON answer is passed on for sign-in; its result arrives through the main
        // looper, which is why the looper is idled next.
        new LoginUiListener(new WeakReference<>(login)).onSuccess(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(UserSystemManager.INSTANCE.isLoggedIn());
    }
}
