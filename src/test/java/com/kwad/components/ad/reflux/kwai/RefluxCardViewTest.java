/*
 * Builds a RefluxTopCardView inside a Robolectric activity, binds a RefluxCardModel to it and
 * records what its AdClickListener hears. The first test checks the bound texts and the
 * show-then-click events; the second binds an empty model and expects no events.
 */
package com.kwad.components.ad.reflux.kwai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.kwad.components.ad.reflux.RefluxCardModel;
import com.kwad.components.core.widget.listener.AdClickListener;
import com.kwad.sdk.KsTestHost;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A reflux card shows its ad's texts, tells its listener once when shown and on each click of its button. */
@RunWith(RobolectricTestRunner.class)
public class RefluxCardViewTest {

    @Test
    public void theCardShowsItsAdAndReportsShowAndClicks() {
        KsTestHost.register();
        // setup() drives the activity through creation and resume, so the card can be attached
        // with setContentView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefluxTopCardView card = new RefluxTopCardView(activity);
        final List<String> events = new ArrayList<>();
        card.setAdClickListener(new AdClickListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClicked() { events.add("click"); }
        });
        RefluxCardModel model = new RefluxCardModel();
        model.adTemplate = new AdTemplate();
        model.title = "Title";
        model.appName = "App";
        model.actionText = "Open";
        // Bound before the card is attached; across binding and attaching, the show event arrives
        // only once.
        card.bindData(model);

        activity.setContentView(card);
        // A button click and a click on the card each add one "click" after the "show".
        card.downloadButton.performClick();
        card.performClick();

        // The title view is found by its id, while the app name and the button are reached through
        // the card's fields.
        assertEquals("Title", ((TextView) card.findViewById(R.id.ksad_reflux_card_title)).getText().toString());
        assertEquals("App", card.appNameView.getText().toString());
        assertEquals("Open", card.downloadButton.getText().toString());
        List<String> expected = new ArrayList<>();
        expected.add("show");
        expected.add("click");
        expected.add("click");
        assertEquals(expected, events);
    }

    @Test
    public void aCardWithoutAnAdTemplateShowsWithoutReporting() {
        KsTestHost.register();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefluxTopCardView card = new RefluxTopCardView(activity);
        final List<String> events = new ArrayList<>();
        card.setAdClickListener(new AdClickListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClicked() { events.add("click"); }
        });
        // A new model has no adTemplate, so neither binding nor attaching reports a show.
        card.bindData(new RefluxCardModel());

        activity.setContentView(card);

        assertEquals(new ArrayList<String>(), events);
    }
}
