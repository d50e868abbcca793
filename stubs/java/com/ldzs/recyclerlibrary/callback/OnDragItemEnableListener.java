// Stand-in for ldzs recyclerlibrary's OnDragItemEnableListener (not served): whether the item at a position may be dragged.
package com.ldzs.recyclerlibrary.callback;

public interface OnDragItemEnableListener {
    boolean itemEnable(int position);
}
