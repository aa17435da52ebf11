package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts parallel lists of display names and file paths; names sets the count, so paths must hold
 * at least as many entries.
 */
public final class FileListAdapter extends BaseAdapter{
	Context context;
	private List<String> names;
	private List<String> paths;
	private ArrayList selectedItems;
	/**Used by <code>HighlightTouchListener</code> to manage highlighting the selected list item*/
	public View selectedView;
	private Boolean atRoot;
	public FileListAdapter(Context context,List<String> names,List<String> paths,Boolean atRoot)
	{
		this.context=context;
		this.names=names;
		this.paths=paths;
		selectedItems=new ArrayList();
		this.atRoot=atRoot;
		this.selectedView=null;
	}
	@Override
	public final int getCount() {
	
		return names.size();
	}

	@Override
	public final Object getItem(int position) {
		
		return names.get(position);
	}

	@Override
	public final long getItemId(int position) {
		
		// The id is just the position, so ids change whenever the lists are reordered.
		return position;
	}

	@Override
	public final View getView(int position, View ConvertView, ViewGroup parent) {
		ViewHolder viewHolder;
		//create a new view only if ConvertView is null
		if(ConvertView==null){
			ConvertView=LayoutInflater.from(context).inflate(R.layout.list_view_item_layout, null);
			viewHolder=new ViewHolder(this);
			viewHolder.nameView=(TextView)ConvertView.findViewById(R.id.list_item_name);
			//ViewHolder for holding references to views
			ConvertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)ConvertView.getTag();
		}
		//set the text of the names view, directories get a trailing "/"
		viewHolder.nameView.setText((new File(paths.get(position)).isDirectory() && !names.get(position).equals("../"))?names.get(position)+"/":names.get(position));
		// Rebinding always resets the text to black, since a recycled row may still carry white
		// text from an earlier highlight.
		viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.BLACK));
		/*highlight the item when it is touched*/
		ConvertView.setOnTouchListener(new HighlightTouchListener(this));
		return ConvertView;
	}
	
	

}
