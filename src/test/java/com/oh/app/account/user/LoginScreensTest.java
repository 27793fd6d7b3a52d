/*
 * Walks the account screens under Robolectric and checks what the user sees through views, toasts
 * and started activities. Login refuses to send a code first without consent, then without a valid
 * number, and its consent text links the privacy policy and the terms. The SMS screen counts down
 * sixty seconds before allowing a resend, medals are unlocked up to the user's level, and the
 * about screen links the policies. Feedback rejects empty text and reports a failed send.
 * nextStarted consumes one recorded intent per call, so each check reads the start caused by the
 * click just before it.
 */
package com.oh.app.account.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oh.app.R;
import com.oh.app.calvilor.aboutwe.AboutWeActivity;
import com.oh.app.calvilor.aboutwe.PrivacyPolicyActivity;
import com.oh.app.calvilor.aboutwe.TermsOfServiceActivity;
import com.oh.app.calvilor.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private static String nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; calling it when nothing was started throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginAsksForConsentAndAPhoneNumberAndLinksThePolicies() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.login_get_code);
        ((EditText) login.findViewById(R.id.login_phone)).setText("12345");

        // With consent missing, the consent toast comes first; once consent is ticked, the same
        // five-digit number gets the invalid-phone toast, so consent is checked before the number.
        getCode.performClick();
        assertEquals(login.getString(R.string.login_consent_needed), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_consent_check)).setChecked(true);
        getCode.performClick();
        assertEquals(login.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());

        // the links open the policies through the hooks the app's start sets
        Spanned consent = (Spanned) ((TextView) login.findViewById(R.id.login_consent_text)).getText();
        // The clicks go straight through ClickableSpan.onClick, because no touch events are
        // delivered to the TextView in this test.
        ClickableSpan[] links = consent.getSpans(0, consent.length(), ClickableSpan.class);
        links[0].onClick(login.findViewById(R.id.login_consent_text));
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(login));
        links[1].onClick(login.findViewById(R.id.login_consent_text));
        assertEquals(TermsOfServiceActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void smsCodeCanBeSentAgainOnlyAfterTheCountdown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsActivity.class)
                .putExtra(SmsActivity.EXTRA_PHONE, "13800000000");
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
        // The resend control is the binding's title text view.
        TextView resend = sms.binding.getTitleText();
        assertFalse(resend.isEnabled());
        assertEquals(sms.getString(R.string.resend_interval, 60), resend.getText().toString());

        // Advancing the clock thirty seconds takes the count from 60 to 30, and another thirty
        // seconds ends the countdown and re-enables resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(sms.getString(R.string.resend_interval, 30), resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.isEnabled());
        assertEquals(sms.getString(R.string.resend_sms), resend.getText().toString());
    }

    @Test
    public void medalsUpToTheUsersLevelAreUnlocked() {
        // A user record holding a session value is saved, then level 3 is set on its assets before
        // the screen is built, so the list reads that level when it binds.
        UserSystemManager.INSTANCE.saveUserInfo(Collections.singletonMap("", "session"));
        UserSystemManager.INSTANCE.getUserInfo().getAssets().setLevel(3);
        MedalListActivity medals = Robolectric.buildActivity(MedalListActivity.class).setup().get();
        RecyclerView list = medals.findViewById(R.id.medal_list);
        // Measuring, then laying out with a 10000-pixel height, makes the RecyclerView bind enough
        // rows for getChildAt to reach the fourth item.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);

        assertEquals(24, list.getAdapter().getItemCount());
        // At level 3, positions 0 to 2 show no lock and position 3 is locked.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.iv_lock).getVisibility());
    }

    @Test
    public void aboutLinksThePoliciesAndFeedbackNeedsATextAndAServer() {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        about.findViewById(R.id.about_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(about));
        about.findViewById(R.id.about_terms).performClick();
        assertEquals(TermsOfServiceActivity.class.getName(), nextStarted(about));

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy),
                ((TextView) privacy.findViewById(R.id.web_page_title)).getText().toString());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting empty text only shows a toast; with text, the send fails and the screen stays
        // open instead of finishing.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("more cities");
        feedback.findViewById(R.id.feedback_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
