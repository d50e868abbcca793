/*
 * Single no-argument callback signalling that the UI should be refreshed.
 */
package com.lansara.weitaomi.ui.step;

public interface UpdateUiCallBack {

    public void updateUi();
}
