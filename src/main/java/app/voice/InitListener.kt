/*
 * Handles the result of starting the TextToSpeech engine for SpeechManager. On success it sets
 * simplified Chinese on SpeechManager.tts, and if that fails it marks SpeechManager.available
 * false. Otherwise it attaches a progress listener. The listener starts a background sound when an
 * utterance begins, and when the utterance ends or fails it stops playback and runs onStopCallback
 * on the main thread. SpeechManager.tts must be assigned before onInit runs.
 */
package app.voice

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import activity.BaseApplication
import app.text.StringDecoder.decodeString
import com.oh.app.R
import java.util.Locale

class InitListener : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            decodeString("")
            decodeString("")
            val result = SpeechManager.tts?.setLanguage(Locale.SIMPLIFIED_CHINESE)
            // A null tts counts as LANG_NOT_SUPPORTED, and any code below LANG_AVAILABLE, such as
            // LANG_MISSING_DATA or LANG_NOT_SUPPORTED, leaves speech marked unavailable.
            if ((result ?: TextToSpeech.LANG_NOT_SUPPORTED) < TextToSpeech.LANG_AVAILABLE) {
                decodeString("")
                decodeString("")
                SpeechManager.available = false
                return
            }
            SpeechManager.tts?.setOnUtteranceProgressListener(ProgressListener())
        }
    }

    private class ProgressListener : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            decodeString("")
            decodeString("")
            try {
                // A failure to create or start the player is caught and printed, so speech goes on
                // without the sound.
                SpeechManager.mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), R.raw.voice_bg)
                SpeechManager.mediaPlayer.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onDone(utteranceId: String?) {
            decodeString("")
            decodeString("")
            // Two seconds after the utterance ends, the sound is stopped, so it lasts that much
            // longer than the speech.
            SpeechManager.mainHandler.postDelayed({
                SpeechManager.stopPlayback()
                SpeechManager.onStopCallback?.invoke()
            }, 2000L)
        }

        override fun onError(utteranceId: String?) {
            decodeString("")
            decodeString("")
            SpeechManager.mainHandler.post {
                SpeechManager.stopPlayback()
                SpeechManager.onStopCallback?.invoke()
            }
        }
    }
}
