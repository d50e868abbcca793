/*
 * Callback that receives the adapter position of a clicked feed item.
 */
package com.lansara.weitaomi.ui.feed;

public interface ItemViewListener {
	
	 void onItemClick(int position);
}
