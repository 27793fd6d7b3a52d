/*
 * Callbacks for the screen turning on, the screen turning off and a change in charging state.
 */
package h.n.b.lock

interface ScreenStateListener {
    fun onScreenOn()
    fun onScreenOff()
    fun onPowerChanged()
}
