/*
 * Delivers push events to GTLuckinService as start intents and checks where they end up: weather
 * listeners registered in WeatherHelper, and the application's own push handler. deliver puts the
 * event code and its payload, a string or a serializable message, into an intent, then creates and
 * starts the service once for each event. The first test records the callbacks in order and checks
 * the stored client id. tearDown empties the shared listener map so that a listener from one test
 * never hears another test's events.
 */
package com.oh.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.text.PushMessageHandler;
import app.weather.push.WeatherData;
import app.weather.push.WeatherHelper;
import com.oh.app.OptApplication;

@RunWith(RobolectricTestRunner.class)
public class GTLuckinServiceTest {

    /**
     * Callbacks in arrival order, each written as its kind plus the text or id it carried.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Extends WeatherListenerAdapter and records only the four callbacks it overrides.
     */
    private final WeatherHelper.WeatherListener recorder = new WeatherHelper.WeatherListenerAdapter() {
        @Override
        public void onWeatherLoaded(WeatherData data) {
            events.add("loaded " + data.text);
        }

        @Override
        public void onWeatherChanged(WeatherData data) {
            events.add("changed " + data.text);
        }

        @Override
        public void onWeatherRefreshed(WeatherData data) {
            events.add("refreshed " + data.text);
        }

        @Override
        public void onIdUpdated(String id) {
            events.add("id " + id);
        }
    };

    @After
    public void tearDown() {
        // weatherListeners is shared across tests through the class, so it is emptied after each
        // one.
        WeatherHelper.weatherListeners.clear();
    }

    private static void deliver(int event, Object data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GTLuckinService.class)
                .putExtra(GTIntentService.EXTRA_EVENT, event);
        // A String payload goes in as a string extra and anything else as a Serializable; a
        // payload that is neither throws ClassCastException at the cast.
        if (data instanceof String) {
            intent.putExtra(GTIntentService.EXTRA_DATA, (String) data);
        } else {
            intent.putExtra(GTIntentService.EXTRA_DATA, (java.io.Serializable) data);
        }
        // Each event gets a freshly created service, started with flags 0 and start id 1.
        Robolectric.buildService(GTLuckinService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushEventsReachWeatherListenersAndClientIdIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Keyed by the test instance and held through a weak reference; the recorder field keeps
        // the listener reachable while the test runs.
        WeatherHelper.weatherListeners.put(this, new WeakReference<>(recorder));

        deliver(GTIntentService.EVENT_CLIENT_ID, "cid-42");
        deliver(GTIntentService.EVENT_MESSAGE_DATA,
                new GTTransmitMessage("app", "task", "msg", app.getPackageName(), "cid-42", "{}".getBytes(StandardCharsets.UTF_8)));
        GTNotificationMessage shown = new GTNotificationMessage("app", "task", "msg", app.getPackageName(), "cid-42", "Rain", "rain at 5");
        deliver(GTIntentService.EVENT_NOTIFICATION_ARRIVED, shown);
        deliver(GTIntentService.EVENT_NOTIFICATION_CLICKED, shown);

        // Worked mapping: the client id goes to onIdUpdated, transmitted data to changed with its
        // payload text, and notification arrived and clicked go to refreshed and loaded with the
        // notification content.
        assertEquals(List.of("id cid-42", "changed {}", "refreshed rain at 5", "loaded rain at 5"), events);
        // The client id is still readable through WeatherHelper after the event.
        assertEquals("cid-42", WeatherHelper.getClientId(app));
    }

    @Test
    public void weatherPayloadReachesTheApplicationsNotificationHandler() {
        OptApplication app = (OptApplication) RuntimeEnvironment.getApplication();
        boolean registered = false;
        // The application registers a PushMessageHandler among the weather listeners by itself;
        // the loop looks for one among the entries.
        for (WeakReference<WeatherHelper.WeatherListener> reference : WeatherHelper.weatherListeners.values()) {
            registered |= reference.get() instanceof PushMessageHandler;
        }
        assertTrue(registered);
        // Clears earlier log lines so that only those from this delivery are checked.
        ShadowLog.clear();

        deliver(GTIntentService.EVENT_MESSAGE_DATA,
                new GTTransmitMessage("app", "task", "msg", app.getPackageName(), "cid", "{}".getBytes(StandardCharsets.UTF_8)));

        // the notification service's name is a hidden (empty) string: the handler's failure path runs, then it reports
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // A log entry under the analytics reporter's tag shows that the handler reported after its
        // failure path.
        assertFalse(ShadowLog.getLogsForTag("AnalyticsReporter").isEmpty());
    }
}
