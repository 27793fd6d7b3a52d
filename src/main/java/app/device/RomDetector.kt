/*
 * Detects which of several firmware families the device runs by checking whether queried
 * properties produce any output, and keeps the text found for the detected family in ROM_INFO.
 * Each check goes through hasProperty, which maps a detection key through the lazily built
 * propertyMap and calls runCommand, so every check starts an external process. The init block runs
 * once, on first access to the object, and sets ROM_INFO in a fixed priority order. romVersion
 * then takes a regex match from ROM_INFO, so its result depends on what init stored.
 */
package app.device

import android.os.Build
import android.text.TextUtils
import app.text.StringDecoder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern

object RomDetector {
    @JvmField val PROP_KEY_1 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_2 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_3 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_4 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_5 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_6 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_7 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_8 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_9 = StringDecoder.decodeString("")

    @JvmField val PROP_KEY_10 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_11 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_12 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_13 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_14 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_15 = StringDecoder.decodeString("")
    @JvmField val PROP_KEY_16 = StringDecoder.decodeString("")
    @JvmField val ROM_NAME_1 = StringDecoder.decodeString("")
    @JvmField val ROM_NAME_2 = StringDecoder.decodeString("")

    // Maps each detection key to the key whose value is queried
    @JvmField var propertyMap: HashMap<String, String>? = null
    /**
     * First output line for the detected family, or the decoded default when no check matched; it
     * is null if runCommand hit an IOException.
     */
    @JvmField var ROM_INFO: String? = null

    init {
        if (!isRomOne && !isRomTwo && !isRomThree && !isRomFour && !isRomFive &&
            !hasProperty(PROP_KEY_14) && !hasProperty(PROP_KEY_15) && !hasProperty(PROP_KEY_16)
        ) {
            Build.MANUFACTURER.uppercase(Locale.getDefault())
        }
        // The first check with non-empty output wins. For example, isRomFour asks for the key
        // mapped from PROP_KEY_12, which is ROM_NAME_1, and this branch then reads ROM_NAME_1
        // again to keep its text.
        ROM_INFO = if (isRomOne) {
            runCommand(PROP_KEY_9)
        } else if (isRomTwo) {
            runCommand(PROP_KEY_10)
        } else if (isRomThree) {
            runCommand(PROP_KEY_11)
        } else if (isRomFour) {
            runCommand(ROM_NAME_1)
        } else if (isRomFive) {
            runCommand(ROM_NAME_2)
        } else if (hasProperty(PROP_KEY_16)) {
            runCommand(ROM_NAME_2)
        } else if (hasProperty(PROP_KEY_15)) {
            runCommand(PROP_KEY_15)
        } else if (hasProperty(PROP_KEY_14)) {
            runCommand(PROP_KEY_14)
        } else {
            StringDecoder.decodeString("")
        }
    }

    /**
     * Each read runs the family checks again, starting new processes, and joins a decoded label
     * with the first pattern match in ROM_INFO. The order here checks isRomFour before isRomThree,
     * unlike init.
     */
    val romVersion: String
        get() = if (isRomOne) {
            StringDecoder.decodeString("") + matchFirst(StringDecoder.decodeString(""))
        } else if (isRomTwo) {
            StringDecoder.decodeString("") + matchFirst(StringDecoder.decodeString(""))
        } else if (isRomFour) {
            StringDecoder.decodeString("") + matchFirst(StringDecoder.decodeString(""))
        } else if (isRomThree) {
            StringDecoder.decodeString("") + matchFirst(StringDecoder.decodeString(""))
        } else if (isRomFive) {
            StringDecoder.decodeString("") + matchFirst(StringDecoder.decodeString(""))
        } else {
            StringDecoder.decodeString("")
        }

    val isRomOne: Boolean
        get() {
            return hasProperty(PROP_KEY_9)
        }

    val isRomTwo: Boolean
        get() {
            return hasProperty(PROP_KEY_10)
        }

    val isRomThree: Boolean
        get() {
            return hasProperty(PROP_KEY_11)
        }

    val isRomFour: Boolean
        get() {
            return hasProperty(PROP_KEY_12)
        }

    val isRomFive: Boolean
        get() {
            return hasProperty(PROP_KEY_13)
        }

    /**
     * The map is built on the first call and then reused. A key counts as present when the first
     * output line for its mapped key is non-empty.
     */
    fun hasProperty(propKey: String): Boolean {
        if (propertyMap == null) {
            propertyMap = hashMapOf(
                PROP_KEY_9 to PROP_KEY_9,
                PROP_KEY_10 to PROP_KEY_10,
                PROP_KEY_11 to PROP_KEY_11,
                PROP_KEY_12 to ROM_NAME_1,
                PROP_KEY_13 to ROM_NAME_2,
                PROP_KEY_15 to PROP_KEY_15,
                PROP_KEY_14 to PROP_KEY_14,
                PROP_KEY_16 to ROM_NAME_2,
            )
        }
        val propName = propertyMap!![propKey]
        val result = runCommand(propName!!)
        return !TextUtils.isEmpty(result)
    }

    /**
     * Returns the whole first match (group 0), or an empty string when ROM_INFO is empty or null
     * or nothing matches. For example, ROM_INFO "V12.5" with pattern \d+ gives "12". The pattern
     * is compiled anew on every call.
     */
    fun matchFirst(pattern: String): String {
        if (TextUtils.isEmpty(ROM_INFO)) {
            return ""
        }
        val matcher = Pattern.compile(pattern).matcher(if (ROM_INFO != null) ROM_INFO else "")
        return if (matcher.find()) {
            matcher.group(0) ?: ""
        } else {
            ""
        }
    }

    // Runs the command with the key appended and returns the first line of its output
    fun runCommand(key: String): String? {
        // Only an IOException from starting or reading the process turns into null. Only the first
        // line is read, and the process is never waited on.
        var ret: String? = null
        var input: BufferedReader? = null
        try {
            // The key is appended with no separator, so any spacing has to come from the decoded
            // prefix.
            val process = Runtime.getRuntime().exec(StringDecoder.decodeString("") + key)
            input = BufferedReader(InputStreamReader(process.inputStream), 1024)
            ret = input.readLine()!!
            input.close();
        } catch (e: IOException) {
            return null
        } finally {
            try {
                if (input != null) {
                    input.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }
}
