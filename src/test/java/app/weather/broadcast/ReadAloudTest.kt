/*
 * Covers the spoken weather report. A broadcast to WeatherSpeakReceiver holds the selected
 * region's text until the TextToSpeech engine reports that init succeeded. TtsManager runs its
 * pending action when the language is available. A broadcast to StopReceiver stops speech and
 * tells the listeners. The shadow engine's init is triggered by hand, and the first two tests
 * reset the RegionStore or TtsManager state they changed.
 */
package app.weather.broadcast

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.db.asset.RegionStore
import app.voice.InitListener
import app.voice.StopReceiver
import app.voice.SpeechManager
import app.voice.TtsManager
import com.oh.app.repositories.cacheForecast
import com.oh.app.repositories.region.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import java.lang.ref.WeakReference
import java.util.Locale

// The read-aloud action is hidden (empty); the widget's speaker button sends it (HomeScreenWidgetsTest).
@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun speakerBroadcastReadsThePrimaryRegionsWeather() {
        RegionStore.selectRegion(Region("101210101", "Hangzhou", "", 0, ""))
        // Selects the region and caches a two-entry forecast for it, so the report has something
        // to read.
        cacheForecast("101210101", 2)
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

        app.sendBroadcast(Intent("").setClass(app, WeatherSpeakReceiver::class.java))
        // Robolectric delivers the broadcast only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle()

        // the speech engine reports that it is ready: the text waiting for it is spoken
        val tts = shadowOf(TtsManager.tts)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        // The spoken text must name the region.
        assertTrue(tts.lastSpokenText.contains("Hangzhou"))
        RegionStore.regionList.removeAll { it.regionCode == "101210101" }
        // Removes the region and persists the list so other tests don't see it.
        RegionStore.persistRegions()
    }

    @Test
    fun anEngineWithChineseForChinaIsTakenAsReady() {
        // setLanguage answers the country's code (above the plain language's) for a locale with its country
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        var spoken = false
        TtsManager.tts = TextToSpeech(app) {}
        TtsManager.pendingAction = Runnable { spoken = true }
        // Init succeeds while a pending action is set and the language is available, so initTts
        // must run that action.
        TtsManager.initTts(app, TextToSpeech.SUCCESS)
        assertTrue(spoken)
        // InitListener reads SpeechManager.tts, so that field is pointed at the same engine before
        // onInit is called.
        SpeechManager.tts = TtsManager.tts
        InitListener().onInit(TextToSpeech.SUCCESS)
        assertTrue(SpeechManager.available)
        // Clears the engine and the readiness flag so other tests start from nothing.
        TtsManager.tts = null
        TtsManager.languageReady = false
    }

    @Test
    fun stopBroadcastStopsTheSpeechAndTellsItsListeners() {
        var stopped = 0
        val listener = object : SpeechManager.SpeechListener {
            override fun onStart() {}
            override fun onStop() { stopped++ }
        }
        // The listener is held only through a WeakReference, and the local val keeps it reachable
        // for the whole test.
        SpeechManager.addListener(WeakReference(listener))
        SpeechManager.tts = TextToSpeech(app) {}
        SpeechManager.onStopCallback = { stopped += 10 }

        app.sendBroadcast(Intent().setClass(app, StopReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shadowOf(SpeechManager.tts).isStopped)
        // The listener adds 1 and the callback adds 10, so 11 means each ran exactly once.
        assertEquals(11, stopped)
    }
}
