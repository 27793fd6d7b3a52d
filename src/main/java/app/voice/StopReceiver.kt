/*
 * Receives a broadcast that stops SpeechManager playback and then invokes its stop callback.
 */
package app.voice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class StopReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SpeechManager.stopPlayback()
        SpeechManager.onStopCallback?.invoke()
    }
}
