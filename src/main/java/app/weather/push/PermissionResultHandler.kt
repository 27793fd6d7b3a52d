/*
 * Adapts the SDK's permission callback to a single Boolean lambda, which gets true when authorized
 * and false when not.
 */
package app.weather.push

import com.zx.sdk.api.PermissionCallback

class PermissionResultHandler(
    @JvmField val callback: (Boolean) -> Unit
) : PermissionCallback {

    override fun onAuthorized() {
        callback(true)
    }

    override fun onUnauthorized() {
        callback(false)
    }
}
