/*
 * Index-safe picks of a list's first and second items: getOrNull gives null rather than throwing
 * when the list is too short.
 */
package common.forecast

/**
 * The day forecasts of a weather report (today first): today's and tomorrow's entry, null when the list is shorter.
 */
object ForecastLookup {
    fun <T> findFirst(forecasts: List<T>): T? = forecasts.getOrNull(0)

    fun <T> findSecond(forecasts: List<T>): T? = forecasts.getOrNull(1)
}
