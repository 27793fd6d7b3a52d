package app.attribution.model

// Mutable record of text values with one WeatherIcon reference
data class LinkedRecord(
    var name: String,
    var kind: String,
    var detail: String,
    var status: String,
    var region: String,
    var city: String,
    var owner: WeatherIcon,
    var zone: String,
    var extra: String,
    var note: String
)
