package com.bridania.oldschooleditor.uielements;

/**
 * FirstActionClickListener calls onPrevious and SecondActionClickListener calls onNext.
 */
public interface NavigationListener
{
	void onPrevious();
	void onNext();
}
