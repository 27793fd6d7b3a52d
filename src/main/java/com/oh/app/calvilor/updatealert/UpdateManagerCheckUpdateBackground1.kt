/*
 * Runs after a background APK download attempt and decides what follows: a failed attempt is
 * dropped, while a successful file is either passed to the alert-dialog callback or downloaded
 * again.
 */
package com.oh.app.calvilor.updatealert

import app.update.download.UpdateDownloader
import java.io.File

class UpdateManagerCheckUpdateBackground1(private val onNeedShowUpdateAlertDialog: (String, File, Int, String) -> Unit) : (Boolean, String, File?, Int, String) -> Unit {
    override fun invoke(downloadStatusOk: Boolean, url: String, filePathToSave: File?, newVersionCode: Int, newVersionName: String) {
        if (downloadStatusOk) {
            // The !! means a successful status must arrive with a non-null file, or this throws.
            if (UpdateDownloader.isDownloadedApkValid(filePathToSave!!, newVersionCode, newVersionName)) {
                onNeedShowUpdateAlertDialog(url, filePathToSave, newVersionCode, newVersionName)
            } else {
                UpdateDownloader.download(url, filePathToSave, newVersionCode, newVersionName)
            }
        }
    }
}
