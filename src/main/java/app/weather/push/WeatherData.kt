/*
 * Carries a weather message; only the text value is kept as a field.
 */
package app.weather.push

class WeatherData(title: String, @JvmField val text: String, extras: Map<String, String?>)
