package app.attribution.model

// Mutable record of eight text values
data class TextRecord(
    var hour: String,
    var aqi: String,
    var detail: String,
    var status: String,
    var region: String,
    var city: String,
    var zone: String,
    var extra: String
)
