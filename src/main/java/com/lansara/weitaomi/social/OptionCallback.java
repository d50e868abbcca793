/*
 * Turns the dialog's single click callback into one method per action. Share choices are mapped to
 * SocialContext destinations and passed to onOptionShare, which subclasses must implement. Copy
 * and cancel choices go to hooks that do nothing unless a subclass overrides them.
 */
package com.lansara.weitaomi.social;

import android.app.Activity;

import com.lansara.weitaomi.social.share.base.SocialContext;

public abstract class OptionCallback implements OptionsDailog.Callback {
    @Override
    public void onOptionsClicked(Activity context, int option, int method, String desc) {
        // An option value with no case here, such as the combined OPTION_SHARE mask, falls through
        // without calling any hook.
        switch (option) {
            case OptionsDailog.OPTION_SHARE_QQ:
                onOptionShare(SocialContext.SHARE_TO_QQ);
                break;

            case OptionsDailog.OPTION_SHARE_QZONE:
                onOptionShare(SocialContext.SHARE_TO_QZONE);
                break;

            case OptionsDailog.OPTION_SHARE_WEIXIN:
                onOptionShare(SocialContext.SHARE_TO_WEIXIN);
                break;

            case OptionsDailog.OPTION_SHARE_WXLINE:
                onOptionShare(SocialContext.SHARE_TO_WXLINE);
                break;

            case OptionsDailog.OPTION_COPY_TAOBAO_LINK:
                onCopyTaobaoLink();
                break;

            case OptionsDailog.OPTION_COPY_LINK:
                onCopyLink(desc);
                break;
            // Both copy-link variants reach onCopyLink with the same desc, so a subclass cannot
            // tell them apart. When the call comes from OptionsDailog or PreviewDialog, desc is
            // null.
            case OptionsDailog.OPTION_COPY_LINK_PROMOTE:
                onCopyLink(desc);
                break;

            case OptionsDailog.OPTION_CANCELLED:
                onCancelled();
                break;
        }
    }

    public void onCancelled() {
    }

    /**
     * shareTo is one of the SocialContext.SHARE_TO_* values chosen in onOptionsClicked.
     */
    public abstract void onOptionShare(int shareTo);

    public void onCopyTaobaoLink() {
    }

    public void onCopyLink(String copyTxt) {
    }
}
