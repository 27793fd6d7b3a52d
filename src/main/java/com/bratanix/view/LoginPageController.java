/*
 * Runs a login page hosted in a caller's activity. show checks the parameters and AuthManager
 * readiness, registers a new controller with LoginPageTracker, and then prepare stores a pending
 * record under key 3 of the TokenDb key-value table, fills the number and slogan views, and wires
 * the watchers and the login button. A click checks the privacy checkbox, the caller's click
 * listener and verifyPage's on-screen checks before calling AuthManager.login, whose result goes
 * to the ResultDispatcher. finish runs its release steps at most once per controller: it detaches
 * the page, delivers a LOGIN_ERROR result carrying errorCode and clears the pending record.
 */
package com.bratanix.view;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.g.bratanix.EloginActivityParam;
import com.g.bratanix.GyCode;
import com.g.bratanix.GyErrorCode;
import com.g.bratanix.GyResult;
import com.g.bratanix.ResultDispatcher;
import com.g.bratanix.auth.AuthManager;
import com.g.bratanix.auth.CacheRecord;
import com.g.bratanix.auth.GtcLogger;
import com.g.bratanix.auth.LogUtils;
import com.g.bratanix.auth.LoginResultCallback;
import com.g.bratanix.auth.RecordUploader;
import com.g.bratanix.auth.TokenDb;
import com.g.bratanix.auth.SdkConstants;
import com.g.bratanix.auth.ThrowableUtils;

import app.text.StringDecoder;

import app.util.LogMessages;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class LoginPageController
{
	/**
	 * Receives the login result or the final error; finish sets it to null after delivering.
	 */
	public ResultDispatcher callback;
	public int timeout;
	public EloginActivityParam param = null;
	/**
	 * Set by the text watchers on any edit after they are bound; nothing here resets them, so once
	 * numberChanged or sloganChanged is true every later verifyPage call fails.
	 */
	public boolean numberChanged = false, sloganChanged = false, privacyChanged = false;
	/**
	 * Guards finish so its release steps run once; a later call only logs an error.
	 */
	public AtomicBoolean released = new AtomicBoolean(false);
	public String sessionId = "";
	/**
	 * Starts as LOGIN_PAGE_DISMISSED, so unless another value is assigned, reportStart records a
	 * failure with this code's value and finish delivers it.
	 */
	public GyErrorCode errorCode = GyErrorCode.LOGIN_PAGE_DISMISSED;
	public String extraInfo = StringDecoder.decodeString("");
	
	/**
	 * Runs in prepare before bindListeners, so these setText calls happen before the watchers
	 * exist and don't mark the views as changed; verifyPage later compares the views against the
	 * same two AuthManager values.
	 */
	private void applyTexts(){
		param.getNumberTextview().setText(AuthManager.getInstance().getAuthToken());
		param.getSloganTextview().setText(AuthManager.getInstance().getCarrierName());
	}
	
	private void bindListeners(){
		param.getNumberTextview().addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}

			@Override
			public void afterTextChanged(Editable s){
				// Any edit, even one that restores the same text, makes verifyPage fail from now
				// on.
				setNumberChanged(LoginPageController.this, true);
			}		
		});
		
		param.getSloganTextview().addTextChangedListener(new TextWatcher(){
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}

			@Override
			public void afterTextChanged(Editable s){
				setSloganChanged(LoginPageController.this, true);
			}
		});
		
		param.getPrivacyTextview().addTextChangedListener(new TextWatcher(){
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after){
				}
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){
				}
	
				@Override
				public void afterTextChanged(Editable s){
					setPrivacyChanged(LoginPageController.this, true);
				}
			});
		
		param.getLoginButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){
				long timestamp = System.currentTimeMillis();
				// resetTimer runs on every click, including ones rejected below.
				if(getCallback(LoginPageController.this) != null){
					getCallback(LoginPageController.this).resetTimer();
				}
				boolean privacyChecked = getParam(LoginPageController.this).getPrivacyCheckbox().isChecked();
				// verifyPage and the caller's listener both run before any check is judged, so the
				// caller's listener fires even when privacy is unchecked or verification fails.
				String errInUi = runVerify(LoginPageController.this);
				boolean onClick = performLoginClick(LoginPageController.this, view);
				LogUtils.logDebug(StringDecoder.decodeString("") + privacyChecked +
					StringDecoder.decodeString("") + (errInUi != null ? errInUi : StringDecoder.decodeString("")) +
					StringDecoder.decodeString("") + onClick);
				RecordUploader.saveResult(StringDecoder.decodeString(""), GyErrorCode.SUCCESS, getSessionId(LoginPageController.this),
					SdkConstants.getSdkVersion());
				// Checks run in a fixed priority: unchecked privacy, then a throwing click
				// listener, then a UI verification failure. Only the first failing one is reported
				// to the UI error listener and saved as a record, and login is skipped.
				if(!privacyChecked){
					notifyError(LoginPageController.this, StringDecoder.decodeString(""));
					RecordUploader.saveResult(StringDecoder.decodeString(""),
						GyErrorCode.PRIVACY_NOT_CHECKED, getSessionId(LoginPageController.this), StringDecoder.decodeString(""));
					return;
				}else if(!onClick){
					notifyError(LoginPageController.this, StringDecoder.decodeString(""));
					RecordUploader.saveResult(StringDecoder.decodeString(""),
						GyErrorCode.ON_CLICK_EXCEPTION, getSessionId(LoginPageController.this), StringDecoder.decodeString(""));
					return;
				}else if(errInUi != null){
					notifyError(LoginPageController.this, StringDecoder.decodeString("") + errInUi);
					RecordUploader.saveResult(StringDecoder.decodeString(""),
						GyErrorCode.UI_NOT_COMPLIANCED, getSessionId(LoginPageController.this), StringDecoder.decodeString("") + errInUi);
					return;
				}
				// Reached only when all three checks pass; the click timestamp and the stored
				// timeout go to login.
				AuthManager.getInstance().login(timestamp, getTimeout(LoginPageController.this), new LoginResultCallback(){
       
						@Override
						public void onResult(GyResult result){
							LogUtils.logDebug(StringDecoder.decodeString("") + result);
							ResultDispatcher.deliver(false, getCallback(LoginPageController.this), result);
							// Empties the pending record under key 3 after delivery, so
							// restoreCache won't flush it later.
							clearCacheOf(LoginPageController.this);
						}
					});
			}
		});
	}
	
	/**
	 * Returns false only when the caller's listener throws; a missing listener counts as success,
	 * so the click can still proceed to login.
	 */
	private boolean invokeLoginClick(View view){
		boolean ret;
		try
		{
			if(param.getLoginOnClickListener() != null)
				param.getLoginOnClickListener().onClick(view);
			/* onclick succ */ret = true;
		}
		catch (Throwable e)
		{
			GtcLogger.errorCause(e);
			/* onclick exception */ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Returns null when every check passes, or the message of the first thrown exception, which
	 * the click handler treats as the failure reason. Order: the activity is resumed, the number
	 * and slogan views are unedited and still show the AuthManager values, the privacy text
	 * contains the first carrier name, then each view passes assertViewValid.
	 */
	private String verifyPage(){
		try{
			if(!LoginPageTracker.getInstance().isResumed(param.getActivity())){
				throw new IllegalStateException(StringDecoder.decodeString(""));
			}
			if(numberChanged || !TextUtils.equals(param.getNumberTextview().getText(),
					AuthManager.getInstance().getAuthToken())){
				throw new IllegalStateException(StringDecoder.decodeString(""));
			}
			if(sloganChanged || !TextUtils.equals(param.getSloganTextview().getText(),
					AuthManager.getInstance().getCarrierName())){
				throw new IllegalStateException(StringDecoder.decodeString(""));
			}
			String[] allCarriers = AuthManager.getInstance().getCarrierNames();
			// Only allCarriers[0] is checked; an empty array throws
			// ArrayIndexOutOfBoundsException, which the catch below reports like any other
			// failure.
			if(TextUtils.indexOf(param.getPrivacyTextview().getText(), allCarriers[0]) == -1){
				throw new IllegalStateException(StringDecoder.decodeString(""));
			}
			// Text views also get the color and alpha check; the button and checkbox get only the
			// size, shown and obscured checks.
			assertViewValid(param.getNumberTextview(), StringDecoder.decodeString(""), true);
			assertViewValid(param.getSloganTextview(), StringDecoder.decodeString(""), true);
			assertViewValid(param.getLoginButton(), StringDecoder.decodeString(""), false);
			assertViewValid(param.getPrivacyCheckbox(), StringDecoder.decodeString(""), false);
			assertViewValid(param.getPrivacyTextview(), StringDecoder.decodeString(""), true);
			return null;
		}
		catch (Throwable e){
			GtcLogger.debugWithCause(StringDecoder.decodeString(""), e);
			return ThrowableUtils.getMessage(e);
		}
	}
	
	private void assertViewValid(View view, String name, boolean checkColor)
	throws Throwable{
		
		if(checkColor){
			int color = ((TextView) view).getCurrentTextColor();
			// ~0xffffff keeps only the top byte, the ARGB alpha; the >> 24 sign-extends a negative
			// int, so the & 0xff is needed. Example: 0x80FF0000 gives 0x80 = 128, and 128/255 ≈
			// 0.50 passes; an alpha of 25 gives ≈ 0.098 and fails.
			int alpha = (~0xffffff & color) >> 24 & 0xff;
			boolean okay = alpha / 255.0 >= 0.1f;
			GtcLogger.debug(LogMessages.newBuilder(name).append(StringDecoder.decodeString("")).append(String.format(StringDecoder.decodeString(""), color))
				.append(StringDecoder.decodeString("")).append(alpha).append(StringDecoder.decodeString("")).append(okay)
				.append(StringDecoder.decodeString("")).append(view.getAlpha()).toString());
			// Both the text color's alpha and the view's own alpha must be at least 0.1.
			if(!okay||view.getAlpha()<0.1f){
				throw new IllegalStateException(LogMessages.concat("", new StringBuilder(), name));
			}
		}
		// A view narrower or shorter than 10 pixels fails.
		if(view.getWidth()<10||view.getHeight()<10){
			throw new IllegalStateException(LogMessages.concat("", new StringBuilder(), name));
		}
		if(!view.isShown()){
			throw new IllegalStateException(LogMessages.concat("", new StringBuilder(), name));
		}
		// checkOverlap false selects the sibling-overlap walk in isViewObscured.
		if(isViewObscured(view, false)){
			throw new IllegalStateException(LogMessages.concat("", new StringBuilder(), name));
		}
	}

	// 返回true表示视图未完整显示或被遮挡
	private boolean isViewObscured(View view, boolean checkOverlap){
		Rect rect = new Rect();
		// getGlobalVisibleRect returns false when no part is on screen; otherwise rect holds the
		// visible part, which must be at least the measured size, so a view clipped even by one
		// pixel counts as obscured.
		boolean hasBounds = view.getGlobalVisibleRect(rect);
		boolean mIsVisible = hasBounds;
		if(mIsVisible){
			//=== 检查显示大小 ====
			mIsVisible = ((rect.bottom - rect.top) >= view.getMeasuredHeight()) &&
				((rect.right - rect.left) >= view.getMeasuredWidth());
		}
		if(!mIsVisible){
			return true;
		}
		//=== 检查ViewTree中是否存在干扰 ====
		View current = view;
		ViewGroup parent;
		int index;
		View child;
		// Walks up to the root. At each level the parent must be VISIBLE, and then either the
		// parent's visible bounds must contain the view's rect, or, in the mode used here, no
		// later sibling may intersect it.
		while (current.getParent() instanceof ViewGroup)
		{
			parent = (ViewGroup) current.getParent();
			if(parent.getVisibility() != View.VISIBLE){
				return true;
			}
			if(checkOverlap){
				//-- parent must be very large
				Rect parentBounds = new Rect();
				parent.getGlobalVisibleRect(parentBounds);
				if(!parentBounds.contains(rect)){
					return true;
				}
			}
			else
			{
				//-- children must not overlaps
				index = indexOfChild(current, parent);
				// Later children are drawn over current in the default drawing order, so only
				// those are checked; if current isn't found, indexOfChild returns the child count
				// and this loop checks nothing.
				for (int i = index + 1; i < parent.getChildCount(); i++)
				{
					child = parent.getChildAt(i);
					Rect childBounds = new Rect();
					child.getGlobalVisibleRect(childBounds);
					if(Rect.intersects(rect, childBounds)){
						return true;
					}
				}
			}
			current = parent;
		}
		
		
		return false;
	}
	
	/**
	 * Compares by identity and falls back to the child count, which leaves the caller's sibling
	 * loop empty.
	 */
	private int indexOfChild(View child, ViewGroup parent){
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			if(parent.getChildAt(i) == child)
				return i;
		}
		return parent.getChildCount();
	}
	
	/**
	 * A null error is replaced before logging; exceptions from the caller's error listener are
	 * logged and swallowed, so the click handler still saves its record and returns.
	 */
	private void reportUiError(String error){
		if(error == null)
			error = StringDecoder.decodeString("");
		try
		{
			LogUtils.logError(StringDecoder.decodeString("") + error);
			if(param.getUiErrorListener() != null)
				param.getUiErrorListener().onError(error);
		}
		catch (Throwable e)
		{
			GtcLogger.errorCause(e);
		}
	}
	
	/**
	 * Runs restoreCache first so a record left from an earlier page reaches RecordUploader before
	 * key 3 is overwritten. The new record is stored as JSON of its time and data, and its success
	 * flag follows errorCode.
	 */
	private void reportStart(){
		restoreCache();
		try
		{
			GyErrorCode errCode = errorCode;
			boolean succ = (errCode == GyErrorCode.SUCCESS);
			String oprtErr = succ ? StringDecoder.decodeString(""):String.valueOf(errCode.value);
			CacheRecord record = RecordUploader.buildRecord(StringDecoder.decodeString(""), succ, oprtErr, sessionId, extraInfo);
			JSONObject obj = new JSONObject();
			obj.put(StringDecoder.decodeString(""), record.getTime());
			obj.put(StringDecoder.decodeString(""), record.getData());
			TokenDb.getKeyValueTable().putValue(3, obj.toString());
		}
		catch (Throwable e)
		{
			GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
		}
	}
	
	public void finish(){
		try
		{
			// compareAndSet limits the release steps to one run, even when finish is reached both
			// directly and from the tracker on destroy.
			if(released.compareAndSet(false, true)){
				// Passes isDestroyed false so the tracker only removes the mapping and doesn't
				// call finish back.
				LoginPageTracker.getInstance().detachLoginPage(param.getActivity(), false);
				ResultDispatcher dispatcher;
				param = null;
				dispatcher = callback;
				// The delivered result always carries LOGIN_ERROR with the current errorCode and
				// sessionId.
				GyResult et = new GyResult(GyCode.LOGIN_ERROR, errorCode, StringDecoder.decodeString(""));
				et = et.update(StringDecoder.decodeString(""), sessionId, null);
				ResultDispatcher.deliverReported(dispatcher, et);
				callback = null;
				clearCache();
			}else{
				GtcLogger.errorCause(new IllegalStateException(StringDecoder.decodeString("")));
			}
		}
		catch (Throwable e)
		{
			GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
		}
	}
	
	/**
	 * Order matters: sessionId must be set before reportStart and the saved record, and applyTexts
	 * must precede bindListeners so the initial texts don't set the change flags.
	 */
	private void prepare(EloginActivityParam _param, int _timeout, ResultDispatcher _callback){
		param = new EloginActivityParam(_param);
		timeout = _timeout;
		callback = _callback;
		sessionId = AuthManager.getInstance().getAccessCode();
		reportStart();
		RecordUploader.saveResult(StringDecoder.decodeString(""), GyErrorCode.SUCCESS,
			sessionId, StringDecoder.decodeString(""));
		applyTexts();
		bindListeners();
	}
	
	private void clearCache(){
		TokenDb.getKeyValueTable().putValue(3, "");
	}
	
	/**
	 * Each failure path calls deliverReported once with the error; the success path returns early
	 * and leaves delivery to the login callback or finish.
	 */
	public static void show(EloginActivityParam _param, int _timeout, ResultDispatcher _callback){
		GyResult ret;
		if(_param == null||!_param.isValid()){
			LogUtils.logError(StringDecoder.decodeString(""));
			ret = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.PARAM_ERROR, StringDecoder.decodeString(""));
		}else if(!AuthManager.getInstance().isReady()){
			LogUtils.logError(StringDecoder.decodeString(""));
			ret = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.INVALID_PRELOGIN, StringDecoder.decodeString(""));
		}else{
			try
			{
				LoginPageController controller = new LoginPageController();
				// Attached before prepare, so a controller already tracked for this activity is
				// finished first.
				LoginPageTracker.getInstance().attachLoginPage(_param.getActivity(), controller);
				controller.prepare(_param, _timeout, _callback);
				LogUtils.logDebug(StringDecoder.decodeString(""));
				return;
			}
			catch (Throwable e)
			{
				LogUtils.logErrorWithCause(StringDecoder.decodeString(""), e);
				ret = new GyResult(GyCode.LOGIN_ERROR, GyErrorCode.UNKOWN_ERROR, StringDecoder.decodeString(""));
			}
		}
		ret = ret.update(StringDecoder.decodeString(""), AuthManager.getInstance().getAccessCode(), null);
		ResultDispatcher.deliverReported(_callback, ret);
	}
	
	
	/**
	 * Moves a record left under key 3 into RecordUploader and then empties the key; an empty or
	 * missing value does nothing, and malformed JSON is only logged.
	 */
	public static void restoreCache(){
		try
		{
			//cache file
			String acBlock = TokenDb.getKeyValueTable().getValue(3);
			if(!TextUtils.isEmpty(acBlock)){
				JSONObject acCache = new JSONObject(acBlock);
				CacheRecord cacheRecord = new CacheRecord();
				cacheRecord.setTime(acCache.getLong(StringDecoder.decodeString("")));
				cacheRecord.setData(acCache.getString(StringDecoder.decodeString("")));
				RecordUploader.saveRecord(cacheRecord);
				//清理
				TokenDb.getKeyValueTable().putValue(3, "");
			}
		}
		catch (Throwable e)
		{
			GtcLogger.errorCause(e);
		}
	}
	
	//==================== 辅助的set/get方法 =============================
	//================== 不带业务逻辑的方法都塞这里啊
	public static ResultDispatcher getCallback(LoginPageController lpc){
		return lpc.callback;
	}
	public static int getTimeout(LoginPageController lpc){
		return lpc.timeout;
	}
	public static EloginActivityParam getParam(LoginPageController lpc){
		return lpc.param;
	}
	/**
	 * Static accessors used by the anonymous listeners; each setter returns the value it stored.
	 */
	public static boolean setNumberChanged(LoginPageController lpc,boolean val){
		lpc.numberChanged = val;
		return val;
	}
	public static boolean setSloganChanged(LoginPageController lpc,boolean val){
		lpc.sloganChanged = val;
		return val;
	}
	public static boolean setPrivacyChanged(LoginPageController lpc,boolean val){
		lpc.privacyChanged = val;
		return val;
	}
	public static String getSessionId(LoginPageController lpc){
		return lpc.sessionId;
	}
	public static boolean performLoginClick(LoginPageController lpc,View view){
		return lpc.invokeLoginClick(view);
	}
	public static void clearCacheOf(LoginPageController lpc){
		lpc.clearCache();
	}
	public static String runVerify(LoginPageController lpc){
		return lpc.verifyPage();
	}
	public static void notifyError(LoginPageController lpc, String code){
		lpc.reportUiError(code);
	}
}
