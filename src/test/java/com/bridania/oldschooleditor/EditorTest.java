/*
 * Base class of the activity tests here: start() builds MainActivity in a chosen interface style
 * with an optional launch intent, tap() clicks and drains the main looper, and tearDown() destroys
 * the activity and calls the reset hooks of EditorUiController and FileOperations after each test.
 */
package com.bridania.oldschooleditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.bridania.oldschooleditor.uielements.EditorUiController;
import com.bridania.oldschooleditor.utilityclass.FileOperations;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as a user who has passed the first-run dialog and granted storage access. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start(String interfaceStyle, Intent intent) {
        // Permissions and preferences are set before the activity is built so its startup sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_run", false).putString("interface", interfaceStyle).commit();
        // setup() runs create, start, resume and makes the activity visible; the looper is then
        // idled so startup work posted to the main thread has run before the test looks.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected MainActivity start() {
        return start("Classic", null);
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    protected void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // Null when a test never called start().
        if (controller != null) controller.pause().stop().destroy();
        // Run after every test; CrashRecoveryTest also calls both before a second start within one
        // test.
        EditorUiController.reset();
        FileOperations.resetInstance();
    }
}
