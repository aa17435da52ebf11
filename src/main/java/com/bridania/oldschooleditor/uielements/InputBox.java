package com.bridania.oldschooleditor.uielements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class represents an input box dialog.
 */
public final class InputBox{
    /**
     * Variable to hold the dialog's title.
     */
    private String title;

    /**
     * The text to be shown with the input field.
     */
    private String label;

    /**
     * Variable to hold a reference to the application context.
     */
    Context context;

    /**
     * Reference to the dialog's inflated content view.
     */
    View contentView;

    /**
     * The dialog to be shown.
     */
    private Dialog dialog;

    /**
     * Builds the whole dialog up front; nothing appears until show() is called.
     */
    @SuppressWarnings("WeakerAccess")
    public InputBox(String title, String label, Context context){
        this.title = title;
        this.label = label;
        this.context = context;

        /*
         * This variables holds a reference to the inflated dialog contents layout.
         */
        LayoutInflater inflaterObject = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        this.contentView = inflaterObject.inflate(R.layout.input_box,null);
        this.dialog = new Dialog(this.context);
        this.dialog.setContentView(this.contentView);
        // The back key and outside touches cannot close the dialog; only dismiss() does.
        this.dialog.setCancelable(false);

        /*
         * Set the title bar's line separators to transparent color.
         */
        if (this.dialog.getWindow() != null) {
            // Nothing behind the dialog is dimmed, and the transparent window background lets the
            // layout's own background show.
            this.dialog.getWindow().setDimAmount(0.0f);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // getIdentifier returns 0 when the platform has no such id, so the lookup may yield
            // null; hence the check below.
            int id = this.context.getResources().getIdentifier("titleDivider", "id", "android");

            View v = this.dialog.getWindow().getDecorView().findViewById(id);

            if(v !=null){
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /*
         * Sets the title and the label text from the constructor.
         */
        ((TextView) this.contentView.findViewById(R.id.input_box_title_text)).setText(this.title);
        ((TextView)this.contentView.findViewById(R.id.input_box_label)).setText(this.label);

        /*
         * Set highlight/unhighlight callback for OK button.
         */
        TextView ok = this.contentView.findViewById(R.id.input_box_ok);
        // Each touch listener gets both buttons, so touching one can clear a highlight left on the
        // other.
        TextView cancel = this.contentView.findViewById(R.id.input_box_cancel);
        ok.setOnTouchListener(new InputBoxOkTouchHighlight(this,cancel,ok));

        /*
         * Set highlight/unhighlight callback for Cancel button.
         */
        cancel.setOnTouchListener(new InputBoxCancelTouchHighlight(this,ok,cancel));
    }

    /**
     * This method is used to show the input box at screen.
     */
    @SuppressWarnings("WeakerAccess")
    public final void show(){
        this.dialog.show();
    }

    /**
     * This method is used to switch the input field to numeric input.
     * @param numericOnly Not used; numeric input is always set.
     */
    @SuppressWarnings("unused")
    public final void setNumericInput(boolean numericOnly)
    {
        EditText et = this.contentView.findViewById(R.id.input_box_text);

        et.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Replaces any earlier click listeners. Neither listener dismisses the dialog, so the callback
     * must call dismiss().
     */
    @SuppressWarnings("WeakerAccess")
    public final void setCallback(InputBoxListener inputBoxCallback){
        TextView ok = this.contentView.findViewById(R.id.input_box_ok);
        TextView cancel = this.contentView.findViewById(R.id.input_box_cancel);

        ok.setOnClickListener(new InputBoxOkListener(this,inputBoxCallback));
        cancel.setOnClickListener(new InputBoxCancelListener(this,inputBoxCallback));
    }

    public final boolean isShowing(){return this.dialog.isShowing();}

    public final void dismiss(){this.dialog.dismiss();}
}
