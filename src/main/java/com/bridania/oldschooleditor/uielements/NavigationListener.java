package com.bridania.oldschooleditor.uielements;

/**
 * YesNoBoxYesClickListener calls onPrevious and YesNoBoxNoClickListener calls onNext.
 */
public interface NavigationListener
{
	void onPrevious();
	void onNext();
}
