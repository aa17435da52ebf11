/*
 * Trim-direction chooser in a focusable PopupWindow built from the trim_dialog layout, with a
 * title, a prompt and a list of three labels (left, right, all) backed by a SelectableListAdapter
 * that is given the first label. The constructor gives OK and Cancel only pressed-color touch
 * listeners; their click handlers come from setOnIndexChosen and setOnCancel, so until those are
 * called the buttons only change color. Before each display showAtCenter clears the adapter's
 * highlight and restores its saved row.
 */
package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

public final class TrimDialog
{
    /**
     * Package-private so the listener classes can read colors through context and the choice
     * through adapter.
     */
    Context context;
    SelectableListAdapter adapter;
    private String text;
    private String title;
    private View contentView;
    private PopupWindow popup;
    private String[] items;
    public TrimDialog (Context context)
    {
        this.context=context;
        this.title=context.getResources().getString(R.string.trim_dialog_title);
        this.text=context.getResources().getString(R.string.trim_dialog_text);
        this.items=new String[]{context.getResources().getString(R.string.trim_left),
            context.getResources().getString(R.string.trim_right),
            context.getResources().getString(R.string.trim_all)};
        this.adapter=new SelectableListAdapter(context,this.items,this.items[0]);

        LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //The content view is our dialog
        this.contentView= infl.inflate(R.layout.trim_dialog, null);
        this.popup=new PopupWindow(this.contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Without a background, PopupWindow ignores outside touches on older Android releases and
        // does not dismiss.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);

        ((TextView)contentView.findViewById(R.id.listview_dialog_title_text)).setText(this.title);
        ((TextView)contentView.findViewById(R.id.listview_dialog_text)).setText(this.text);
        ListView dialogListView = (ListView)contentView.findViewById(R.id.listview_dialog_list);
        dialogListView.setAdapter(this.adapter);
        dialogListView.setOnItemClickListener(new TrimItemClickListener(this));

        TextView ok=(TextView)contentView.findViewById(R.id.listview_dialog_ok);
        TextView cancel=(TextView)contentView.findViewById(R.id.listview_dialog_cancel);

        ok.setOnTouchListener(new TrimOkTouchListener(this, ok));
        cancel.setOnTouchListener(new TrimCancelTouchListener(this, cancel));

    }
    public final void showAtCenter(View parent, int gravity, int x, int y)
    {
        // A saved view is mapped back to its row by its position among the adapter's views.
        this.adapter.clearSelection();
        if(this.adapter.savedView!=null)
        {
            this.adapter.select(adapter.views.indexOf(this.adapter.savedView));
        }
        // Placed at the center of the window that parent belongs to.
        this.popup.showAtLocation(parent, Gravity.CENTER,0,0);
    }

    public final boolean isShowing()
    {
        return this.popup.isShowing();
    }
    public final void dismiss()
    {
        this.popup.dismiss();
    }
    /**
     * Replaces any earlier OK handler, since a view holds a single click listener.
     */
    public final void setOnIndexChosen(TrimSelectionListener listener)
    {
        ((TextView)this.contentView.findViewById(R.id.listview_dialog_ok)).setOnClickListener(new TrimOkClickListener(this, listener));
    }
    public final void setOnCancel(TrimCancelCallback listener)
    {
        ((TextView)this.contentView.findViewById(R.id.listview_dialog_cancel)).setOnClickListener(
            new TrimCancelClickListener(this, listener));
    }
}
