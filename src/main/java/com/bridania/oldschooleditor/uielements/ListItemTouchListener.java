package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class handles highlight and unhighlight events of items displayed in
 * the list view dialog.
 */
final class ListItemTouchListener implements View.OnTouchListener {

    private SelectableListAdapter adapter;

    /**
     * Shares the adapter's selection state, so every row's listener sees the same selectedView.
     */
    ListItemTouchListener(SelectableListAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * Callback method that highlights and  unhighlights list view items when
     * touched or swiped on by the user.
     * @param v The view swiped or touched.
     * @param me The motion event representing the touch or swipe.
     * @return Always false, so the touch event is not consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        /*
         * If the currently touched view is not the view that was highlighted
         * reset the highlighted view's attributes to default.
         */
        if (this.adapter.selectedView != v && this.adapter.selectedView != null) {
            this.adapter.selectedView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.LIGHT_GRAY));
            ((TextView) this.adapter.selectedView.findViewById(R.id.list_item_name)).setTextColor(this.adapter.selectedView.getResources().getColor(R.color.BLACK));
        }

        /*
         * Highlight the currently touched view.
         */
        if (me.getAction() == MotionEvent.ACTION_DOWN){
            v.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.BLACK));
            ((TextView)v.findViewById(R.id.list_item_name)).setTextColor(this.adapter.context.getResources().getColor(R.color.WHITE));
            // The touched row becomes the selection only on ACTION_DOWN; other actions just clear
            // a different highlighted row.
            this.adapter.selectedView = v;
        }
        // Returning false lets the ListView still deliver the item click to ListItemClickListener.
        return false;
    }
}
