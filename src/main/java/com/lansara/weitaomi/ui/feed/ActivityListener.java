/*
 * Callback contract for delivering activity results to feed code.
 */
package com.lansara.weitaomi.ui.feed;

import android.content.Intent;

public interface ActivityListener {
    int REQUEST_DETAILS = 1<<12;
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
