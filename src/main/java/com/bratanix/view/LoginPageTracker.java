package com.bratanix.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.g.bratanix.auth.GtcLogger;
import com.g.bratanix.auth.SdkConstants;

import app.text.StringDecoder;

import java.util.HashMap;

/**
 * 跟踪登录页的生命周期
 */
public class LoginPageTracker implements Application.ActivityLifecycleCallbacks
{
	public HashMap<Activity, LoginPageController> loginPages = new HashMap<>();
	public HashMap<Activity, Boolean> resumedActivities = new HashMap<>();
	
	public static class SingletonHolder{
		public static final LoginPageTracker instance = new LoginPageTracker();
		public static LoginPageTracker getInstance(){
			return instance;
		}
	}
	public static LoginPageTracker getInstance(){
		return SingletonHolder.getInstance();
	}
	
	public void attachLoginPage(Activity activity, LoginPageController control){
		if(activity == null || control == null){
			GtcLogger.errorCause(new IllegalStateException(StringDecoder.decodeString("")));
			return;
		}
		LoginPageController oldControl;
		synchronized (loginPages)
		{
			oldControl = loginPages.get(activity);
			if(oldControl != control){
				loginPages.put(activity, control);
			}
		}
		if(oldControl != null){
			oldControl.finish();
		}
	}
	
	/**
	 * 移除登录页；Activity被销毁时同时结束它
	 */
	public void detachLoginPage(Activity activity, boolean isDestroyed){
		if(activity == null){
			GtcLogger.errorCause(new IllegalStateException(StringDecoder.decodeString("")));
			return;
		}
		LoginPageController control;
		synchronized (loginPages)
		{
			control = loginPages.remove(activity);
		}
		if(isDestroyed && control != null){
			control.finish();
		}
	}
	
	public boolean isResumed(Activity activity){
		synchronized (resumedActivities)
		{
			Boolean val = resumedActivities.get(activity);
			return (val == null) ? false : val;
		}
	}
	
	public void register(){
		try
		{
			((Application) SdkConstants.context).registerActivityLifecycleCallbacks(this);
		}
		catch (Throwable p1)
		{
			GtcLogger.errorWithCause(StringDecoder.decodeString(""), p1);
		}
	}
	
	@Override
	public void onActivityCreated(Activity p1, Bundle p2){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
	}

	@Override
	public void onActivityDestroyed(Activity p1){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
		synchronized (resumedActivities)
		{
			resumedActivities.remove(p1);
		}
		detachLoginPage(p1, true);
	}

	@Override
	public void onActivityPaused(Activity p1){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
		synchronized (resumedActivities)
		{
			resumedActivities.put(p1, false);
		}
	}

	@Override
	public void onActivityResumed(Activity p1){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
		synchronized (resumedActivities)
		{
			resumedActivities.put(p1, true);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity p1, Bundle p2){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
	}

	@Override
	public void onActivityStarted(Activity p1){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
	}

	@Override
	public void onActivityStopped(Activity p1){
		GtcLogger.debug(StringDecoder.decodeString("") + p1);
	}
	
}
