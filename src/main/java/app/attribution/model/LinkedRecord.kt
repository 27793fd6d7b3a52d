package app.attribution.model

// Mutable record of text values with one WeatherIcon reference
data class LinkedRecord(
    var hour: String,
    var temperature: String,
    var detail: String,
    var status: String,
    var region: String,
    var city: String,
    var weather: WeatherIcon,
    var zone: String,
    var windDirection: String,
    var windLevel: String
)
