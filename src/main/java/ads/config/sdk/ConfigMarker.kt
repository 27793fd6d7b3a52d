/*
 * Declares an empty internal interface carrying no members or behavior.
 */
package ads.config.sdk

internal interface ConfigMarker {
}
