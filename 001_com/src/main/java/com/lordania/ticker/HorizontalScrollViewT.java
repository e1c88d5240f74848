/*
 * A horizontal scroll view that can be sorted and run as an ordered task: compareTo orders by the
 * order field ascending, and execute raises the view to the top of its parent's drawing stack.
 */
package com.lordania.ticker;

import android.content.Context;
import android.widget.HorizontalScrollView;

import app.player.ticker.OrderedTask;

public class HorizontalScrollViewT extends HorizontalScrollView implements OrderedTask  {
	public Integer order = 0;
	
	public HorizontalScrollViewT(Context context) {
		super(context);
	}

	@Override
	public int compareTo(OrderedTask arg0) {
		// Throws if either order is null, since it calls compareTo on an Integer.
		return this.getOrder().compareTo(arg0.getOrder());
	}

	@Override
	public void execute() {
		this.bringToFront();
	}

	@Override
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
