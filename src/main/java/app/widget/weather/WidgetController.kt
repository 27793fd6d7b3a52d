/*
 * Declares the operations every home-screen widget controller offers and holds a shared set of
 * eleven decoded storage keys. The companion's keys property calls initKeys once, when the
 * companion is first loaded, and stores the WidgetKeys object it returns. WidgetKeys decodes its
 * eleven fields when that object is first touched.
 */
package app.widget.weather

import android.content.Context
import app.text.StringDecoder

/**
 * 桌面组件
 */
interface WidgetController {
    companion object {
        private fun initKeys(): WidgetKeys {
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            StringDecoder.decodeString("")
            return WidgetKeys
        }

        @JvmStatic
        val keys: WidgetKeys = initKeys()

    }

    /**
     * 更新桌面组件
     */
    fun updateWidgets(context: Context, immediate: Boolean)

    /**
     * 预览图
     */
    fun getPreviewImage(): Int

    /**
     * 获取组件简化名称
     */
    fun getProviderClassName(): String

    /**
     * 获取桌面组件数量
     */
    fun getWidgetCount(context: Context): Int

    /**
     * 请求固定组件
     */
    fun requestPinWidget(context: Context)

    /**
     * Each field is decoded once, during this object's initialisation, and then reused.
     */
    object WidgetKeys {
        val storageKey01: String = StringDecoder.decodeString("")
        val storageKey02: String = StringDecoder.decodeString("")
        val storageKey03: String = StringDecoder.decodeString("")
        val storageKey04: String = StringDecoder.decodeString("")
        val storageKey05: String = StringDecoder.decodeString("")
        val storageKey06: String = StringDecoder.decodeString("")
        val storageKey07: String = StringDecoder.decodeString("")
        val storageKey08: String = StringDecoder.decodeString("")
        val storageKey09: String = StringDecoder.decodeString("")
        val storageKey10: String = StringDecoder.decodeString("")
        val storageKey11: String = StringDecoder.decodeString("")

        // Returns a new ArrayList on every call, so a caller can modify it without affecting
        // others. The order follows the field numbering from 01 to 11.
        fun allKeys(): List<String> {
            return arrayListOf(
                storageKey01,
                storageKey02,
                storageKey03,
                storageKey04,
                storageKey05,
                storageKey06,
                storageKey07,
                storageKey08,
                storageKey09,
                storageKey10,
                storageKey11,
            )
        }
    }
}
