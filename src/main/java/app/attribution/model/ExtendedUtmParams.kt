/*
 * Seven required, non-null strings, including click and ad identifiers.
 */
package app.attribution.model

data class ExtendedUtmParams(
    val aqi: String,
    val medium: String,
    val campaign: String,
    val term: String,
    val content: String,
    val clickId: String,
    val adId: String
)
