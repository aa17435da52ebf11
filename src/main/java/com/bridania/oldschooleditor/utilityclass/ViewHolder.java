package com.bridania.oldschooleditor.utilityclass;

import android.widget.TextView;

/**
 * Stored in the row's tag so the name view is found once per inflated row.
 */
final class ViewHolder{
	/**Text view showing the item's name*/
	TextView nameView;
	private FileListAdapter adapter;
	/**
	 * @param adapter instance of the base adapter
	 */
	ViewHolder(FileListAdapter adapter)
	{
		this.adapter=adapter;
	}
}
