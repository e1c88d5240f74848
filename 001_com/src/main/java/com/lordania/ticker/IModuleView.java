/*
 * A view with a settable Order that can be compared with others and raised to the front.
 */
package com.lordania.ticker;

public interface IModuleView extends Comparable<IModuleView>
{
	Integer getOrder();
	void setOrder(Integer value);
	void BringViewToFront();
	
}
