// Stand-in for lzy's HeaderScrollHelper (not served): only its ScrollableContainer interface is used, by which a
// page tells a header-scrolling layout which view scrolls.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
