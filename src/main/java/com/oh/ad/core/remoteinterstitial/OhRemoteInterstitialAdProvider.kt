/*
 * This content provider is used only through call(), which lets another process preload, fetch or
 * get a loader for interstitial ads by placement. call() returns an empty Bundle when extras has
 * no placement. Otherwise callMethod picks an action by method name and fills the same output
 * Bundle. Fetch and create-loader results go back as binders under BINDER_KEY. The query, insert,
 * update and delete methods do nothing and return null or 0.
 */
package com.oh.ad.core.remoteinterstitial

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import androidx.core.app.BundleCompat

import com.oh.ad.core.interstitialad.OhInterstitialAdManager

import ads.config.sdk.AdSdkManager
import app.ads.config.DebugChecker
import app.ads.config.MainThread2.runOnMainThread
import app.text.StringDecoder

class OhRemoteInterstitialAdProvider : ContentProvider() {
	override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
		val outputBundle = Bundle()
		// A null extras, or a missing or empty placement, returns an empty Bundle and runs no
		// action.
		if (extras?.getString(PLACEMENT_KEY).isNullOrEmpty()) {
			return outputBundle
		}

		// Both non-null assertions hold because the check above has already returned when extras
		// or placement is null.
		val placement = extras!!.getString(PLACEMENT_KEY)!!
		DebugChecker.apply {
			logBeta(METHOD_KEY + method)
		}

		return callMethod(method, placement, outputBundle, extras)
	}

	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

	override fun getType(uri: Uri): String? = null

	override fun insert(uri: Uri, values: ContentValues?): Uri? = null

	override fun onCreate(): Boolean = true

	override fun query(
		uri: Uri,
		projection: Array<out String>?,
		selection: String?,
		selectionArgs: Array<out String>?,
		sortOrder: String?
	): Cursor? = null

	override fun update(
		uri: Uri,
		values: ContentValues?,
		selection: String?,
		selectionArgs: Array<out String>?,
	): Int = 0

	private fun callMethod(
		method: String,
		placement: String,
		outputBundle: Bundle,
		extras: Bundle?
	): Bundle {
		// An unknown method name matches no branch and returns the empty outputBundle.
		when (method) {
			PRELOAD_ACTION -> {
				// Preload only queues work on the main thread, so the returned Bundle stays empty.
				// If extras has no count, one ad is preloaded.
				runOnMainThread {
					OhInterstitialAdManager.preload(
						AdSdkManager.instance.context,
						placement,
						extras!!.getInt(PRELOAD_NUM_KEY, 1)
					)
				}
			}
			FETCH_ACTION -> {
				// Fetch needs the caller's binder in extras. Without it nothing is fetched and the
				// result is empty. This branch runs on the calling thread, not the main thread.
				BundleCompat.getBinder(extras!!, BINDER_KEY)?.let { binder ->
					val ads = OhInterstitialAdManager.fetch(placement, 1)
					// At most one ad is taken. If none is ready, the Bundle has no binder and the
					// caller reads null.
					if (ads.isNotEmpty()) {
						BundleCompat.putBinder(
							outputBundle,
							BINDER_KEY,
							OhRemoteInterstitialAdService(ads[0], binder)
						)
					}
				}
			}

			CREATE_LOADER_ACTION -> {
				// Each call creates a new loader. It is wrapped in a stub so that the other
				// process can drive load and cancel.
				val loader = OhInterstitialAdManager.createLoaderWithPlacement(placement)
				BundleCompat.putBinder(
					outputBundle,
					BINDER_KEY,
					InterstitialAdLoaderStub(loader)
				)
			}
		}

		return outputBundle
	}

	companion object {
		@JvmField
		val UNUSED_KEY = StringDecoder.decodeString("")
		private val PRELOAD_NUM_KEY = StringDecoder.decodeString("")
		@JvmField
		val PRELOAD_ACTION = StringDecoder.decodeString("")

		@JvmField
		val FETCH_ACTION = StringDecoder.decodeString("")

		@JvmField
		val CREATE_LOADER_ACTION = StringDecoder.decodeString("")

		private val METHOD_KEY = StringDecoder.decodeString("")
		@JvmField
		val PLACEMENT_KEY = StringDecoder.decodeString("")
		@JvmField
		val BINDER_KEY = StringDecoder.decodeString("")

		// Content URI of this provider, built from the host application's package name.
		fun authorityUri(): Uri = Uri.parse(
			StringDecoder.decodeString("") + AdSdkManager.instance.context.packageName + StringDecoder.decodeString("")
		)
	}
}
