/*
 * Yes, No and Cancel box listeners call first, second and third respectively.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

public interface ToolbarActionListener
{
	void onFirstClick(View button);
	void onSecondClick(View button);
	void onThirdClick();
}
