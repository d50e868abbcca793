/*
 * Single no-argument callback, startFragment, for the implementer to act on.
 */
package com.lansara.weitaomi.ui.feed;

public interface StartCallBack{
   void startFragment();
}
