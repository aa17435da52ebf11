/*
 * Turns hardware keyboard shortcuts on the text box into editor actions. On key-down, Alt
 * combinations are checked first, then Ctrl combinations, then plain Tab and F1; each matched
 * shortcut runs its action and returns true. On key-up the same combinations are consumed with no
 * action, except Tab, which inserts a tab there. Returning false for everything else leaves
 * ordinary typing to the view.
 */
package com.bridania.oldschooleditor;

import android.view.KeyEvent;
import android.view.View;

import com.bridania.oldschooleditor.uielements.CaseMode;

final class KeyShortcutListener implements View.OnKeyListener
{
    private MainActivity activity;

    KeyShortcutListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        int code = event.getKeyCode();

        // Actions run here, so holding a key repeats them with each auto-repeat down event.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Alt is tested before Ctrl and returns on a match, so Ctrl+Alt+D takes the Alt
            // action. An Alt key not listed here falls through to the Ctrl checks.
            if(event.isAltPressed())
            {
                switch(code)
                {
                    case KeyEvent.KEYCODE_D:
                        // Alt+D and Alt+T call the combined date and time inserts, while Ctrl+D
                        // and Ctrl+T below insert only the date or only the time.
                        activity.textBox.insertDateTime();
                        return true;

                    case KeyEvent.KEYCODE_T:
                        activity.textBox.insertTimeDateTime();
                        return true;

                    // Alt+F4 and Alt+Q both close the file.
                    case KeyEvent.KEYCODE_F4:
                        activity.fileManager.closeFile();
                        return true;

                    case KeyEvent.KEYCODE_P:
                        activity.showColorPicker();
                        return true;

                    case KeyEvent.KEYCODE_Q:
                        activity.fileManager.closeFile();
                        return true;
                }
            }

            if(event.isCtrlPressed())
            {
                switch (code)
                {

                    case KeyEvent.KEYCODE_A:
                        activity.textBox.selectAllText();
                        return true;

                    case KeyEvent.KEYCODE_L:
                        // Shift changes the meaning of the key: Ctrl+Shift+L lowercases, and plain
                        // Ctrl+L opens the new line dialog. Ctrl+S and Ctrl+U use the same Shift
                        // check below.
                        if(event.isShiftPressed())
                        {
                            activity.textBox.changeCase(CaseMode.LOWER_CASE);
                        }

                        else
                        {
                            activity.showNewLineDialog();
                        }

                        return true;

                    case KeyEvent.KEYCODE_C:
                        activity.textBox.copyText();
                        return true;

                    case KeyEvent.KEYCODE_D:
                        activity.textBox.insertDate();
                        return true;

                    case KeyEvent.KEYCODE_E:
                        activity.showEncodingDialog();
                        return true;

                    case KeyEvent.KEYCODE_F:
                        activity.showFindDialog();
                        return true;

                    case KeyEvent.KEYCODE_G:
                        activity.showGotoDialog();
                        return true;

                    case KeyEvent.KEYCODE_H:
                        activity.showFindOrReplaceDialog();
                        return true;

                    case KeyEvent.KEYCODE_N:
                        activity.fileManager.newFile();
                        return true;

                    case KeyEvent.KEYCODE_O:
                        activity.fileManager.openFile();
                        return true;

                    case KeyEvent.KEYCODE_P:
                        activity.fileManager.printFile(activity);
                        return true;

                    case KeyEvent.KEYCODE_R:
                        activity.textBox.toggleReadOnly();
                        return true;

                    case KeyEvent.KEYCODE_S:
                        if(event.isShiftPressed())
                        {
                            activity.textBox.changeCase(CaseMode.SENTENCE_CASE);
                        }

                        else
                            activity.fileManager.saveFile();

                        return true;

                    case KeyEvent.KEYCODE_T:
                        activity.textBox.insertTime();
                        return true;

                    case KeyEvent.KEYCODE_U:
                        // Without Shift, Ctrl+U has no action but is still consumed.
                        if(event.isShiftPressed())
                        {
                            activity.textBox.changeCase(CaseMode.UPPER_CASE);
                        }

                        return true;

                    case KeyEvent.KEYCODE_V:
                        activity.textBox.pasteText();
                        return true;

                    case KeyEvent.KEYCODE_W:
                        activity.textBox.showWordCount();
                        return true;

                    case KeyEvent.KEYCODE_X:
                        activity.textBox.cutText();
                        return true;

                    case KeyEvent.KEYCODE_Y:
                        activity.textBox.redo();
                        return true;

                    case KeyEvent.KEYCODE_Z:
                        activity.textBox.undo();
                        return true;

                    // Ctrl+F5 and Ctrl+F6 hand off to the activity's openInBrowser and
                    // openInViewer.
                    case KeyEvent.KEYCODE_F5:
                        activity.openInBrowser();
                        return true;

                    case KeyEvent.KEYCODE_F6:
                        activity.openInViewer();
                        return true;
                }
            }

            // Tab is consumed on key-down with no action, so the view never handles it. The tab is
            // inserted on key-up instead, so holding Tab inserts one tab rather than repeating.
            if(code == KeyEvent.KEYCODE_TAB)
                return true;

            // F1 needs no modifier and shows the shortcut list.
            if(code == KeyEvent.KEYCODE_F1)
            {
                activity.showKeyboardShortcuts();
                return true;
            }
        }

        else if(event.getAction() == KeyEvent.ACTION_UP)
        {
            // Key-up events of the shortcuts handled on key-down are consumed
            if(event.isAltPressed())
            {
                // The Alt keys consumed here are the same five that key-down acts on.
                if(code == KeyEvent.KEYCODE_D)
                   return true;

                if(code == KeyEvent.KEYCODE_T)
                    return true;

                if(code == KeyEvent.KEYCODE_F4)
                    return true;

                if(code == KeyEvent.KEYCODE_P)
                    return true;

                if(code == KeyEvent.KEYCODE_Q)
                    return true;
            }

            // Modifier state is read from the up event. If Ctrl is released before the letter,
            // that key-up is not consumed and goes on to the view.
            if (event.isCtrlPressed())
            {
                if(code == KeyEvent.KEYCODE_A)
                    return true;

                if(code == KeyEvent.KEYCODE_L)
                    return true;

                if (code == KeyEvent.KEYCODE_C)
                    return true;

                if(code == KeyEvent.KEYCODE_D)
                    return true;

                if(code == KeyEvent.KEYCODE_E)
                    return true;

                if(code == KeyEvent.KEYCODE_F)
                    return true;

                if(code == KeyEvent.KEYCODE_G)
                    return true;

                if(code == KeyEvent.KEYCODE_H)
                    return true;

                if (code == KeyEvent.KEYCODE_N)
                    return true;

                if (code == KeyEvent.KEYCODE_O)
                    return true;

                if (code == KeyEvent.KEYCODE_P)
                    return true;

                if(code == KeyEvent.KEYCODE_R)
                    return true;

                if (code == KeyEvent.KEYCODE_S)
                    return true;

                if(code == KeyEvent.KEYCODE_T)
                    return true;

                if(code == KeyEvent.KEYCODE_U)
                    return true;

                if (code == KeyEvent.KEYCODE_V)
                    return true;

                if(code == KeyEvent.KEYCODE_W)
                    return true;

                if (code == KeyEvent.KEYCODE_X)
                    return true;

                if (code == KeyEvent.KEYCODE_Y)
                    return true;

                if (code == KeyEvent.KEYCODE_Z)
                    return true;

                if (code == KeyEvent.KEYCODE_F5)
                    return true;

                if (code == KeyEvent.KEYCODE_F6)
                    return true;
            }

            if(code == KeyEvent.KEYCODE_TAB)
            {
                activity.textBox.insertTab();
                return true;
            }

            if(code == KeyEvent.KEYCODE_F1)
            {
                return true;
            }
        }

        // Other actions, such as ACTION_MULTIPLE, and all unlisted keys return false.
        return false;
    }
}
