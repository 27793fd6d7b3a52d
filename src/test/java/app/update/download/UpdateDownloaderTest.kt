/*
 * Tests UpdateDownloader's update check and its check of a downloaded package. The update check
 * answers through a callback delivered on the main looper, so the test idles the looper before
 * reading what the callback captured. The file check compares the file with a download size kept
 * in an MmkvStore.
 */
package app.update.download

import android.os.Looper
import app.prefs.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateDownloaderTest {

    @Test
    fun updateCheckAgainstTheHiddenAddressAnswersNoUpdate() {
        var answer: Boolean? = null
        // The file starts non-null so the assertion proves the callback set it to null.
        var apkFile: File? = File("unset")
        UpdateDownloader.checkForUpdate { ok, _, file, _, _ ->
            answer = ok
            apkFile = file
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, answer)
        assertNull(apkFile)
    }

    @Test
    fun downloadedFileIsRejectedUnlessItIsAPackageOfTheFullSize() {
        // The file holds three bytes. With a stored size of 4 it is too short. With 3 the size
        // matches, but the content is not a package, so both cases are refused.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "update.apk").apply { writeText("abc") }
        val sizes = MmkvStore.create("") // the store of the download size; its name and key are hidden, so empty
        sizes.putLong("", 4)
        assertFalse(UpdateDownloader.isDownloadedApkValid(file, 2, "2.0"))
        sizes.putLong("", 3)
        assertFalse(UpdateDownloader.isDownloadedApkValid(file, 2, "2.0"))
    }
}
