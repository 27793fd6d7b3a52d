/*
 * Holds the device advertising id once the id SDK reports support together with a non-empty value.
 */
package app.oaid

// 移动安全联盟 OAID 的获取结果
object OaidHelper {
    @JvmField
    var sdkInitialized = false

    @JvmField
    @Volatile
    var oaid: String? = null

    @JvmStatic
    fun onSupport(isSupport: Boolean, id: String?) {
        if (isSupport && !id.isNullOrEmpty()) {
            oaid = id
        }
    }
}
