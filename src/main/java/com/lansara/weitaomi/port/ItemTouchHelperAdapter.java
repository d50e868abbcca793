/*
 * Callbacks for moving a list item between positions and for dismissing one.
 */
package com.lansara.weitaomi.port;

public interface ItemTouchHelperAdapter {
    void  onItemMove(int fromPosition, int toPosition);
    void  onItemDissmiss(int position);
}
