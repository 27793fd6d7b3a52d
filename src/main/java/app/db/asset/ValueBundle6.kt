package app.db.asset

// 6-값 묶음
data class ValueBundle6(
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val fifth: String,
    val sixth: String,
)
