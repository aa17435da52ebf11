package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class represents a message box dialog.
 */
public final class MessageBox {
    private String message;
    PopupWindow popup;
    private int boxType;
    private View contentView;

    Context context;

    /**
     * boxType picks the layout through BoxTypeSwitchMap.cases at index boxType - 1, so it must be
     * at least 1 and within that array.
     */
    @SuppressWarnings("WeakerAccess")
    public MessageBox(Context context, String message, int boxType){
        this.message = message;
        this.context = context;
        this.boxType = boxType;

        /*
         * This variables holds a reference to the inflated dialog contents.
         */
        LayoutInflater inflaterObject = (LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        /*
         * Inflate the Contents view; the layout is picked by the box type.
         */
        int layOutFile = 0;

        switch (BoxTypeSwitchMap.cases[this.boxType - 1]){
            case 1:layOutFile = R.layout.message_box_ok;break;
            case 2:layOutFile = R.layout.message_box_ok_cancel;break;
            case 3:layOutFile = R.layout.message_box_yes_no;break;
            case 4:layOutFile = R.layout.message_box_yes_no_cancel;break;
            // Any other case value leaves layOutFile at 0, which is not a layout resource, so the
            // inflation below throws.
            default: break;
        }

        this.contentView = inflaterObject.inflate(layOutFile,null);

        /*
         * Instantiate the popup window within the instance.
         */
        this.popup = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches and the back key to dismiss the
        // popup on older platform versions.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);

        /*
         * Dynamically set the contents detailed text.
         */
        ((TextView)contentView.findViewById(R.id.messagebox_message_text)).setText(this.message);
    }

    /**
     * This method is used to show the popup; it is always placed at the center of the screen.
     * @param anchor The view holding the popup window.
     * @param gravity Not used.
     * @param x Not used.
     * @param y Not used.
     */
    @SuppressWarnings("WeakerAccess")
    public final void showAt(View anchor, int gravity, int x, int y){
        /*
         * Show popup at the center of the screen.
         */
        popup.showAtLocation(anchor, Gravity.CENTER,0,0);

        // Touch listeners are attached after showing, and again on every call, replacing earlier
        // ones.
        switch (BoxTypeSwitchMap.cases[this.boxType - 1]){
            case 1:
                /*
                 * Set highlight/unhighlight callback for OK button.
                 */
                TextView ok = contentView.findViewById(R.id.messsagebox_ok);
                ok.setOnTouchListener(new MessageBoxTouchListener(this,ok));
                break;

            case 2:
                /*
                 * Set highlight/unhighlight callback for OK & Cancel button.
                 */
                ok = contentView.findViewById(R.id.messsagebox_ok);
                TextView cancel = contentView.findViewById(R.id.messsagebox_cancel);

                ok.setOnTouchListener(new OkCancelBoxOkTouchListener(this,ok));
                cancel.setOnTouchListener(new OkCancelBoxCancelTouchListener(this,cancel));

                // Only the OK/Cancel box dismisses itself on Cancel here; other buttons rely on
                // the listeners set through the setters.
                cancel.setOnClickListener(new DismissClickListener(this));
                break;

            case 3:
                /*
                 * Set highlight/unhighlight callback for Yes & No button.
                 */
                ok = contentView.findViewById(R.id.messsagebox_yes);
                cancel = contentView.findViewById(R.id.messsagebox_no);

                ok.setOnTouchListener(new YesNoBoxYesTouchListener(this,ok));
                cancel.setOnTouchListener(new YesNoBoxNoTouchListener(this,cancel));
                break;

            case 4:
                /*
                 * Set highlight/unhighlight callback for Yes, No & Cancel button.
                 */
                ok = contentView.findViewById(R.id.messsagebox_yes);
                cancel = contentView.findViewById(R.id.messsagebox_no);
                TextView nvm = contentView.findViewById(R.id.messsagebox_cancel);

                ok.setOnTouchListener(new YesNoCancelBoxYesTouchListener(this,ok));
                cancel.setOnTouchListener(new YesNoCancelBoxNoTouchListener(this,cancel));
                nvm.setOnTouchListener(new YesNoCancelBoxCancelTouchListener(this,nvm));
                break;

            default:break;
        }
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
     * This method is used to assign a callback for the OK button click event.
     * @param alertBoxCallback The callback for the OK button click event.
     */
    @SuppressWarnings("WeakerAccess")
    public final void setOkListener(ActionCallback alertBoxCallback){
        // Replaces any earlier click listener, and that listener does not dismiss the popup. The
        // layout must hold messsagebox_ok, or findViewById returns null.
        TextView ok = this.contentView.findViewById(R.id.messsagebox_ok);

        ok.setOnClickListener(new MessageBoxOkListener(this,alertBoxCallback));
    }

    /**
     * This method is used to assign callbacks for the Yes and No buttons' click event.
     * @param alertBoxCallback The callback for the Yes & No buttons' click event.
     */
    @SuppressWarnings("unused")
    public final void setYesNoListener(NavigationListener alertBoxCallback){
        // The layout must hold both the Yes and No buttons; earlier click listeners are replaced.
        TextView yes = this.contentView.findViewById(R.id.messsagebox_yes);
        TextView no = this.contentView.findViewById(R.id.messsagebox_no);

        yes.setOnClickListener(new YesNoBoxYesClickListener(this,alertBoxCallback));
        no.setOnClickListener(new YesNoBoxNoClickListener(this,alertBoxCallback));
    }

    /**
     * This method is used to assign callbacks for the Yes, No and
     * Cancel buttons' click event.
     * @param alertBoxCallback The callback for the Yes, No & Cancel buttons' click event.
     */
    @SuppressWarnings("unused")
    public final void setYesNoCancelListener(ToolbarActionListener alertBoxCallback){
        // The layout must hold Yes, No and Cancel; this also replaces the Cancel click listener.
        TextView yes = this.contentView.findViewById(R.id.messsagebox_yes);
        TextView no = this.contentView.findViewById(R.id.messsagebox_no);
        TextView cancel = this.contentView.findViewById(R.id.messsagebox_cancel);

        yes.setOnClickListener(new YesNoCancelBoxYesClickListener(this,alertBoxCallback));
        no.setOnClickListener(new YesNoCancelBoxNoClickListener(this,alertBoxCallback));
        cancel.setOnClickListener(new YesNoCancelBoxCancelClickListener(this,alertBoxCallback));
    }
}
