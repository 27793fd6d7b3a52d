/*
 * Four non-null strings: source, medium, campaign and content, with no term field.
 */
package app.attribution.model

data class UtmParams(
    val source: String,
    val medium: String,
    val campaign: String,
    val content: String
)
