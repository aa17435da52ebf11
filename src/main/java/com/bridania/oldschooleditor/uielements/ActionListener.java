/*
 * No-argument action callback; DialogClickListener calls onAction on every click it receives.
 */
package com.bridania.oldschooleditor.uielements;

public interface ActionListener
{
	void onAction();
}
