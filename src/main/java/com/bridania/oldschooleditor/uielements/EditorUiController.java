/*
 * Shared singleton that exposes the editor screen's views, text box and dialogs through public
 * fields. init binds it to a root FrameLayout and caches the pager label and filename header. The
 * other methods look up children of that layout by id to toggle bars or to move the TextBox
 * between containers, so they need init with a non-null frame and an assigned textBox first. reset
 * discards the instance, and the next getInstance or init builds a new one with every field empty.
 */
package com.bridania.oldschooleditor.uielements;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bridania.oldschooleditor.R;
import com.bridania.oldschooleditor.textbox.TextBox;

/*
This class is more a controller than a widget.
*/
public final class EditorUiController
{
	/**
	 * Lazily created shared instance, cleared by reset.
	 */
	private static EditorUiController instance;
	private TextButton pagerDescription;
	private TextView filenameHeader;
	public TextView cursorText;
	public FrameLayout layout;
	public ScrollView scrollView;
	public NewlineSelector newlineSelector;
	public MessageBox newFilePrompt;
	public MessageBox lineEndingNotice;
	public MessageBox unsavedChangesPrompt;
	public MessageBox exitPrompt;
	public TextBox textBox;
	public AlertBox actionPanel;
	public Dialog dialog;
	public String untitledTitle;
	public String openDialogTitle;
	public int highlightedItemId;
	public EncodingPicker encodingPicker;
	public ColorPicker colorPicker;
	public FindDialog findDialog;
	public TrimDialog trimDialog;
	public ListPopup scopePopup;
	public PopupWindow popup;
	public MessageBox messageBox;
	public MessageBox deletePageBox;
	public PopupWindow overflowPopup;
	public AlertBox wordCountBox;
	public InputBox gotoPageBox;
	public String saveAsDialogTitle;
	public InputBox replacePanel;
	public String inflaterService;
	public InputBox gotoPanel;
	private EditorUiController()
	{

	}
	/**
	 * Creates the instance if needed but binds no layout, so the layout-based methods still need
	 * init.
	 */
	public static EditorUiController getInstance()
	{
		if(instance==null)
		{
			instance=new EditorUiController();
		}
		return instance;
	}
	/**
	 * Rebinds layout on every call, even when the instance already exists; a null frame leaves
	 * layout null but keeps the header views found earlier.
	 */
	public static EditorUiController init(FrameLayout frame)
	{
		if(instance==null)
		{
			instance=new EditorUiController();
		}
		instance.layout=frame;
		if(frame !=null)
		{
			instance.pagerDescription=(TextButton) frame.findViewById(R.id.pager_description);
			instance.filenameHeader=(TextView)frame.findViewById(R.id.filename_header);
		}
		return instance;
	}
	public final void setPagerText(int page)
	{
        // The text is the pager_description string followed by the page, a slash and the page
        // count, so page 3 of 7 ends in 3/7.
        pagerDescription.setText(
            this.textBox.getContext().getString(R.string.pager_description)
                + page
                + "/" + this.textBox.getPageCount());
	}
	public final void setPageBarVisible(boolean visible)
	{
		HorizontalScrollView scroller = (HorizontalScrollView) this.layout.findViewById(R.id.page_bar_layout);
		if(visible)
		{
            scroller.setVisibility(View.VISIBLE);
		}
		else
		{
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            scroller.setVisibility(View.GONE);
		}
	}
	public final void updatePageBar()
	{
		int pgcount=textBox.getPageCount();
		// The bar shows only for two or more pages; one page, or zero, hides it.
		if(pgcount>1)
        {
            this.setPageBarVisible(true);
        }
		else
        {
            this.setPageBarVisible(false);
        }
	}
	public final void setEditorInScroll(boolean inscroll)
	{
		// Each branch moves the TextBox only if it sits in the other parent, so repeating a call
		// changes nothing.
		if(inscroll)
		{
			HorizontalScrollView scroller = (HorizontalScrollView) this.layout.findViewById(R.id.horizontalScrollView);
			LinearLayout ll = (LinearLayout) this.layout.findViewById(R.id.editTextContainer);
			if(textBox.getParent()==ll)
			{
				// Content width lets the box grow wider than the scroller, which then scrolls
				// sideways.
				textBox.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
				textBox.setHorizontalScroll(false);
				// The view is removed first because Android refuses to add a view that still has a
				// parent.
				ll.removeView(textBox);
				scroller.addView(textBox);
                textBox.wrapLocked=true;
			}
		}
		else
		{
			HorizontalScrollView scroller = (HorizontalScrollView) this.layout.findViewById(R.id.horizontalScrollView);
			LinearLayout ll = (LinearLayout) this.layout.findViewById(R.id.editTextContainer);
			if(textBox.getParent()==scroller)
			{
				textBox.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				textBox.setHorizontalScroll(true);
				scroller.removeView(textBox);
				ll.addView(textBox);
                textBox.wrapLocked=false;
			}
		}
	}
	public final void setQuickToolbarVisible(boolean visible)
	{
		HorizontalScrollView scroller = (HorizontalScrollView) this.layout.findViewById(R.id.quick_toolbar);
		if(visible)
		{
			scroller.setVisibility(View.VISIBLE);
		}
		else
		{
			scroller.setVisibility(View.GONE);
		}
		// The state is also stored on the TextBox, so textBox must be set before calling this.
		textBox.quickToolbarVisible=visible;
	}
	public final void setActionBarVisible(boolean visible)
	{
		HorizontalScrollView scroller = (HorizontalScrollView) this.layout.findViewById(R.id.action_bar);
		if(visible)
		{
			scroller.setVisibility(View.VISIBLE);
		}
		else
		{
			scroller.setVisibility(View.GONE);
		}
	}
	/**
	 * Holders of the old instance keep its stale references; later calls get a fresh, empty one.
	 */
	public static void reset()
	{
		instance=null;
	}
	public final void setTitle(String text)
	{
		// The filename header wins when it is present. Otherwise the toolbar shows it as the
		// activity title, which AppCompat keeps once start-up ends; if neither exists nothing changes.
		if(this.filenameHeader != null)
		{
			this.filenameHeader.setText(text);
		}
		else
		{
			Toolbar bar = (Toolbar) this.layout.findViewById(R.id.toolbar_main);
			if(bar !=null)
			{
				((android.app.Activity) bar.getContext()).setTitle(text);
			}
		}
	}
}
