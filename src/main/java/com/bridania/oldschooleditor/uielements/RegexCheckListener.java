package com.bridania.oldschooleditor.uielements;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bridania.oldschooleditor.R;

/**
 * This class listens to whether the regular expression checkbox in
 * FindDialog is toggled or not. If it is toggled, we have to disable
 * the whole word and extended switches.
 */
final class RegexCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reference to caller instance.
     */
    private FindDialog dialog;

    /**
     * Constructor.
     */
    RegexCheckListener(FindDialog dialog) {
        // Save the caller instance.
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Get the other two checkboxes.
        CheckBox wholeWord = (CheckBox) this.dialog.view.findViewById(R.id.match_word);
        CheckBox extended = (CheckBox) this.dialog.view.findViewById(R.id.match_extended);

        // A regular expression excludes the whole-word and extended options, so both are cleared
        // and disabled while it is checked.
        if (isChecked) {
            wholeWord.setChecked(false);
            extended.setChecked(false);
        }

        // Unchecking re-enables them but does not restore their earlier checked state.
        wholeWord.setEnabled(!isChecked);
        extended.setEnabled(!isChecked);
    }
}
