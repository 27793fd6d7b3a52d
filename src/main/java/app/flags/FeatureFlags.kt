package app.flags

// 功能开关
object FeatureFlags {
    // 是否开启推送
    @JvmField
    var pushEnabled = false

    // 是否开启夜间模式
    @JvmField
    var nightModeEnabled = false

    // 上次的 Token
    @JvmField
    var lastToken: String = ""
}
