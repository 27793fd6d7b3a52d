/*
 * A marker that tells BackgroundRelauncher to move the main task back instead of relaunching.
 */
package app.tabs

interface TaskMovable
