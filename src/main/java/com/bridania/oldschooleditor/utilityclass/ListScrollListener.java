/*
 * Clears the file dialog's row highlight whenever the list's scroll state changes: each change
 * repaints the adapter's selectedView, if it is set, with a light gray background and black name
 * text. selectedView itself stays set, so the same row is repainted on every later change.
 * onScroll does nothing.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class ListScrollListener implements AbsListView.OnScrollListener {

    private FileOperations fileActions;
    private FileListAdapter fileAdapter;
    private Context context;

    ListScrollListener(FileOperations fileActions, FileListAdapter fileAdapter, Context context) {
        this.fileActions = fileActions;
        this.fileAdapter = fileAdapter;
        this.context = context;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        if (fileAdapter.selectedView != null) {

            View selectedView = fileAdapter.selectedView;

            selectedView.setBackgroundColor(context.getResources().getColor(R.color.LIGHT_GRAY));
            ((TextView) selectedView.findViewById(R.id.list_item_name)).setTextColor(context.getResources().getColor(R.color.BLACK));
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }
}
