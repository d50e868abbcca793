/*
 * An abstract fragment type that declares HeaderScrollHelper.ScrollableContainer, leaving its
 * methods to subclasses.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.support.v4.app.Fragment;

import com.lansara.weitaomi.ui.center.activity.view.Homecardview.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
