/*
 * Immutable values describing one video: its title, summary, cover image URL and playback URL.
 */
package app.weather.video

data class WeatherVideo(val title:String,val summary:String,val coverUrl:String,val videoUrl:String)
