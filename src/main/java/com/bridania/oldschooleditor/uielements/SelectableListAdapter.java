package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

import java.util.ArrayList;

/**
 * This class represents a custom adapter to be used with a ListPopup dialog.
 */
final class SelectableListAdapter extends BaseAdapter {
    /**
     * The list of items to be displayed in the dialog box.
     */
    private ArrayList<String> items;
    /**
     * The list of items to be displayed in the dialog box.
     */
    private ArrayList<String> filteredItems;

    /**
     * This field holds references to all the views.
     */
    ArrayList<View> views;

    /**
     * This field holds a reference to the view that is currently selected.
     */
    View selectedView;

    /**
     * A view that is kept to selected incase a cancel event is issued,
     * the values are copied from selectedView for this field on an 'OK' event.
     */
    View savedView;

    /**
     * A report of the selected index.
     */
    private int selectedIndex;

    /**
     * The list item that is to be set as the default selection.
     */
    private String initialSelection;

    /**
     * This field holds a reference to the application context.
     */
    Context context;

    /**
     * The wrapped items list also serves as the filtered list, so both fields reference the same
     * list.
     */
    SelectableListAdapter(Context context, String[] items,String initialSelection){
        this.context = context;
        this.items = new ArrayList<>();
        this.views = new ArrayList<>();

        for(String item : items){
            this.items.add(item);
        }

        this.filteredItems = this.items;

        this.initialSelection = initialSelection;
    }

    /**
     * Copies both arrays into separate lists.
     */
    SelectableListAdapter(Context context, String[] items,String[] filteredItems,String initialSelection){
        this.context = context;
        this.items = new ArrayList<>();
        this.filteredItems = new ArrayList<>();
        this.views = new ArrayList<>();

        for(String item : items){
            this.items.add(item);
        }

        for(String item : filteredItems){
            this.filteredItems.add(item);
        }

        this.initialSelection = initialSelection;
    }

    @Override
    public final int getCount() {
        // The row count comes from the filtered list.
        return this.filteredItems.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.filteredItems.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    /**
     * This method provides the views used to in the list dialog.
     * @param i The position of the view in the listview.
     * @param view The custom view.
     * @param viewGroup Group used to hold these views.
     * @return The view with the list items.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are built once and cached in views by position; a new row is inflated only when the
        // next uncached position is requested, so positions must arrive in order. A recycled view
        // passed in is not used, as each position keeps its own row.
        if(this.views.size() == i) {
            LayoutInflater li = LayoutInflater.from(this.context);
            view = li.inflate(R.layout.list_view_item_layout, null);
            ((TextView) view.findViewById(R.id.list_item_name)).setText(this.filteredItems.get(i));
            ((TextView) view.findViewById(R.id.list_item_name)).setTextColor(this.context.getResources().getColor(R.color.BLACK));

            if (this.views.indexOf(view) == -1){
                this.views.add(view);
            }

            view.setOnTouchListener(new ListItemTouchListener(this));
        }
        else if(this.views.size() >= i + 1){
            // A cached position returns its stored row.
            view = this.views.get(i);
        }

        /*
         * Highlight the initial selection if any, successive highlights will be handled by the Touch Listener.
         */
        if(this.views.size() == this.filteredItems.size() && this.selectedView == null){
            // Runs once every item has a cached row and nothing is selected. An initialSelection
            // missing from the list gives -1 and no highlight; repeated labels resolve to the
            // first match.
            this.selectedIndex = this.filteredItems.indexOf(this.initialSelection);

            if(this.selectedIndex  != -1 ) {
                this.selectedView = this.views.get(this.selectedIndex);
                this.selectedView.setBackgroundColor(this.context.getResources().getColor(R.color.BLACK));
                ((TextView) this.selectedView.findViewById(R.id.list_item_name)).setTextColor(this.context.getResources().getColor(R.color.WHITE));
            }
        }

        return view;
    }

    /**
     * Restores the idle colors on the highlighted row and forgets it; does nothing when no row is
     * highlighted.
     */
    public final void clearSelection(){
        if(this.selectedView != null){
            this.selectedView.setBackgroundColor(this.context.getResources().getColor(R.color.LIGHT_GRAY));
            ((TextView) this.selectedView.findViewById(R.id.list_item_name)).setTextColor(this.context.getResources().getColor(R.color.BLACK));
            this.selectedView = null;
        }
    }

    public final void select(int index){
        // Out-of-range indexes, including -1 from a failed indexOf, and rows not built yet are
        // ignored.
        if(index < 0 || index >= this.views.size()){
            return;
        }

        View itemView = this.views.get(index);
        itemView.setBackgroundColor(this.context.getResources().getColor(R.color.BLACK));
        ((TextView) itemView.findViewById(R.id.list_item_name)).setTextColor(this.context.getResources().getColor(R.color.WHITE));
        this.selectedView = itemView;
    }

    /**
     * This method is used to return the selected index from the list.
     * @return The selected index.
     */
    public final int resolveSelectedIndex(){
        // The index is derived from the highlighted row's label, so duplicate labels resolve to
        // the first match.
        if(this.selectedView != null){
            LinearLayout ll = (LinearLayout) this.selectedView ;
            String text = ((TextView) ll.findViewById(R.id.list_item_name)).getText().toString();
            this.selectedIndex = items.indexOf(text);
        }
        else if(this.initialSelection != null){
            this.selectedIndex =  items.indexOf(this.initialSelection);
        }
        else {
            // -1 means no selection.
            this.selectedIndex =  -1;
        }

        return this.selectedIndex;
    }

    /**
     * Return the item selected by the user.
     * @return value selected by the user or, null if no item selected.
     */
    @SuppressWarnings("WeakerAccess")
    public final String getSelectedItem(){
        String selectedItem = null;

        // Reads the index cached by the last resolveSelectedIndex call, not the current highlight.
        if(this.selectedIndex != -1){
            selectedItem = items.get(this.selectedIndex);
        }

        return selectedItem;
    }

    /**
     * This method is used to preserve a backup of the view that was selected at the OK event.
     */
    public final void commitSelection(){
        // Only the reference is kept; ListPopup.showAt re-highlights this row when the popup opens
        // again.
        this.savedView = this.selectedView;
    }
}
