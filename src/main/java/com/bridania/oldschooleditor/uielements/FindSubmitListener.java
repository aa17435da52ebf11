package com.bridania.oldschooleditor.uielements;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

import java.util.regex.Pattern;

/**
 * This class is an event listener for the Find/Replace dialog box's Find button's click event.
 */
final class FindSubmitListener implements View.OnClickListener {
    /**
     * The dialog whose inflated view holds the search field and the option checkboxes.
     */
    private FindDialog host;
    private FindListener callback;

    FindSubmitListener(FindDialog host,FindListener callback){
        this.host = host;
        this.callback = callback;
    }

    /**
     * Event Handler for the Find/Replace dialog box's Find button's click event.
     * @param view The Find button.
     */
    @Override
    public final void onClick(View view) {
        EditText searchText = this.host.view.findViewById(R.id.find_box_text);
        CheckBox matchCase = this.host.view.findViewById(R.id.match_case);
        CheckBox matchWord = this.host.view.findViewById(R.id.match_word);
        CheckBox matchRegEx = this.host.view.findViewById(R.id.match_regex);
        CheckBox matchDirection = this.host.view.findViewById(R.id.match_extended);


        String pattern = searchText.getText().toString();

        boolean isValidRegEx = true;

        /*
         * Validate Regular Expression.
         */
        try{
            // Plain text is quoted, so it compiles as a literal and only regex mode can reach the
            // catch block.
            if(!matchRegEx.isChecked()) {
                Pattern.compile(Pattern.quote(pattern), Pattern.MULTILINE);
            }
            else{
                Pattern.compile(pattern, Pattern.MULTILINE);
            }
        }
        catch (Exception e){
            // An invalid pattern only shows a toast; no callback runs and the dialog is left as it
            // is.
            Toast.makeText(this.host.context,this.host.context.getString(R.string.invalid_regex_error),Toast.LENGTH_LONG).show();
            isValidRegEx = false;
        }

        /*
         * Initiate Search on valid regex.
         */
        if(isValidRegEx){
            // onCancel runs before onSearch on every accepted search, so the listener always sees
            // the cancel first.
            this.callback.onCancel();
            this.callback.onSearch(pattern,matchCase.isChecked(),matchWord.isChecked(),matchRegEx.isChecked(),matchDirection.isChecked());
        }
    }
}
