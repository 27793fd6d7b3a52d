/*
 * Holds an activity, and with() builds one. The companion's init runs on first use of the
 * companion: it looks up a dimension resource by name, reads its pixel offset and drops the value.
 * NONE is always null.
 */
package h.n.a.b.layout

import android.app.Activity
import ads.config.sdk.AdSdkManager
import app.text.StringDecoder

internal class ResourceDimens(val activity: Activity) {

    companion object {
        val NONE: ResourceDimens? = null

        fun with(activity: Activity) = ResourceDimens(activity)

        init {
            val resources = AdSdkManager.context.resources
            val identifier =
                resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            // getIdentifier returns 0 when no such resource exists, which skips the read.
            if (identifier > 0) {
                resources.getDimensionPixelOffset(identifier)
            }
        }
    }
}
