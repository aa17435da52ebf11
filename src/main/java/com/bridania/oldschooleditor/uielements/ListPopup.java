package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class represents a list view popup window that is used to select values
 * from a list of values.
 */
public final class ListPopup {

    /**
     * Variable to hold the dialog's content view.
     */
    private View contentView;

    /**
     * Variable to hold the dialog's title.
     */
    private String title;

    /**
     * Variable to hold the dialog's detailed message.
     */
    private String message;

    /**
     * This variable holds a reference to the popup window.
     */
    private PopupWindow popup;

    /**
     * This variable is used to provide and manage this dialog boxes list view items.
     */
    SelectableListAdapter adapter;

    /**
     * This field holds a reference to the application context.
     */
    Context context;

    /**
     * The full and filtered lists are both built from the same items array.
     */
    @SuppressWarnings("WeakerAccess")
    public ListPopup(Context context,String title, String message, String[] items,String selection){
        this.context = context;
        this.title = title;
        this.message = message;
        this.adapter = new SelectableListAdapter(this.context,items,items,selection);

        /*
         * This variables holds a reference to the inflated dialog contents.
         */
        LayoutInflater inflaterObject = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        /*
         * Inflate the contents view.
         */
        contentView = inflaterObject.inflate(R.layout.listview_layout,null);

        /*
         * Instantiate the popup window within the instance.
         */
        popup = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        /*
         * Dynamically set the contents title and detailed text.
         */
        ((TextView)contentView.findViewById(R.id.listview_dialog_title_text)).setText(this.title);
        ((TextView)contentView.findViewById(R.id.listview_dialog_text)).setText(this.message);

        EditText et = contentView.findViewById(R.id.listview_dialog_edittext);
        // The field only shows the chosen label; touch cannot focus it for editing.
        et.setFocusableInTouchMode(false);

        /*
         * Displays the default value selection in the EditText.
         */
        if(this.adapter.resolveSelectedIndex() != -1){
            // No row is highlighted yet, so the index comes from the initial selection; a
            // selection not in the list leaves the field unchanged.
            et.setText(this.adapter.getSelectedItem());
        }

        /*
         * Set the listview in the dialog to the adapter instance that holds the data to be displayed.
         */
        ListView l = (ListView)contentView.findViewById(R.id.listview_dialog_list);
        l.setAdapter(this.adapter);

        /*
         * Dynamically assign an event handler for the listview.
         */
        l.setOnItemClickListener(new ListItemClickListener(this,et));

        /*
         * Look up the 'OK' button.
         */
        TextView ok = contentView.findViewById(R.id.listview_dialog_ok);

        /*
         * Look up the 'Cancel' button.
         */
        TextView cancel = contentView.findViewById(R.id.listview_dialog_cancel);

        /*
         * Set highlight/unhighlight callback for OK button.
         */
        ok.setOnTouchListener(new ListPopupOkTouchListener(this,ok));

        /*
         * Set highlight/unhighlight callback for Cancel button.
         */
        cancel.setOnTouchListener(new ListPopupCancelTouchListener(this,cancel));
    }

    /**
     * This method is used to show the popup at a user defined location.
     * @param anchor The view holding the popup window.
     * @param gravity A value representing the placement within the view.
     * @param x X Coordinate of the popup window.
     * @param y Y Coordinate of the popup window.
     */
    @SuppressWarnings("WeakerAccess")
    public final void showAt(View anchor,int gravity,int x,int y){
        // Drops any highlight left by touches before a cancel, then restores the row committed by
        // the last OK. A committed row not found in views gives -1, which select ignores.
        this.adapter.clearSelection();

        if(this.adapter.savedView != null){
            this.adapter.select(this.adapter.views.indexOf(this.adapter.savedView));
        }

        popup.showAtLocation(anchor,gravity,x,y);
    }

    /**
     * This method is used to check whether the popup window is showing.
     */
    @SuppressWarnings("unused")
    public final boolean isShowing(){return this.popup.isShowing();}

    /**
     * This method is used to dismiss the popup window.
     */
    public final void dismiss(){
        this.popup.dismiss();
    }

    /**
     * This method is used to return the selected index from the list.
     * @return The selected index from the listview.
     */
    @SuppressWarnings("WeakerAccess")
    public final int getSelectedIndex(){
        // Recomputed on every call from the current highlight, which may differ from what OK
        // committed.
        return this.adapter.resolveSelectedIndex();
    }

    /**
     * This method is used to assign a callback for the OK button click event.
     * @param listPopupCallback The callback for the OK button click event.
     */
    @SuppressWarnings("WeakerAccess")
    public final void setOkCallback(final ListPopupSelectionCallback listPopupCallback){
        TextView ok = this.contentView.findViewById(R.id.listview_dialog_ok);
        // Replaces any earlier click listener. OK does not dismiss the popup, so the callback
        // must.
        ok.setOnClickListener(new ListPopupOkListener(this,listPopupCallback));
    }

    /**
     * This method is used to assign a callback for the Cancel button click event.
     * @param listPopupCallback The callback for the Cancel button click event.
     */
    @SuppressWarnings("unused")
    public final void setCancelCallback(final ListPopupCancelCallback listPopupCallback){
        TextView cancel = this.contentView.findViewById(R.id.listview_dialog_cancel);
        // Cancel runs this callback first and then dismisses the popup.
        cancel.setOnClickListener(new ListPopupCancelClickListener(this,listPopupCallback));
    }
}
