/*
 * Tests of the Tools and Options menus in the classic menu-bar layout. Each test opens a menu
 * through the menu helper, then checks the intents the activity starts, clipboard contents,
 * toasts, text box fields or the file on disk. List pickers are driven by choose, which touches a
 * row by its label and taps OK. Robolectric records started activities, popups and toasts, so each
 * effect is read back without a real device.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.bridania.oldschooleditor.uielements.WebViewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Tools and Options menus of the classic layout. */
public class ToolsOptionsTest extends EditorTest {

    /**
     * The file under test: written by startWithFile, or set by the auto-encoding test, and
     * compared against in the assertions.
     */
    private File file;

    /** Starts the editor on a file sent by another app, as the ACTION_VIEW path does. */
    private void startWithFile(String text) throws Exception {
        // The name is fixed as page.html whatever the text, and the browser test expects the
        // text/html type for it.
        file = new File(Environment.getExternalStorageDirectory(), "page.html");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /** Opens a menu of the menu bar and taps one of its items. */
    private void menu(int menuId, int itemId) {
        tap(activity.findViewById(menuId));
        // viewState.popup holds the popup of the menu just opened, so its item is looked up there.
        tap(activity.viewState.popup.getContentView().findViewById(itemId));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Touches the row with the given label in the list popup on screen, then taps its OK. */
    private void choose(String label) {
        View content = latestPopup().getContentView();
        ListView list = content.findViewById(R.id.listview_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh by the adapter, not taken from the laid-out list, and only
            // a down event is sent. Every row whose label matches is touched. When none matches,
            // OK is still tapped with whatever was already chosen.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.list_item_name)).getText().toString().equals(label)) {
                long now = SystemClock.uptimeMillis();
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
        }
        // OK applies the choice and closes the picker, as the picker tests check.
        tap(content.findViewById(R.id.listview_dialog_ok));
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws when nothing has been copied, since getPrimaryClip is then null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void browserAndViewerShowTheOpenedFile() throws Exception {
        startWithFile("<b>hello</b>");
        menu(R.id.tools_menu, R.id.tools_menu_browser);
        // getNextStartedActivity hands back each started intent once, in order, and null when none
        // is left.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("text/html", browser.getType());
        assertEquals(Uri.fromFile(file), browser.getData());

        // Back from the browser.
        controller.pause().resume();
        menu(R.id.tools_menu, R.id.tools_menu_viewer);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer activity is built from the very intent the editor started, so the URL it
        // loads comes from that intent.
        WebViewer page = Robolectric.buildActivity(WebViewer.class, viewer).setup().get();
        WebView web = page.findViewById(R.id.web_viewer);
        // The viewer is expected to load the file URI itself as a string.
        assertEquals(Uri.fromFile(file).toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void browserWithoutFileAsksToSaveFirst() {
        start();
        menu(R.id.tools_menu, R.id.tools_menu_browser);
        assertEquals(activity.getString(R.string.browser_no_file), ShadowToast.getTextOfLatestToast());
        // Null means the activity started no browser at all.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void colorPickerCopiesRgbaHslaAndHex() {
        // A locale with a decimal comma still copies the alpha with a point.
        Locale.setDefault(Locale.GERMANY);
        start();
        menu(R.id.tools_menu, R.id.tools_menu_color_picker);
        assertTrue(activity.viewState.colorPicker.isShowing());
        View picker = latestPopup().getContentView();
        ((EditText) picker.findViewById(R.id.RComponentText)).setText("255");
        ((EditText) picker.findViewById(R.id.AComponentText)).setText("50");
        tap(picker.findViewById(R.id.color_picker_rgb));
        // Alpha 50 is a percentage, written as 0.5 with a point under the German locale, and the
        // unset G and B stay 0.
        assertEquals("rgba(255,0,0,0.5)", clipboardText());
        // Copying closes the picker. The test keeps using the same content view after reopening,
        // so the typed R and A values remain in it.
        assertFalse(activity.viewState.colorPicker.isShowing());

        menu(R.id.tools_menu, R.id.tools_menu_color_picker);
        tap(picker.findViewById(R.id.color_picker_hsl));
        // Pure red at half alpha is hue 0, saturation 100 and lightness 50 in HSL.
        assertEquals("hsla(0,100,50,0.5)", clipboardText());
        menu(R.id.tools_menu, R.id.tools_menu_color_picker);
        tap(picker.findViewById(R.id.color_picker_hex));
        // 50% alpha becomes the byte 0x80 (128), so hex gives eight digits, with alpha last.
        assertEquals("#ff000080", clipboardText());
        assertEquals(activity.getString(R.string.copy_hex_color_message), ShadowToast.getTextOfLatestToast());
    }

    /** Empties the field and types text into it one key at a time, at the cursor. */
    private static void type(View picker, int id, String text) {
        // Each character is inserted at the cursor one at a time, as a keyboard would.
        // Intermediate values such as "2" and "20" therefore reach the field's listeners before
        // the full "200".
        EditText field = picker.findViewById(id);
        field.setText("");
        // The assertion after the loop checks that no listener rewrote the text along the way.
        for (char c : text.toCharArray()) field.getText().insert(field.getSelectionStart(), String.valueOf(c));
        assertEquals(text, field.getText().toString());
    }

    @Test
    public void colorPickerTakesValuesTypedKeyByKey() {
        start();
        menu(R.id.tools_menu, R.id.tools_menu_color_picker);
        View picker = latestPopup().getContentView();
        type(picker, R.id.RComponentText, "200");
        type(picker, R.id.AComponentText, "50");
        tap(picker.findViewById(R.id.color_picker_rgb));
        assertEquals("rgba(200,0,0,0.5)", clipboardText());
        menu(R.id.tools_menu, R.id.tools_menu_color_picker);
        // Only H and L are typed. Saturation 100 and alpha 0.5 stay from the red entered above,
        // giving hsla(120,100,25,0.5).
        type(picker, R.id.HComponentText, "120");
        type(picker, R.id.LComponentText, "25");
        tap(picker.findViewById(R.id.color_picker_hsl));
        assertEquals("hsla(120,100,25,0.5)", clipboardText());
    }

    @Test
    public void shareSelectionAndShareAll() {
        start();
        activity.textBox.setText("one two");
        // With nothing selected, sharing the selection is refused with a toast and starts no
        // activity.
        menu(R.id.tools_menu, R.id.tools_menu_share_text);
        assertEquals(activity.getString(R.string.share_error_no_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Offsets 4 to 7 of "one two" select "two".
        activity.textBox.setSelection(4, 7);
        menu(R.id.tools_menu, R.id.tools_menu_share_text);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("two", send.getStringExtra(Intent.EXTRA_TEXT));

        menu(R.id.tools_menu, R.id.tools_menu_share_all_text);
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("one two", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void encodingAndNewLinePickersUpdateTextAndStatusBar() {
        start();
        menu(R.id.options_menu, R.id.options_menu_encoding);
        assertTrue(activity.viewState.encodingPicker.isShowing());
        // A row handed back by the list for reuse does not keep the label of its old position.
        ListView list = latestPopup().getContentView().findViewById(R.id.listview_dialog_list);
        // Row 0 is passed as the recycled view for position 1, and it must come back showing the
        // label of position 1.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(list.getAdapter().getItem(1), ((TextView) row.findViewById(R.id.list_item_name)).getText().toString());
        choose("ISO-8859-1");
        assertEquals("ISO-8859-1", activity.textBox.encoding);
        assertEquals("ISO-8859-1", ((TextView) activity.findViewById(R.id.encoding_text)).getText().toString());
        assertFalse(activity.viewState.encodingPicker.isShowing());

        menu(R.id.options_menu, R.id.options_menu_new_line);
        assertTrue(activity.viewState.newlineSelector.isShowing());
        // The label is the visible text \r\n with backslashes, and choosing it sets the line
        // ending to CR LF.
        choose("\\r\\n");
        assertEquals("\r\n", activity.textBox.newline);
        assertEquals(activity.getString(R.string.windowslinefeed), ((TextView) activity.findViewById(R.id.eol_text)).getText().toString());
        assertFalse(activity.viewState.newlineSelector.isShowing());

        // Picking the ending in use again only says so.
        menu(R.id.options_menu, R.id.options_menu_new_line);
        choose("\\r\\n");
        assertEquals("Already in " + activity.getString(R.string.windowslinefeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedFileHoldsTheChosenNewLine() throws Exception {
        startWithFile("alpha\nbeta\ngamma");
        menu(R.id.options_menu, R.id.options_menu_new_line);
        // Choosing \r before saving makes the file hold bare CR separators. Choosing \n again
        // writes LF separators back.
        choose("\\r");
        menu(R.id.file_menu, R.id.file_menu_save);
        assertEquals("alpha\rbeta\rgamma", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        menu(R.id.options_menu, R.id.options_menu_new_line);
        choose("\\n");
        menu(R.id.file_menu, R.id.file_menu_save);
        assertEquals("alpha\nbeta\ngamma", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("alpha\nbeta\ngamma", activity.textBox.getAllText());
    }

    @Test
    public void autoEncodingDetectsTheEncodingOfOpenedFiles() throws Exception {
        start();
        menu(R.id.options_menu, R.id.options_menu_auto_encoding);
        assertTrue(activity.textBox.autoEncoding);
        file = new File(Environment.getExternalStorageDirectory(), "plain.txt");
        Files.write(file.toPath(), "plain ascii".getBytes(StandardCharsets.US_ASCII));
        menu(R.id.file_menu, R.id.file_menu_open);
        // Answers the open-document intent with RESULT_OK and the file's URI, as a document
        // chooser would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        assertEquals("plain ascii", activity.textBox.getText().toString());
        // The toast reports the detected charset and a confidence of 100 for pure ASCII bytes.
        assertEquals(activity.getString(R.string.auto_encoding_guess_message, "US-ASCII", 100f),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSaveWritesTheFilePeriodically() throws Exception {
        // The setting is stored as the string "False", not a boolean.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auto_save_notify", "False").commit();
        startWithFile("old");
        menu(R.id.options_menu, R.id.options_menu_auto_save);
        assertTrue(activity.textBox.autoSave);
        activity.textBox.getText().append(" new");
        int toasts = ShadowToast.shownToastCount();
        // Advancing the main looper's clock by one auto-save interval lets the periodic save run,
        // which writes " new" and marks the box as just saved.
        ShadowLooper.idleMainLooper(activity.textBox.autoSaveInterval, TimeUnit.SECONDS);
        assertEquals("old new", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(activity.textBox.justSaved);
        // The auto-save notification is off, so no toast tells of the save.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void autoSaveWithoutFileIsRefused() {
        start();
        menu(R.id.options_menu, R.id.options_menu_auto_save);
        // Auto-save needs an open file. With none it stays off and a toast explains why.
        assertFalse(activity.textBox.autoSave);
        assertEquals(activity.getString(R.string.auto_save_no_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickToolbarToggles() {
        start();
        View toolbar = activity.findViewById(R.id.quick_toolbar);
        // The quick toolbar starts visible, and each tap of its menu item flips it between VISIBLE
        // and GONE.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        menu(R.id.options_menu, R.id.options_menu_quick_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        menu(R.id.options_menu, R.id.options_menu_quick_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void settingsFaqAndPrivacyPagesOpenAndClose() {
        start();
        menu(R.id.options_menu, R.id.options_menu_settings);
        // Only the started intent's target is checked for Settings, and no settings page is built.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.options_menu, R.id.options_menu_faq);
        assertPageOpensAndUpCloses(shadowOf(activity).getNextStartedActivity(), FAQ.class, R.string.faq_text);
        menu(R.id.options_menu, R.id.options_menu_privacy_policy);
        assertPageOpensAndUpCloses(shadowOf(activity).getNextStartedActivity(), PrivacyPolicy.class, R.string.privacy_policy_text);
    }

    /**
     * Checks that the intent targets the page class, builds the page, and compares its page_text
     * with the string resource. It then checks that the home (up) item finishes the page, and
     * tears it down so it does not outlive the test.
     */
    private <T extends Activity> void assertPageOpensAndUpCloses(Intent intent, Class<T> type, int textId) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        assertEquals(page.get().getString(textId), ((TextView) page.get().findViewById(R.id.page_text)).getText().toString());
        // clickMenuItem is true only when the page handled the up item.
        assertTrue(shadowOf(page.get()).clickMenuItem(android.R.id.home));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void helpAboutAndSupportBoxesClose() {
        start();
        menu(R.id.options_menu, R.id.options_menu_help);
        assertTrue(activity.viewState.actionPanel.isShowing());
        // The help text includes the keyboard shortcut list, and its OK button closes the panel.
        assertTrue(((TextView) latestPopup().getContentView().findViewById(R.id.alert_message_text)).getText().toString().contains("CTRL+N   New"));
        tap(latestPopup().getContentView().findViewById(R.id.alert_box_ok));
        assertFalse(activity.viewState.actionPanel.isShowing());

        menu(R.id.options_menu, R.id.options_menu_about);
        assertTrue(activity.viewState.actionPanel.isShowing());
        tap(latestPopup().getContentView().findViewById(R.id.alert_box_ok));
        assertFalse(activity.viewState.actionPanel.isShowing());

        // Support opens in viewState.overflowPopup rather than the action panel used by help and
        // about, and its cancel button closes it.
        menu(R.id.options_menu, R.id.options_menu_support);
        assertTrue(activity.viewState.overflowPopup.isShowing());
        tap(activity.viewState.overflowPopup.getContentView().findViewById(R.id.support_box_cancel));
        assertFalse(activity.viewState.overflowPopup.isShowing());
    }
}
