/*
 * Holds the shared speech state: the engine, the background player, a stop callback and weakly
 * held listeners. stopPlayback halts both the engine and the player, then tells each listener that
 * is still alive.
 */
package app.voice

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.text.StringDecoder.decodeString
import java.lang.ref.WeakReference

object SpeechManager {
    private val logTag = decodeString("")
    var tts: TextToSpeech? = null
    lateinit var mediaPlayer: MediaPlayer
    var onStopCallback: (() -> Unit)? = null
    var mainHandler = Handler(Looper.getMainLooper())
    var available = true
    /**
     * Each WeakReference is a distinct set entry, so registering the same listener twice notifies
     * it twice; cleared references stay in the set but are skipped.
     */
    private val listeners = mutableSetOf<WeakReference<SpeechListener>>()

    interface SpeechListener {
        fun onStart()
        fun onStop()
    }

    fun addListener(listener: WeakReference<SpeechListener>) {
        listeners.add(listener)
    }

    fun isSpeaking(): Boolean {
        return tts?.isSpeaking == true
    }

    fun stopPlayback() {
        decodeString("")
        try {
            tts?.stop()
            // A player that was never created fails here and is handled by the catch below
            mediaPlayer.stop()
            mediaPlayer.release()
        } catch (e: Exception) {
            decodeString("") + e.message
        }
        for (ref in listeners) {
            ref.get()?.onStop()
        }
    }
}
