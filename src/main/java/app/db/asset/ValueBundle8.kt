package app.db.asset

// 8-값 묶음
data class ValueBundle8(
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val fifth: String,
    val sixth: String,
    val seventh: String,
    val eighth: String,
)
