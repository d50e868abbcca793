// Stand-in for ldzs recyclerlibrary's OnItemClickListener (not served): a click on the item at a position.
package com.ldzs.recyclerlibrary.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
