/*
 * Runs the text-to-speech engine together with a looping background sound. initTts takes the
 * engine's init status and sets simplified Chinese. It then attaches a progress listener that
 * starts the sound with each utterance and calls release two seconds after it finishes, or at once
 * on error. Once setup succeeds, languageReady becomes true and pendingAction runs once. speak
 * replaces anything queued and uses the text as its utterance id.
 */
package app.voice

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.text.StringDecoder.decodeString
import com.oh.app.R
import java.util.Locale

object TtsManager {
    private val logTag = decodeString("")
    var tts: TextToSpeech? = null
    var mediaPlayer: MediaPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    var languageReady = false
    /**
     * It runs and is cleared only at the end of a successful initTts, so an action set after that
     * point is never run here.
     */
    var pendingAction: Runnable? = null

    @JvmStatic
    fun initTts(context: Context, status: Int) {
        if (status != TextToSpeech.SUCCESS) return

        val languageAvailable = (tts?.setLanguage(Locale.SIMPLIFIED_CHINESE) ?: TextToSpeech.LANG_NOT_SUPPORTED) >= TextToSpeech.LANG_AVAILABLE
        decodeString("") + languageAvailable
        if (!languageAvailable) return

        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                decodeString("")
                decodeString("")
                // The player is reused across utterances until release sets it to null, and the
                // next utterance then creates a fresh one.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, R.raw.voice_bg)
                    mediaPlayer?.isLooping = true
                }
                if (mediaPlayer?.isPlaying != true) {
                    mediaPlayer?.start()
                }
            }

            override fun onDone(utteranceId: String?) {
                decodeString("")
                decodeString("")
                mainHandler.postDelayed({ release() }, 2000L)
            }

            override fun onError(utteranceId: String?) {
                decodeString("")
                decodeString("")
                release()
            }
        })

        languageReady = true
        pendingAction?.run()
        pendingAction = null
    }

    @JvmStatic
    fun speak(text: String) {
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    fun release() {
        try { tts?.stop() } catch (e: Throwable) { decodeString("") + e }
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Throwable) { decodeString("") + e }
        mediaPlayer = null
    }
}
