package com.g.bratanix;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The one-click login aggregator SDK's description of an app's own login page (the SDK is not served), written from
 * its users: the page and its number, slogan, terms, check box and login button, which the SDK's page controller
 * checks before it signs in.
 */
public class EloginActivityParam {
    public interface UiErrorListener {
        void onError(String error);
    }

    public Activity activity;
    public TextView numberTextview;
    public TextView sloganTextview;
    public TextView privacyTextview;
    public CheckBox privacyCheckbox;
    public View loginButton;
    public View.OnClickListener loginOnClickListener;
    public UiErrorListener uiErrorListener;

    public EloginActivityParam(EloginActivityParam other) {
        activity = other.activity;
        numberTextview = other.numberTextview;
        sloganTextview = other.sloganTextview;
        privacyTextview = other.privacyTextview;
        privacyCheckbox = other.privacyCheckbox;
        loginButton = other.loginButton;
        loginOnClickListener = other.loginOnClickListener;
        uiErrorListener = other.uiErrorListener;
    }

    public boolean isValid() {
        return activity != null && numberTextview != null && sloganTextview != null && privacyTextview != null
                && privacyCheckbox != null && loginButton != null;
    }

    public Activity getActivity() {
        return activity;
    }

    public TextView getNumberTextview() {
        return numberTextview;
    }

    public TextView getSloganTextview() {
        return sloganTextview;
    }

    public TextView getPrivacyTextview() {
        return privacyTextview;
    }

    public CheckBox getPrivacyCheckbox() {
        return privacyCheckbox;
    }

    public View getLoginButton() {
        return loginButton;
    }

    public View.OnClickListener getLoginOnClickListener() {
        return loginOnClickListener;
    }

    public UiErrorListener getUiErrorListener() {
        return uiErrorListener;
    }
}
