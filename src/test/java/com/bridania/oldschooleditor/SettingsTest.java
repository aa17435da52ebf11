/*
 * Checks the Settings screen opened from the editor's Options menu and how stored preferences
 * reach the text box. openSettings taps Options › Settings, pauses and stops the editor, builds
 * Settings from the started intent and returns its preference fragment. backToEditor presses Up,
 * destroys Settings and restarts and resumes the editor, and the tests check changes only after
 * that return. clickItem, choose and restoreDefaults drive the settings list and its dialogs,
 * while loaded() reads EditorSettings fields by reflection so defaults can be compared. All
 * activities share the default SharedPreferences, so values a test writes directly are what
 * Settings and the editor read.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.bridania.oldschooleditor.textbox.TextBox;
import com.bridania.oldschooleditor.utilityclass.EditorSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen, its notices, restore defaults, and settings applied on return. */
public class SettingsTest extends EditorTest {

    /** Every key EditorSettings.loadSettings reads, first_run aside. */
    private static final List<String> KEYS = Arrays.asList("editor_entire_interface_text_size",
            "editor_text_size", "editor_font", "editor_background_color", "editor_text_color",
            "editor_highlight_color", "editor_line_number", "editor_line_number_color", "editor_file_picker",
            "editor_paging_enabled", "page_character_limit", "undo_history_size", "date_delimiter",
            "date_format", "hour_format", "smooth_horizontal_scrolling", "sticky_bottom_bar", "word_wrap",
            "auto_encoding", "auto_save", "auto_save_time", "auto_save_notify", "auto_txt", "interface",
            "edittext_frame", "vertical_scrollbar_size", "quick_toolbar", "editor_tab_char",
            "editor_tab_size", "editor_cursor_placement", "firebase_optin");
    /**
     * Keys stored as ints; the restore test writes these with putInt and every other key with
     * putString, so each is stored under its own type.
     */
    private static final List<String> INT_KEYS = Arrays.asList("editor_entire_interface_text_size",
            "editor_text_size", "page_character_limit", "undo_history_size", "auto_save_time",
            "vertical_scrollbar_size", "editor_tab_size");

    /**
     * Set by openSettings and used by backToEditor, so openSettings must come first.
     */
    private ActivityController<Settings> settings;

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Options › Settings, as the user taps it; the editor goes to the background. */
    private PreferenceFragment openSettings() {
        tap(activity.findViewById(R.id.options_menu));
        tap(activity.viewState.popup.getContentView().findViewById(R.id.options_menu_settings));
        // Takes the intent that the Settings tap started and checks that it targets the Settings
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // The editor is paused and stopped before Settings is built, in the same lifecycle order
        // as a real switch between screens.
        controller.pause().stop();
        settings = Robolectric.buildActivity(Settings.class, intent).setup();
        // Runs work posted while Settings starts, so the fragment can be found by id.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    /** Up arrow of Settings, then the editor comes back to the front. */
    private void backToEditor() {
        // clickMenuItem returns true only when Settings handled Up.
        assertTrue(shadowOf(settings.get()).clickMenuItem(android.R.id.home));
        settings.pause().stop().destroy();
        // Restart and resume bring the editor back to the front, which is when the tests check
        // that settings were applied.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of the settings list and returns the dialog it opens. */
    private AlertDialog clickItem(PreferenceFragment fragment, String key) {
        // Clicks the list row whose adapter item is this very Preference object. If the key is not
        // listed nothing is clicked, and the latest dialog returned may be an older one.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        Preference preference = fragment.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(PreferenceFragment fragment, String key, String entry) {
        AlertDialog dialog = clickItem(fragment, key);
        // The entry array depends on the key: interfaces for "interface", true_false for line
        // numbers, and colours otherwise. The entry's index in that array is the dialog row to
        // click; a name that is missing gives -1.
        int index = Arrays.asList(activity.getResources().getStringArray(
                key.equals("interface") ? R.array.interfaces : key.equals("editor_line_number")
                        ? R.array.true_false : R.array.colors)).indexOf(entry);
        shadowOf(dialog).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private void restoreDefaults(PreferenceFragment fragment) {
        // Confirms the restore dialog with its positive button.
        clickItem(fragment, "restore_defaults").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int background() {
        // The cast requires the text box background to be a plain ColorDrawable.
        return ((ColorDrawable) activity.textBox.getBackground()).getColor();
    }

    @Test
    public void settingsFromOptionsAreAppliedOnReturnAndRestored() {
        start();
        PreferenceFragment fragment = openSettings();
        // Every key that loadSettings reads appears as an item on the screen.
        for (String key : KEYS) assertNotNull(key, fragment.findPreference(key));
        choose(fragment, "editor_background_color", "Black");
        choose(fragment, "editor_line_number", "True");
        backToEditor();
        assertEquals(activity.getResources().getColor(R.color.BLACK), background());
        assertTrue(activity.textBox.showLineNumbers);

        restoreDefaults(openSettings());
        assertEquals(activity.getString(R.string.default_settings), ShadowToast.getTextOfLatestToast());
        backToEditor();
        // Restore brings back the blue background and turns line numbers off, the same defaults a
        // fresh start gives.
        assertEquals(activity.getResources().getColor(R.color.BLUE), background());
        assertFalse(activity.textBox.showLineNumbers);
    }

    @Test
    public void restoreDefaultsShowsTheRestoredValuesOnTheOpenScreen() {
        start();
        PreferenceFragment fragment = openSettings();
        choose(fragment, "editor_background_color", "Red");
        restoreDefaults(fragment);
        // The open screen shows the restored "Blue" without reopening, and choosing Red again
        // afterwards is stored, so the screen and the stored value stay in step.
        assertEquals("Blue", ((ListPreference) fragment.findPreference("editor_background_color")).getValue());
        choose(fragment, "editor_background_color", "Red");
        assertEquals("Red", prefs().getString("editor_background_color", null));
    }

    @Test
    public void autoSaveTurnedOffInSettingsStopsSaving() throws Exception {
        File file = FileJobsTest.write(new File(Environment.getExternalStorageDirectory(), "kept.txt"), "kept");
        prefs().edit().putString("auto_save", "True").commit();
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        openSettings();
        // Auto save is turned off while Settings is open, behind the editor's back.
        prefs().edit().putString("auto_save", "False").commit();
        backToEditor();
        activity.textBox.append(" more");
        // Advancing the looper by the whole interval would let any scheduled auto save run; the
        // file still reads "kept", so " more" was never written.
        ShadowLooper.idleMainLooper(activity.textBox.autoSaveInterval, TimeUnit.SECONDS);
        assertEquals("kept", FileJobsTest.read(file));
    }

    @Test
    public void interfaceChangeShowsNoticeAndNextStartUsesDrawer() {
        start();
        // The interface change shows only a notice and needs a fresh activity to take effect.
        choose(openSettings(), "interface", activity.getString(R.string.android_style));
        assertEquals(activity.getString(R.string.layout_change_effect), ShadowToast.getTextOfLatestToast());
        backToEditor();
        controller.pause().stop().destroy();
        // A newly built MainActivity reads the stored interface and shows the drawer and
        // navigation views.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.nav_view));
    }

    @Test
    public void changeNoticesFollowTheKey() {
        start();
        openSettings();
        // Writes made while Settings is open reach its listener: paging gives the layout notice,
        // tab size the tab notice, and the font gives no toast but still sets settingsChanged.
        prefs().edit().putString("editor_paging_enabled", "False").commit();
        assertEquals(activity.getString(R.string.layout_change_effect), ShadowToast.getTextOfLatestToast());
        prefs().edit().putInt("editor_tab_size", 2).commit();
        assertEquals(activity.getString(R.string.tab_preference_changes), ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        prefs().edit().putString("editor_font", "Serif").commit();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertTrue(Settings.settingsChanged);
        backToEditor();
        // Returning to the editor clears the flag and applies the new tab width of 2.
        assertFalse(Settings.settingsChanged);
        assertEquals(2, activity.textBox.tabWidth);
    }

    @Test
    public void freshSettingsGiveTheDefaults() {
        start();
        TextBox box = activity.textBox;
        assertEquals(activity.getResources().getColor(R.color.BLUE), background());
        assertEquals(activity.getResources().getColor(R.color.LIGHT_GRAY), box.getCurrentTextColor());
        assertEquals("\t", box.tabString);
        assertEquals(4, box.tabWidth);
        assertEquals("hh:mm:ss aa", TextBox.timeFormat);
        assertEquals("dd/MM/yyyy", TextBox.dateFormat);
        assertEquals(120, box.autoSaveInterval);
        assertTrue(box.notifyOnAutoSave);
        assertTrue(box.plainText);
        assertTrue(box.quickToolbarVisible);
        assertFalse(box.showLineNumbers || box.autoSave || box.autoEncoding || box.wordWrap);
        StringBuilder text = new StringBuilder();
        // 6000 lines of 11 characters make 66000 characters, which must fill more than one page
        // with default settings.
        for (int i = 0; i < 6000; i++) text.append("0123456789\n");
        box.loadText(text);
        assertTrue("paging on", box.getPageCount() > 1);
    }

    /** Values of the fields that loadSettings fills. */
    private static Map<String, Object> loaded(EditorSettings settings) throws Exception {
        settings.loadSettings();
        Map<String, Object> values = new HashMap<>();
        for (Field field : EditorSettings.class.getDeclaredFields()) {
            // Static fields and the listed context, preference, listener, pending and first-run
            // fields are skipped; the map compares the rest by equals.
            if (Modifier.isStatic(field.getModifiers()) || field.getName().matches(
                    "context|preferences|preferenceListener|wordWrapPending|filePickerPending|firstRun"))
                continue;
            field.setAccessible(true);
            values.put(field.getName(), field.get(settings));
        }
        return values;
    }

    @Test
    public void itemDefaultsAndRestoreDefaultsMatchTheReadDefaults() throws Exception {
        start();
        EditorSettings settings = activity.preferences;
        Map<String, Object> defaults = loaded(settings);
        PreferenceFragment fragment = openSettings();
        // Values read before and after opening Settings are equal, so the defaults the screen's
        // items carry match the defaults loadSettings uses.
        assertEquals(defaults, loaded(settings));

        SharedPreferences.Editor editor = prefs().edit();
        for (String key : KEYS) {
            if (INT_KEYS.contains(key)) editor.putInt(key, 1);
            else editor.putString(key, "x");
        }
        editor.commit();
        restoreDefaults(fragment);
        // Every key ends up unlike the planted 1 or "x"; a key that restore removed reads as null
        // and also passes.
        for (String key : KEYS) assertNotEquals(key, INT_KEYS.contains(key) ? 1 : "x", prefs().getAll().get(key));
        // After restore, the fields loadSettings fills equal the fresh-start defaults.
        assertEquals(defaults, loaded(settings));
        backToEditor();
    }

    @Test
    public void trueAndFalseStringsReadBackAsBooleans() {
        // Booleans are stored as the strings "True" and "False" and read back as booleans.
        prefs().edit().putString("editor_line_number", "True").putString("auto_save", "True")
                .putString("auto_encoding", "True").putString("quick_toolbar", "False")
                .putString("auto_save_notify", "False").putString("auto_txt", "False").commit();
        start();
        TextBox box = activity.textBox;
        assertTrue(box.showLineNumbers && box.autoSave && box.autoEncoding);
        assertFalse(box.quickToolbarVisible || box.notifyOnAutoSave || box.plainText);
        // quick_toolbar set to "False" hides the toolbar view entirely, not just the field.
        assertEquals(View.GONE, activity.findViewById(R.id.quick_toolbar).getVisibility());
    }

    @Test
    public void colourNamesGiveTheSixteenColourPalette() {
        start();
        String[] names = activity.getResources().getStringArray(R.array.colors);
        String[] hex = {"#000000", "#0000AA", "#00AA00", "#00AAAA", "#AA0000", "#AA00AA", "#AA5500", "#AAAAAA",
                "#555555", "#5555FF", "#55FF55", "#55FFFF", "#FF5555", "#FF55FF", "#FFFF55", "#FFFFFF"};
        assertEquals(16, names.length);
        // Each colour name in array order is committed, reloaded and applied, then the background
        // must equal the hex value at the same index.
        for (int i = 0; i < 16; i++) {
            prefs().edit().putString("editor_background_color", names[i]).commit();
            activity.preferences.loadSettings();
            activity.preferences.applyToTextBox(activity.textBox);
            assertEquals(names[i], Color.parseColor(hex[i]), background());
        }
    }
}
