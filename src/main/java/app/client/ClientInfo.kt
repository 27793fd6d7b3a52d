/*
 * Answers an empty string when the http.agent property is unset.
 */
package app.client

/** The client as the ad service's reports name it: the device's HTTP user agent. */
object ClientInfo {

    fun get(): String = System.getProperty("http.agent") ?: ""
}
