/*
 * Groups numbered string constants in one object; as const val, each value is copied at compile
 * time into the code that uses it.
 */
package com.oh.ad.core.utils

/** The ad code's hidden strings, read through D (StringDecoder); the tree holds them empty. */
object DKK {
    const val 示例数据151 = ""
    const val 示例数据152 = ""
    const val 示例数据153 = ""
    const val 示例数据154 = ""
    const val 示例数据155 = ""
    const val 示例数据156 = ""
    const val 示例数据157 = ""
    const val 示例数据158 = ""
    const val 示例数据159 = ""
    const val 示例数据162 = ""
    const val 示例数据164 = ""
    const val 示例数据165 = ""
    const val 示例数据166 = ""
    const val 示例数据169 = ""
}
