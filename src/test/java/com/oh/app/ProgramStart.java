/*
 * Boots the app under Robolectric and walks the launch path as a user would. It resolves the
 * launcher activity, sets up each activity, idles the main looper, presses the consent button when
 * one shows, and follows the next started activity, for at most five steps. It prints each started
 * class, then the texts of the final screen and of any dialog over it, or the point where a crash
 * stopped the walk. It asserts nothing, and a RuntimeException thrown during setup is printed
 * rather than failing the test.
 */
package com.oh.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test run): Robolectric boots the manifest's Application, launches the
 * manifest's launcher activity, follows the activities it starts, and prints the one that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Limiting the intent to the app's own package keeps other apps' launchers out of the
        // resolution.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        intent.setClassName(app, launcher.activityInfo.name);
        Activity shown = null;
        // Five steps bound the walk, so activities that keep starting one another cannot loop
        // forever; the walk also stops when intent becomes null because nothing more was started.
        for (int i = 0; intent != null && i < 5; i++) {
            // Only explicit intents are followed: the component's class is loaded by name and must
            // be an Activity subclass.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            System.out.println("Started: " + type.getName());
            try {
                shown = controller.setup().get();
            } catch (RuntimeException e) {
                printCrash(e);
                return;
            }
            // Advances the main looper by ten seconds so that delayed posts run before the screen
            // is inspected.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // The button is pressed only when it is visible, and the screen's texts are printed
            // first, so the walk can pass an agreement screen while still recording it.
            View agree = shown.findViewById(R.id.enter_consent_agree);
            if (agree != null && agree.isShown()) {
                printTexts(shown.getWindow().getDecorView());
                System.out.println("Pressed: " + ((TextView) agree).getText());
                agree.performClick();
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            }
            intent = shadowOf(shown).getNextStartedActivity();
            // An intent without a component ends the walk, because no class could be loaded for
            // it.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
        // shown is never null here, because the loop runs at least once and returns early if setup
        // throws.
        System.out.println("Showing: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    // The program stops where an uncaught exception ends it: its message, and its root cause where the app's code threw it.
    private static void printCrash(Throwable crash) {
        System.out.println("Stopped: " + crash);
        Throwable cause = crash;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        // Prints only the first frame outside java and android packages, taken from the innermost
        // cause; if there is no such frame, only the Stopped line appears.
        for (StackTraceElement frame : cause.getStackTrace()) {
            if (!frame.getClassName().startsWith("java") && !frame.getClassName().startsWith("android.")) {
                System.out.println("  caused by " + cause + " at " + frame);
                return;
            }
        }
    }

    private static void printTexts(View view) {
        // Hidden views and their children are skipped, so only what the user would see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
