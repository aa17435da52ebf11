/*
 * Resets settings from a preference dialog: a positive close gets the shared EditorSettings
 * instance, unregisters its preference listener, calls restoreDefaults with this item's
 * PreferenceManager, registers the listener again and shows a toast. Each constructor marks the
 * item not persistent, so it stores no value of its own.
 */
package com.bridania.oldschooleditor.uielements;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;
import com.bridania.oldschooleditor.utilityclass.EditorSettings;

/**
 * Default preference class to perform the 'Restore Default Settings' operation.
 */
public class DefaultPreference extends DialogPreference {

    /**
     * Context of the class.
     */
    private Context context;

    /**
     * Constructor.
     */
    public DefaultPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setPersistent(false);
    }

    /**
     * Constructor.
     */
    public DefaultPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setPersistent(false);
    }

    /**
     * Constructor.
     */
    public DefaultPreference(Context context) {
        // Null attributes mean no XML attributes apply to this instance.
        super(context, null);
        this.context = context;
        this.setPersistent(false);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A negative result, from cancel or dismissal, leaves every setting as it was; on a
        // positive one, the listener is off while restoreDefaults runs, so preference changes made
        // there do not reach it.
        if (positiveResult) {
            // On positive response, restore default settings.
            PreferenceManager manager = this.getPreferenceManager();

            // Get the singleton instance.
            EditorSettings settings = EditorSettings.getInstance(this.context.getApplicationContext());

            // Temporarily suspend this listener.
            settings.preferences.unregisterOnSharedPreferenceChangeListener(settings.preferenceListener);

            // Restore defaults.
            settings.restoreDefaults(manager);

            // Re-enable listener.
            settings.preferences.registerOnSharedPreferenceChangeListener(settings.preferenceListener);

            // The toast uses the context given at construction, while the settings instance is
            // fetched through the application context.
            Toast.makeText(this.context, this.context.getString(R.string.default_settings), Toast.LENGTH_LONG).show();
        }
    }
}
