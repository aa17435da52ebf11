package com.bridania.oldschooleditor.utilityclass;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * Keeps at most one row highlighted: the previous selection returns to gray before the touched row
 * turns black with white text.
 */
final class HighlightTouchListener implements View.OnTouchListener{
	
	private FileListAdapter adapter;
	
	HighlightTouchListener(FileListAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		/*if some list item is already selected*/
		if(this.adapter.selectedView!=null)
		{
			/*set its background to LIGHT_GRAY and text color to BLACK*/
			adapter.selectedView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.LIGHT_GRAY));
			((TextView)adapter.selectedView.findViewById(R.id.list_item_name)).setTextColor(this.adapter.context.getResources().getColor(R.color.BLACK));
		}
		//highlight the currently selected item
		v.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.BLACK));
		((TextView)v.findViewById(R.id.list_item_name)).setTextColor(this.adapter.context.getResources().getColor(R.color.WHITE));
		adapter.selectedView=v;
		// Returning false leaves the touch unconsumed, so the list still handles clicks and
		// scrolling.
		return false;
	}

}
