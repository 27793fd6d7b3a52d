package app.flags

// 功能开关
object FeatureFlags {
    // 是否开启推送
    var pushEnabled = false

    // 是否开启夜间模式
    var nightModeEnabled = false

    // 上次的 Token
    var lastToken: String = ""
}
