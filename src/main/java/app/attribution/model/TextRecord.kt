package app.attribution.model

// Mutable record of eight text values
data class TextRecord(
    var name: String,
    var kind: String,
    var detail: String,
    var status: String,
    var region: String,
    var city: String,
    var zone: String,
    var extra: String
)
