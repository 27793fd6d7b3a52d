/*
 * Keeps two activity-keyed maps, one from a hosting activity to its LoginPageController and one of
 * resumed state, kept current by lifecycle callbacks once register has run.
 * LoginPageController.show attaches each new page here, finishing any older controller for the
 * same activity; verifyPage asks isResumed; a destroyed activity loses its entries and its
 * controller is finished. Each map is locked on itself, and finish is called outside the lock
 * because it calls back into detachLoginPage.
 */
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
	/**
	 * An activity missing from this map counts as not resumed; entries are removed only on
	 * destroy.
	 */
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
		// finish runs outside the lock and calls detachLoginPage for the same activity, which
		// removes the new mapping just stored, so it is put back afterwards.
		if(oldControl != null && oldControl != control){
			oldControl.finish();
			// the old page's finish detached the activity: track the new page again
			synchronized (loginPages)
			{
				loginPages.put(activity, control);
			}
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
			// finish itself passes isDestroyed false, so only a lifecycle destroy calls finish
			// here, and the controller's released flag stops a repeat.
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
	
	/**
	 * Lifecycle updates, and so isResumed, work only after this; if SdkConstants.context isn't an
	 * Application, the cast fails and is logged.
	 */
	public void register(){
		try
		{
			((Application) SdkConstants.context).registerActivityLifecycleCallbacks(this);
		}
		catch (Throwable e)
		{
			GtcLogger.errorWithCause(StringDecoder.decodeString(""), e);
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
		synchronized (resumedActivities)
		{
			resumedActivities.remove(activity);
		}
		detachLoginPage(activity, true);
	}

	@Override
	public void onActivityPaused(Activity activity){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
		synchronized (resumedActivities)
		{
			resumedActivities.put(activity, false);
		}
	}

	@Override
	public void onActivityResumed(Activity activity){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
		synchronized (resumedActivities)
		{
			resumedActivities.put(activity, true);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
	}

	@Override
	public void onActivityStarted(Activity activity){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
	}

	@Override
	public void onActivityStopped(Activity activity){
		GtcLogger.debug(StringDecoder.decodeString("") + activity);
	}
	
}
