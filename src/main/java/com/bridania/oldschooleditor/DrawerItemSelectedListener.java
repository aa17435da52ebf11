/*
 * Routes taps on navigation drawer entries to the editor's actions. Each selection first closes
 * the drawer at the start edge, then a switch on the item's resource id calls one method on the
 * activity or on the objects it holds in fileManager, textBox and viewState. The listener keeps no
 * state of its own beyond the activity reference and reads those fields only when an entry is
 * tapped, so they must be set before the drawer is used.
 */
package com.bridania.oldschooleditor;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Dispatcher for drawer menu items, bound to a single MainActivity passed in at construction.
 */
final class DrawerItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The only state kept; every action is reached through this reference and its fields.
     */
    private MainActivity mainActivity;

    DrawerItemSelectedListener(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    /**
     * Closes the drawer before dispatching, so it is already shut when the chosen action opens a
     * dialog or another screen. The drawer is looked up by R.id.drawer_layout on each call rather
     * than cached.
     */
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {

        ((DrawerLayout) mainActivity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        // An id with no matching case reaches no branch, so only the drawer close takes effect.
        switch (item.getItemId()) {

            case R.id.drawer_file_new:
                mainActivity.fileManager.newFile();
                break;

            case R.id.drawer_file_open:
                mainActivity.fileManager.openFile();
                break;

            case R.id.drawer_file_save:
                mainActivity.fileManager.saveFile();
                break;

            case R.id.drawer_file_save_as:
                mainActivity.fileManager.saveFileAs();
                break;

            // Print is the only file action that is handed the activity as an argument.
            case R.id.drawer_file_print:
                mainActivity.fileManager.printFile(mainActivity);
                break;

            // The exit entry closes the current file through fileManager rather than finishing the
            // activity here.
            case R.id.drawer_file_exit:
                mainActivity.fileManager.closeFile();
                break;

            case R.id.drawer_edit_undo:
                mainActivity.textBox.undo();
                break;

            case R.id.drawer_edit_redo:
                mainActivity.textBox.redo();
                break;

            case R.id.drawer_edit_cut:
                mainActivity.textBox.cutText();
                break;

            case R.id.drawer_edit_copy:
                mainActivity.textBox.copyText();
                break;

            case R.id.drawer_edit_paste:
                mainActivity.textBox.pasteText();
                break;

            case R.id.drawer_edit_trim:
                mainActivity.textBox.trimText();
                break;

            case R.id.drawer_edit_select_all:
                mainActivity.textBox.selectAll();
                break;

            case R.id.drawer_edit_date:
                mainActivity.textBox.insertDate();
                break;

            case R.id.drawer_edit_time:
                mainActivity.textBox.insertTime();
                break;

            // No conversion happens here; the entry only makes the action bar visible through
            // viewState.
            case R.id.drawer_edit_convert_case:
                mainActivity.viewState.setActionBarVisible(true);
                break;

            case R.id.drawer_tools_share_text:
                mainActivity.shareSelectedText();
                break;

            case R.id.drawer_tools_share_all_text:
                mainActivity.shareAllText();
                break;

            case R.id.drawer_tools_browser:
                mainActivity.openInBrowser();
                break;

            case R.id.drawer_tools_viewer:
                mainActivity.openInViewer();
                break;

            case R.id.drawer_tools_color_picker:
                mainActivity.showColorPicker();
                break;

            case R.id.drawer_view_read_only:
                mainActivity.textBox.toggleReadOnly();
                break;

            case R.id.drawer_view_word_wrap:
                mainActivity.textBox.toggleWordWrap();
                break;

            case R.id.drawer_view_word_count:
                mainActivity.textBox.showWordCount();
                break;

            // Always passes true, so this entry can show the page bar but never hide it.
            case R.id.drawer_view_show_page_bar:
                mainActivity.viewState.setPageBarVisible(true);
                break;

            case R.id.drawer_search_find:
                mainActivity.showFindDialog();
                break;

            // Replace calls showFindOrReplaceDialog, unlike the find entry above, which calls
            // showFindDialog.
            case R.id.drawer_search_replace:
                mainActivity.showFindOrReplaceDialog();
                break;

            case R.id.drawer_search_goto:
                mainActivity.showGotoDialog();
                break;

            case R.id.drawer_options_auto_save:
                mainActivity.toggleAutoSave();
                break;

            case R.id.drawer_options_auto_encoding:
                mainActivity.toggleAutoEncoding();
                break;

            case R.id.drawer_options_encoding:
                mainActivity.showEncodingDialog();
                break;

            case R.id.drawer_options_new_line:
                mainActivity.showNewLineDialog();
                break;

            // Unlike the page bar entry, this one toggles: it reads the current flag from textBox
            // and passes its negation to viewState. For example, when quickToolbarVisible is true,
            // this calls setQuickToolbarVisible(false).
            case R.id.drawer_options_quick_toolbar:
                mainActivity.viewState.setQuickToolbarVisible(!mainActivity.textBox.quickToolbarVisible);
                break;

            case R.id.drawer_options_settings:
                mainActivity.openSettings();
                break;

            case R.id.drawer_options_help:
                mainActivity.showKeyboardShortcuts();
                break;

            case R.id.drawer_options_faq:
                mainActivity.openFaq();
                break;

            case R.id.drawer_options_privacy_policy:
                mainActivity.openPrivacyPolicy();
                break;

            case R.id.drawer_options_about:
                mainActivity.showAboutDialog();
                break;

            case R.id.drawer_options_support:
                mainActivity.showSupportPopup();
                break;

        }

        // Returns true on every path, including unmatched ids, which tells NavigationView to show
        // the tapped item as selected.
        return true;

    }

}
