/*
 * Holds the version name, version code and APK download link that Gson reads from the JSON keys
 * shown.
 */
package com.oh.app.calvilor.updatealert

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    @SerializedName("VersionName")
    val versionName: String,
    @SerializedName("VersionCode")
    val versionCode: Int,
    @SerializedName("ApkDownloadUrl")
    val apkDownloadUrl: String
)
