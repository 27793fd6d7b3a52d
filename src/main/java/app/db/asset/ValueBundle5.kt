package app.db.asset

// 5-값 묶음
data class ValueBundle5(
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val fifth: String,
)
