package com.lansara.weitaomi.ui.widget.banner;

/**
 * Called with the index (in the list given to setImages) of the banner image the user tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
