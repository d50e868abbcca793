/*
 * Callback that receives the list position of an item to delete.
 */
package com.lansara.weitaomi.ui.feed;

/**删除监听
 */

public interface DeleteListener {
    void delete(int position);
}
