/*
 * Exercises the single UserSystemManager instance under Robolectric. Saving user info signs the
 * user in and writes the info's string form to the store, and signing out empties that saved
 * value. The response callbacks turn raw server answers into (ok, message) results. Every test
 * shares the one manager and its store, so each test first sets the sign-in state it starts from.
 * The record adapter turns each result into an "ok:msg" string, so a whole run of callbacks can be
 * compared in order.
 */
package com.oh.app.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.prefs.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
public class UserSystemManagerTest {

    private static final UserSystemManager users = UserSystemManager.INSTANCE;

    // the store and key that CheckInResultCallback writes too (hidden strings)
    private static String saved() {
        return MmkvStore.FACTORY.contains("").getString("", null);
    }

    /**
     * Adapts a list into the Kotlin (Boolean, String) -> Unit callback that the manager expects.
     * Each call appends "ok:msg", so a failure whose message is 3 becomes "false:3".
     */
    private static Function2<Boolean, String, Unit> record(List<String> results) {
        return (ok, msg) -> {
            results.add(ok + ":" + msg);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void savedUserInfoIsKeptAsItsJsonAndSigningOutForgetsIt() {
        users.saveUserInfo(Collections.singletonMap("", "session"));
        assertTrue(users.isLoggedIn());
        assertEquals("session", users.getUserInfo().getSessionToken());
        assertEquals(users.getUserInfo().toString(), saved());

        users.logout();
        assertFalse(users.isLoggedIn());
        assertEquals("", saved());
    }

    @Test
    public void responseHandlersFailWithoutAnAnswerOrOnAnErrorCodeAndActOnSuccess() {
        List<String> results = new ArrayList<>();
        users.saveUserInfo(Collections.singletonMap("", "session"));

        // An empty answer fails with an empty message, which gives the first "false:" entry.
        new LoginResultCallback(record(results)).invoke("");
        // a non-zero code fails with the server's message (the code and the message share a hidden key)
        new LoginResultCallback(record(results)).invoke("{\"\":3}");
        // A failed login leaves the session saved above in place.
        assertTrue(users.isLoggedIn());
        new SendSmsCodeCallback(record(results)).invoke("{\"\":0}");
        // By the final assertion one of these two successes has signed the user out, which the
        // failed logins above did not do.
        new UnregisterCallback(record(results)).invoke("{\"\":0}");

        assertEquals(List.of("false:", "false:3", "true:", "true:"), results);
        assertFalse(users.isLoggedIn());
    }

    @Test
    public void requestsToTheUnreachableAccountServerEndInFailure() {
        List<String> results = new ArrayList<>();
        users.login(UserSystemManager.ActionType.ACTION_TYPE_PHONE, "", "", "", "13800000000", "1234", "",
                record(results));
        users.sendSmsCode("13800000000", record(results));
        // Runs what the requests posted to the main looper, so both failure callbacks have arrived
        // before results is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false:", "false:"), results);
    }
}
