/*
 * Shows a full-screen translucent dialog with a WebView that loads a URL behind a loading overlay,
 * and turns the pages it reaches into a single result for a ResponseListener. PageClient
 * intercepts each navigation: URLs with certain prefixes become success, cancel or close outcomes,
 * start external activities, toggle the overlay, record a title, or go to the JsBridge. Each page
 * start arms a two-minute TimeoutTask, keyed by URL in pendingTimeouts, which is cancelled when
 * that page finishes or the next one starts. Callbacks forwards at most one outcome to the
 * listener. onCreate must run before dismiss, because it creates the WebView and the timeout map.
 */
package app.auth;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.report.ReportManager;
import app.webview.bridge.AlwaysTrueBridgeMethod;
import app.report.JsBridge;
import app.logging.Logger2;
import app.support.AppUtils;
import app.util.LogMessages;
import app.text.StringDecoder;
import app.net.callback.NoOpResponseListener;
import app.net.callback.Response2;
import app.net.callback.ResponseListener;
import app.widget.BridgeConfig;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen dialog that loads a page in a WebView and reports the result to a listener.
 */
public class WebDialog extends Dialog {
    /**
     * Window in milliseconds after the latest page start within which a load error gets its one
     * automatic retry (30000 is 30 seconds). TimeoutTask does not use it; its delay is a fixed two
     * minutes.
     */
    public long timeoutMs = 30000;
    public ProgressBar progressBar;
    public FrameLayout loadingView;
    public BridgeConfig webView;
    public LinearLayout contentLayout;
    public Context context;
    public String url;
    public String type;
    /**
     * URL of the most recent page start. TimeoutTask compares against it, error retries reload it,
     * and onPageStarted uses it to find the previous page's timer.
     */
    public String currentUrl;
    /**
     * UiHandler on the main looper. Timeouts and delayed retries are posted here, so dismiss can
     * remove them all in one call.
     */
    public Handler handler;
    public ResponseListener listener;
    public JsBridge pluginManager;
    public Callbacks callbacks;
    public FrameLayout rootLayout;
    /**
     * Maps each started page URL to its armed TimeoutTask. It is created only at the end of
     * onCreate.
     */
    public HashMap<String, Runnable> pendingTimeouts;
    /**
     * Set from the first path segment of a title URL in shouldOverrideUrlLoading and read in
     * Callbacks.onResponse.
     */
    public String pageTitle;
    /**
     * Becomes true when launchWithRetry reports the flow was handed off. onBackPressed then skips
     * the cancel callback.
     */
    public boolean handledByNative = false;
    /**
     * Incremented only on the retry path in onReceivedError and never reset in this class, so a
     * dialog retries at most once.
     */
    public int retryCount;
    /**
     * elapsedRealtime at the latest onPageStarted. onReceivedError uses it to measure how long the
     * failing load has run.
     */
    public long pageStartTime = 0;

    /**
     * Passes the starting url as the title of Callbacks. UiHandler and PageClient both report
     * through that one Callbacks instance, which gates the listener to a single outcome.
     */
    public WebDialog(Context context, String type, String url, ResponseListener listener, LocalCache orgLoader) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.url = url;
        this.callbacks = new Callbacks(type, url, orgLoader.key, listener);
        this.handler = new UiHandler(this.callbacks, context.getMainLooper());
        this.listener = listener;
        this.type = type;
        this.pluginManager = new JsBridge();
        // Pan mode lets the soft keyboard shift the window rather than resize the WebView.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void dismiss() {
       
        // Timers and pending handler messages are cleared first, so no TimeoutTask or delayed
        // reload runs against the WebView destroyed below.
        this.pendingTimeouts.clear();
        this.handler.removeCallbacksAndMessages(null);
        
        // The window is dismissed only for an Activity context that is not finishing while the
        // dialog shows. Any exception is logged rather than thrown, so the WebView cleanup below
        // still runs.
        try {
            if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                if (!activity.isFinishing() && this.isShowing()) {
                    super.dismiss();
                    Logger2.logInfo(StringDecoder.decodeString(""),StringDecoder.decodeString(""));
                }
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decodeString(""),StringDecoder.decodeString(""),e);
        }

       
        if (this.webView != null) {
            this.webView.destroy();
            // Nulling the field makes the null check in onPageFinished skip a WebView that has
            // already been destroyed.
            this.webView = null; 
        }
    }

  
    public void onBackPressed() {
      
        // Reports a cancel unless the flow was launched externally. Callbacks ignores this anyway
        // if an outcome was already delivered.
        if (!this.handledByNative) {
            this.callbacks.onCancel();
        }
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flag are set before super.onCreate and before
        // any content view, since window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Builds the overlay: a centred row holding a spinner, plus a text label for one dialog
        // type only.
        progressBar = new ProgressBar(this.context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, -2);
        progressBar.setLayoutParams(imageParams);
        contentLayout = new LinearLayout(this.context);
        TextView text = null;
        if ( type.equals(StringDecoder.decodeString(""))) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            textParams.leftMargin = 5;
            text = new TextView(context);
            // The label text depends on the device's default language.
            if (Locale.getDefault().getLanguage().equals(StringDecoder.decodeString(""))) {
                text.setText(StringDecoder.decodeString(""));
            } else text.setText(StringDecoder.decodeString(""));
            text.setTextColor(Color.rgb(255, 255, 255));
            text.setTextSize(18);
            text.setLayoutParams(textParams);
        }
        FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams0.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(layoutParams0);
        contentLayout.addView(progressBar);
        if (text != null) contentLayout.addView(text);
        loadingView = new FrameLayout(this.context);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -1);
        layoutParams1.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams1);
        loadingView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString("")));
        loadingView.addView(contentLayout);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        this.webView = new BridgeConfig(this.context);
        // The WebView is drawn with a software layer instead of hardware acceleration.
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.setLayoutParams(layoutParams2);
        this.rootLayout = new FrameLayout(this.context);
        layoutParams2.gravity = Gravity.CENTER;
        this.rootLayout.setLayoutParams(layoutParams2);
        this.rootLayout.addView(this.webView);
        // loadingView is added after the WebView, so it draws on top and hides the page until it
        // is turned to GONE.
        this.rootLayout.addView(this.loadingView);
        // A close button appears only when the starting URL's query carries a particular value.
        Bundle bundle = AppUtils.parseUrlToBundle(this.url);
        String closeBtnType = bundle.getString(StringDecoder.decodeString(""));
        if ( closeBtnType != null  && StringDecoder.decodeString("").equals(closeBtnType)) {
            ImageView closeImage = new ImageView(this.context);
            int closeImageWidth =  app.util2.AppUtils.dpToPx(context, 15.6f);
            int closeImageHeight = app.util2.AppUtils.dpToPx(context, 25.2f);
            int margin = app.util2.AppUtils.dpToPx(context, 10f);
            // A 15.6×25.2 dp icon with 10 dp padding on each side gives a 35.6×45.2 dp touch area,
            // shifted 10 dp from the left edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeImageWidth + margin * 2, closeImageHeight + margin * 2);
            layoutParams.leftMargin = margin;
            closeImage.setLayoutParams(layoutParams);
            closeImage.setPadding(margin, margin, margin, margin);
            closeImage.setImageDrawable(AppUtils.loadAssetDrawable(StringDecoder.decodeString(""), this.context));
            closeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the button goes through DialogCancelClickListener, which is given this
            // dialog.
            closeImage.setOnClickListener(new DialogCancelClickListener(this));
            this.rootLayout.addView(closeImage);
        }
        this.setContentView(this.rootLayout);

        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);

        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        // Clears saved form data and SSL preferences so earlier choices in this WebView do not
        // carry over into this flow.
        this.webView.clearFormData();
        this.webView.clearSslPreferences();
        this.webView.setOnLongClickListener(new DialogLongClickListener(this));
        this.webView.setOnTouchListener(new TouchListener(this));
        WebSettings webSettings = webView.getSettings();
     
        // Shared settings from app.util2.AppUtils are applied first, so the explicit settings
        // below win wherever they overlap.
        app.util2.AppUtils.secureWebSettings(webSettings);
       
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // config js for webview content`s
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Web database files go in an app-private directory obtained from getDir with
        // MODE_PRIVATE.
        String databasePath = this.context.getDir(StringDecoder.decodeString(""), Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
       
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
        this.currentUrl = this.url;
        this.webView.loadUrl(this.url);
        // The load starts while the WebView is hidden. onPageFinished or a state-0 URL makes it
        // visible.
        this.webView.setVisibility(View.INVISIBLE);
        JsBridge pluginManager = this.pluginManager;
        AlwaysTrueBridgeMethod jsBridgeMethod = new AlwaysTrueBridgeMethod();
        String jsBridgeMethodKey = StringDecoder.decodeString("");
        // Registers the bridge method in pluginManager's handler table so handleUrl can route
        // matching URLs to it, then sets its static enabled flag to false.
        pluginManager.handlers.put(jsBridgeMethodKey, jsBridgeMethod);
        AlwaysTrueBridgeMethod.enabled = false;
        super.setOnDismissListener(new DialogDismissListener(this));
        // WebViewClient callbacks arrive later on the main thread, so this map exists before
        // onPageStarted uses it.
        this.pendingTimeouts = new HashMap < String, Runnable > ();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Reports each result and forwards it to the listener at most once.
    public class Callbacks extends NoOpResponseListener {
        public String type;
        public String title;
        public ResponseListener listener;

        public Callbacks(String type, String title, String extraInfo, ResponseListener listener) {
            this.type = type;
            this.title = title;
            this.listener = listener;
        }

        /**
         * value must be a JSONObject. Timing is reported on every call, with a code read from the
         * JSON (-6 when the key is missing). The listener is then called once and cleared, so
         * later outcomes of any kind reach only the report.
         */
        @Override public void onSuccess(Object value) {
            JSONObject jsonObject = (JSONObject) value;
            ReportManager.getInstance().reportTimingDetailed(LogMessages.appendSuffix(new StringBuilder(), this.type, ""), SystemClock.elapsedRealtime(), 0, 0, jsonObject.optInt(StringDecoder.decodeString(""), -6), this.title, false);
            if (this.listener != null) {
                this.listener.onSuccess(jsonObject);
                this.listener = null;
            }
        }

        @Override public void onCancel() {
           
            if (this.listener != null) {
                this.listener.onCancel();
                this.listener = null;
            }
        }

        @Override
        public void onResponse(Response2 result) {
            // Status is the message followed by the title, so message "E" with title "T" gives
            // "ET". Without a message it is just the title, which is the starting URL.
            String status = this.title;
            if (result.message != null) {
                status = result.message + this.title;
            }
            ReportManager.getInstance().reportTimingDetailed(LogMessages.appendSuffix(new StringBuilder(), this.type, ""), SystemClock.elapsedRealtime(), 0, 0, result.code, status, false);
            String pageTitle = WebDialog.this.pageTitle;
            if (!TextUtils.isEmpty(pageTitle)) {
                if (pageTitle.length() >= 4) {
                    pageTitle.substring(pageTitle.length() - 4);
                    StringDecoder.decodeString("");
                } 

            }
            if (this.listener != null) {
                this.listener.onResponse(result);
                this.listener = null;
            }
        }
    }

    public class PageClient extends WebViewClient {

        /**
         * Hides the overlay, reveals the WebView if it has not been destroyed, and cancels the
         * timeout armed for this exact URL.
         */
        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            loadingView.setVisibility(View.GONE);
            BridgeConfig webView0 = webView;
            if (webView0 != null) {
                webView0.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(url)) {
                Runnable timeoutTask = pendingTimeouts.remove(url);
                handler.removeCallbacks(timeoutTask);
            }
        }

        /**
         * Cancels the previous page's timer by looking up currentUrl, then arms a new one for this
         * URL. The delay is 2 × 60 × 1000 = 120000 ms.
         */
        @Override public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            super.onPageStarted(view, url, bitmap);
            loadingView.setVisibility(View.VISIBLE);
            pageStartTime = SystemClock.elapsedRealtime();
            if (!TextUtils.isEmpty(currentUrl)) {
                Runnable timeoutTask = pendingTimeouts.remove(currentUrl);
                handler.removeCallbacks(timeoutTask);
            }
            currentUrl = url;
            Runnable timeoutTask = new TimeoutTask(url);
            pendingTimeouts.put(url, timeoutTask);
            handler.postDelayed(timeoutTask, 2 * 60 * 1000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
         
            Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + errorCode + StringDecoder.decodeString("") + description);
   
            // With no network the failure is reported as code 9001 and the dialog closes, without
            // any retry.
            if (!AppUtils.isNetworkAvailable(context)) {
                callbacks.onResponse(new Response2(9001, StringDecoder.decodeString(""), failingUrl));
                dismiss();
            } 
            else {
                boolean shouldDismiss = false;
                // Errors while the current URL has a certain prefix are reported with the
                // WebView's own code and end the dialog.
                if (currentUrl.startsWith(StringDecoder.decodeString(""))) {
                    shouldDismiss = true;
                } else {
                    long currentTime = SystemClock.elapsedRealtime();
                    long duration = currentTime - pageStartTime;
                    // Only the first error, and only one within timeoutMs of the page start,
                    // reloads currentUrl after 500 ms. For example, an error 12 s in is retried,
                    // while an error 31 s in, or any second error, takes the fallback below.
                    if (retryCount < 1 && duration < timeoutMs) {
                        retryCount++;
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                               webView.loadUrl(currentUrl);
                            }
                        }, 500);
                    } else {
                       
                        WebView webView1 = webView;
                        // Here url is the dialog's field, not failingUrl. It takes the text after
                        // the first delimiter; if the delimiter is absent, indexOf gives -1 and
                        // the +1 keeps the whole string.
                        String s0 = url.substring(url.indexOf(StringDecoder.decodeString("")) + 1);
                        String checkApiUrl = LogMessages.buildPath("", new StringBuilder(), s0);
                        Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        webView1.loadUrl(checkApiUrl);
                    }
                }

                if (shouldDismiss) {
                    callbacks.onResponse(new Response2(errorCode, description, failingUrl));
                    dismiss();
                }
            }
        }

        /**
         * Every SSL error is logged with its primary error code, and the load is cancelled rather
         * than continued.
         */
        @TargetApi(8) @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error.getPrimaryError() + StringDecoder.decodeString(""));
            handler.cancel();
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // TRACING request url .
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            // Prefixes are tested in order and the first match wins. Every matched branch returns
            // true, so the WebView never loads those URLs itself.
            if (url.startsWith( StringDecoder.decodeString(""))) {
               
                JSONObject jsonObject = AppUtils.parseUrlToJson(url);
                String redirectUrl;
            
                // Registers this dialog under a new id and rebuilds the page URL with a random token.
                if (ByteCodec.instance == null) {
                    // ByteCodec.instance is created lazily on first use and then shared.
                    ByteCodec.instance = new ByteCodec();
                }
                ByteCodec byteCodec = ByteCodec.instance;
                SecureRandom random = new SecureRandom();
                // nextDouble is in [0,1), so the length runs from 3 to 23. For example, 0.5 gives
                // ceil(13.0) = 13 characters.
                int tokenLength = (int) Math.ceil(random.nextDouble() * 20.0 + 3.0);
                char[] chars = byteCodec.chars.toCharArray();
                int charCount = chars.length;
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < tokenLength; i++) {
                    // Characters are drawn uniformly from byteCodec.chars. nextInt throws
                    // IllegalArgumentException if that alphabet is empty.
                    buffer.append(chars[random.nextInt(charCount)]);
                }
                String token = buffer.toString();
                ByteCodec.Entry entry = new ByteCodec.Entry();
                entry.dialog = WebDialog.this;
                // The static counter is advanced before use, so a counter of 4 gives this dialog
                // entry id 5.
                int entryId = ByteCodec.counter + 1;
                ByteCodec.counter = entryId;
                try {
                    // A failure to store the entry is only printed, and the redirect is still
                    // built.
                    byteCodec.entries.put("" + entryId, entry);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String entryKey = LogMessages.concatNumber("", entryId);
                // substring throws if the dialog URL lacks the delimiter, since indexOf then
                // returns -1.
                String baseUrl = WebDialog.this.url.substring(0, WebDialog.this.url.indexOf(StringDecoder.decodeString("")));
                Bundle bundle = AppUtils.parseUrlToBundle(WebDialog.this.url);
                bundle.putString(StringDecoder.decodeString(""), token);
                bundle.putString(StringDecoder.decodeString(""), entryKey);
                bundle.putString(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                // The chained assignment also replaces the dialog's url, so later fallbacks in
                // onReceivedError and the branch below work from the rebuilt URL.
                redirectUrl = WebDialog.this.url = baseUrl + StringDecoder.decodeString("") + app.util2.AppUtils.encodeUrl(bundle);
                handledByNative = AppUtils.launchWithRetry(context, redirectUrl);
                // If no external handler took the URL, the WebView continues the flow. It takes
                // the first that applies: a given target through loadUrlInWebViewDelayed, a flag
                // of 1 that reloads the extended dialog URL, or an optional redirect key.
                if (!handledByNative) {
                    if (jsonObject.optString(StringDecoder.decodeString(""), null) != null) {
                        loadUrlInWebViewDelayed(jsonObject.optString(StringDecoder.decodeString("")));
                    } else if (jsonObject.optInt(StringDecoder.decodeString("")) == 1) {
                        // The separator appended depends on whether the URL already contains a
                        // certain character, so the suffix joins correctly either way.
                        WebDialog.this.url += (WebDialog.this.url.indexOf(StringDecoder.decodeString("")) > -1 ? StringDecoder.decodeString("") : StringDecoder.decodeString("")) ;
                        WebDialog.this.url = LogMessages.appendSuffix(new StringBuilder(), WebDialog.this.url, "");
                        webView.loadUrl(WebDialog.this.url);
                    } else {
                        String redirectToUrl = jsonObject.optString(StringDecoder.decodeString(""), null);
                        if (redirectToUrl != null) webView.loadUrl(redirectToUrl);
                    }
                }
                return true;
            }
            // Success: the URL's parameters become the JSON result, then the dialog closes.
            if (url.startsWith(StringDecoder.decodeString(""))) {
                JSONObject json = AppUtils.parseUrlToJson(url);
                callbacks.onSuccess(json);
                dismiss();
                return true;
            }
            if (url.startsWith(StringDecoder.decodeString(""))) {
                callbacks.onCancel();
                dismiss();
                return true;
            }
            // Closes without calling any callback, so the listener gets no outcome from this path.
            if (url.startsWith( StringDecoder.decodeString(""))) {
                dismiss();
                return true;
            }
            // Starts an activity for the link instead of loading it here.
            if (url.startsWith(StringDecoder.decodeString("")) || url.endsWith(StringDecoder.decodeString(""))) {
                try {
                    Uri contentUri = null;
                    // For the prefixed form, the prefix is stripped before decoding. Otherwise the
                    // whole URL is decoded. A failed start, such as when no activity handles the
                    // intent, is only logged and the URL is still consumed.
                    if (url.startsWith( StringDecoder.decodeString(""))) {
                        String contentPath = url.substring(StringDecoder.decodeString("").length());
                        String contentPathDecode = Uri.decode(contentPath);
                        contentUri = Uri.parse(contentPathDecode);
                    } else {
                        String contentPathDecode = Uri.decode(url.toString());
                        contentUri = Uri.parse(contentPathDecode);
                    }
                    Intent it = new Intent(StringDecoder.decodeString(""), contentUri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } catch (Exception e) {
                    Logger2.logError(StringDecoder.decodeString(""),StringDecoder.decodeString(""),e);
                }
                return true;
            }
            // The first path segment is a numeric state: 0 reveals the page, 1 shows the overlay,
            // and other values do nothing. A missing segment returns early, and a non-numeric one
            // throws NumberFormatException, which is swallowed.
            if (url.startsWith(StringDecoder.decodeString(""))) {
                try {
                    Uri uri = Uri.parse(url);
                    List < String > segments = uri.getPathSegments();
                    if (segments.isEmpty()) return true;
                    String strState = segments.get(0);
                    int state = Integer.valueOf(strState);
                    if (state == 0) {
                        loadingView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    } else if (state == 1) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignore) {}
                return true;
            }
            // Stores the first path segment as pageTitle; a URL without segments leaves it
            // unchanged.
            if (url.startsWith(StringDecoder.decodeString(""))) {
                try {
                    Uri uri = Uri.parse(url);
                    List < String > segments = uri.getPathSegments();
                    if (!segments.isEmpty()) pageTitle = segments.get(0);

                } catch (Exception ignore) {}
                return true;
            }
            // Anything unmatched goes to the JsBridge. Only if it declines does returning false
            // let the WebView load the URL normally.
            if (pluginManager.handleUrl(WebDialog.this.webView, url)) return true;
            Logger2.logInfo(StringDecoder.decodeString(""),StringDecoder.decodeString(""));
            return false;
        }

    }

    public class UiHandler extends Handler {

        public Callbacks callbacks;

        public UiHandler(Callbacks callbacks, Looper looper) {
            super(looper);
            this.callbacks = callbacks;
        }

        /**
         * Message codes: 1 carries a JSON string for success, 2 cancels, and 3 carries JSON
         * describing a toast. Other codes are ignored.
         */
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    try {
                        this.callbacks.onSuccess(AppUtils.parseJson(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A string that is not valid JSON becomes a response with code -4 and the
                        // raw string as data.
                        this.callbacks.onResponse(new Response2(-4, StringDecoder.decodeString(""), result));
                    }
                    break;
                case 2:
                    this.callbacks.onCancel();
                    break;
                case 3:
                    Context thisContext = context;
                    String data = (String) msg.obj ;
                    try {
                        JSONObject jsonObject = AppUtils.parseJson(data);
                        // The toast's duration is taken from the JSON as an int, which Toast reads
                        // as its length constant. If either key is missing, a JSONException is
                        // printed and no toast shows.
                        int duration = jsonObject.getInt(StringDecoder.decodeString(""));
                        String message = jsonObject.getString(StringDecoder.decodeString(""));
                        Toast.makeText(thisContext.getApplicationContext(), message, duration).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void loadUrlInWebViewDelayed(String url) {
        // Wraps the target URL and the current wall-clock milliseconds in a string and loads it
        // into the WebView. The timestamp makes each call's string distinct.
        String script = StringDecoder.decodeString("") + url + StringDecoder.decodeString("")  +
         StringDecoder.decodeString("") + System.currentTimeMillis() + StringDecoder.decodeString("");
        webView.loadUrl(script);
    }

    public class TimeoutTask implements Runnable {

        public String url = "";

        public TimeoutTask(String url) {
            this.url = url;
        }

        /**
         * Logs the armed and current URLs, then acts only if this task's URL is still the current
         * page. After any navigation it does nothing. A match reports code 9002 and dismisses the
         * dialog.
         */
        @Override public void run() {
            String tag = StringDecoder.decodeString("");
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decodeString(""));
            LogMessages.appendPair(builder, url, "");
            Logger2.logDebug(tag, builder.append(currentUrl).toString());
            if (url.equals(currentUrl)) {
                callbacks.onResponse(new Response2(9002, StringDecoder.decodeString(""), currentUrl));
                dismiss();
            }
        }
    }

}
