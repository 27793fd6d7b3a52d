/*
 * Shows a web page under a themed navigation bar. start launches it in a new task with a URL and a
 * title as intent extras. onCreate registers the activity with CtaManager, applies any theme
 * deferred by the setTheme overrides, inflates the layout and runs initViews. initViews finds the
 * views, styles the bar from the shared theme builder and loads the URL. The nav back button and
 * the hardware back key both step back through WebView history before finishing. onStart colours
 * the system bars, onResume can shrink the window to a dialog, and onDestroy detaches and destroys
 * the WebView.
 */
package com.bratanix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.bratanix.R;
import com.g.bratanix.auth.LogUtils;
import com.g.bratanix.cta.CtaManager;
import com.g.bratanix.cta.CtaViewUtils;
import com.g.bratanix.cta.ELoginThemeConfig;

import app.text.StringDecoder;

@Deprecated
public class ELoginWebActivity extends Activity {


    public WebView webView;
    public ELoginThemeConfig.Builder themeBuilder;
    /**
     * Set in onCreate after super.onCreate; the setTheme overrides read it to choose between
     * applying a theme now and storing it for onCreate.
     */
    public boolean created = false;
    // Themes requested before onCreate are kept here and applied once the activity is created
    public int themeResId = 0;
    public Resources.Theme themeObject = null;

    public RelativeLayout bgLayout;
    public RelativeLayout navLayout;
    public ImageButton navBackButton;
    public TextView navTitle;

    /**
     * Must run after setContentView, because findViewById only sees inflated views. If the lookup
     * throws, finish is requested, but setupNavBar and setupWebView still run and their own catch
     * blocks absorb errors from null views.
     */
    private void initViews() {

        ELoginThemeConfig config = CtaManager.getInstance().getThemeConfig();
        // With no theme config, a default Builder supplies every value, so themeBuilder is
        // non-null for onStart and onResume.
        themeBuilder = (config == null) ? new ELoginThemeConfig.Builder() : config.getBuilder();

        try {
            bgLayout = findViewById(R.id.gy_e_login_web_bg_layout);
            navLayout = findViewById(R.id.gy_e_login_nav_layout);
            navBackButton = findViewById(R.id.gy_e_login_nav_back);
            navTitle = findViewById(R.id.gy_e_login_nav_title);
            webView = findViewById(R.id.gy_e_login_web);
        } catch (Throwable t) {
            LogUtils.logDebug(StringDecoder.decodeString(""));
            LogUtils.logDebug(t.toString());
            LogUtils.logErrorCause(t);
            finish();
        }

        setupNavBar();
        setupWebView();
    }

    private void setupNavBar() {
        try {
            // The title comes from the builder when isNavTextNormal is true, otherwise from a
            // string extra on the launching intent.
            navTitle.setText(themeBuilder.isNavTextNormal() ? themeBuilder.getNavWebViewText() : getIntent().getStringExtra(StringDecoder.decodeString("")));
            navTitle.setTextColor(themeBuilder.getNavWebViewTextColor());
            navTitle.setTextSize(themeBuilder.getNavWebViewTextSize());
            navTitle.setTypeface(themeBuilder.getNavWebViewTextTypeface());

            bgLayout.setBackgroundResource(CtaViewUtils.findResourceId(getApplicationContext(), themeBuilder.getAuthBGImgPath()));

            // A hidden bar skips its colour and height, but the back button below is still styled.
            if (themeBuilder.isPrivacyNavGone()) {
                navLayout.setVisibility(View.GONE);
            } else {
                navLayout.setBackgroundColor(themeBuilder.getPrivacyNavColor());
                if (themeBuilder.isPrivacyNavTransparent()) {
                    // Alpha 0 on the ColorDrawable set just above keeps the bar's height and
                    // layout while making its colour invisible.
                    navLayout.getBackground().setAlpha(0);
                }

                ViewGroup.LayoutParams layoutParams = navLayout.getLayoutParams();
                layoutParams.height = CtaViewUtils.dpToPx(getApplicationContext(), themeBuilder.getPrivacyNavHeight());
                navLayout.setLayoutParams(layoutParams);
            }

            navBackButton.setBackgroundColor(Color.TRANSPARENT);

            // The cast requires the back button's parent to be a LinearLayout; otherwise the
            // ClassCastException is caught by the outer handler and the remaining button setup,
            // including the click listener, is skipped.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) navBackButton.getLayoutParams();
            lp.width = CtaViewUtils.dpToPx(getApplicationContext(), themeBuilder.getPrivacyNavReturnWidth());
            lp.height = CtaViewUtils.dpToPx(getApplicationContext(), themeBuilder.getPrivacyNavReturnHeight());
            lp.leftMargin = CtaViewUtils.dpToPx(getApplicationContext(), themeBuilder.getPrivacyNavReturnImgOffsetX());
            // When centred vertically, the Y offset is not used; gravity alone places the button.
            if (themeBuilder.isPrivacyReturnImgCenterInVertical()) {
                lp.gravity = Gravity.CENTER;
            } else {
                lp.topMargin = CtaViewUtils.dpToPx(getApplicationContext(), themeBuilder.getPrivacyNavReturnImgOffsetY());
            }

            // 设置完成后重新设置回去
            navBackButton.setLayoutParams(lp);


            navBackButton.setImageResource(CtaViewUtils.findResourceId(getApplicationContext(), themeBuilder.getPrivacyNavReturnImgPath()));
            navBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the same rule as the back key: go back in page history when
                        // possible, otherwise finish. A failure during that check also ends in
                        // finish.
                        if (getWebView(ELoginWebActivity.this) != null && getWebView(ELoginWebActivity.this).canGoBack()) {
                            getWebView(ELoginWebActivity.this).goBack(); // goBack()表示返回WebView的上一页面
                            return;
                        }
                    } catch (Throwable t) {
                        LogUtils.logErrorCause(t);
                    }
                    finish();
                }
            });
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
            LogUtils.logError(StringDecoder.decodeString("") + t);
        }
    }

    /**
     * Any failure here, such as a null webView left by a failed lookup, finishes the activity,
     * because there is no page to show.
     */
    private void setupWebView() {
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            webView.setWebViewClient(new WebViewClient());
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
            String url = getIntent().getStringExtra(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.removeJavascriptInterface(StringDecoder.decodeString(""));
            webView.loadUrl(url);
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
            LogUtils.logError(StringDecoder.decodeString("") + t);
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen. Failures
     * are logged rather than thrown to the caller.
     */
    public static void start(Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, ELoginWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decodeString(""), url);
            intent.putExtra(StringDecoder.decodeString(""), title);
            context.startActivity(intent);
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CtaManager.getInstance().onAuthWebActivityCreate(this);
        created = true;
        // created is already true here, so these setTheme calls reach super instead of being
        // deferred again. Clearing the stored values prevents a second application.
        if (themeResId != 0) {
            setTheme(themeResId);
            themeResId = 0;
        }
        if (themeObject != null) {
            setTheme(themeObject);
            themeObject = null;
        }

        // Inflation follows the theme flush so the inflated views pick up the deferred theme.
        setContentView(R.layout.gy_activity_e_login_web);
        setFinishOnTouchOutside(false);
        initViews();
    }

    @Override
    public void onDestroy() {
        try {
            // The WebView is removed from its parent before destroy. Nulling the field makes
            // getWebView return null afterwards, so back handling falls through to finish.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
        }
        super.onDestroy();
    }

    /**
     * Returns null once onDestroy has run; every caller checks for null before use.
     */
    public static WebView getWebView(ELoginWebActivity activity) {
        return activity.webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back with history goes back one page; back without history finishes, but only on the
            // first press (repeat count 0). Key repeats and all other keys reach super.
            if (keyCode == KeyEvent.KEYCODE_BACK && getWebView(this) != null && getWebView(this).canGoBack()) {
                getWebView(this).goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    finish();
                    return true;
                }
            }
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The translucent flags are cleared on every resume. Dialog sizing applies only when
            // both the general dialog flag and the WebView dialog flag are set.
            if (themeBuilder != null && themeBuilder.isDialogTheme() && themeBuilder.isWebViewDialogTheme()) {
                CtaViewUtils.setDialogWindow(this, themeBuilder.getDialogWidth(), themeBuilder.getDialogHeight(), themeBuilder.getDialogX(), themeBuilder.getDialogY(), themeBuilder.isDialogBottom());
            }
        } catch (Throwable t) {
            LogUtils.logErrorCause(t);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置状态栏颜色
        try {
            CtaViewUtils.setSystemBarColors(themeBuilder.getPrivacyStatusBarColor(), themeBuilder.getPrivacyNavigationBarColor(), this);
            CtaViewUtils.setLightStatusBar(themeBuilder.isPrivacyisLightColor(), this);
        } catch (Exception e) {
            LogUtils.logErrorCause(e);
        }
    }

    /**
     * Example: setTheme(5) before onCreate stores themeResId = 5. onCreate then calls setTheme(5)
     * with created true, which applies it through super and resets themeResId to 0.
     */
    @Override
    public void setTheme(int id) {
        if (created) {
            super.setTheme(id);
            id = 0;
        }
        themeResId = id;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (created) {
            super.setTheme(theme);
            theme = null;
        }
        themeObject = theme;
    }

}
