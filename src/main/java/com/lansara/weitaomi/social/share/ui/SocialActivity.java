/*
 * Acts as the host for a QQ or WeChat share component for one round trip to the other app. On
 * creation it reads the shared static SocialComponent.sData, builds a matching QQComponent or
 * WXComponent, and closes itself at once if none fits. From then on it passes resume, new-intent,
 * activity-result, back-press and destroy events to that component. The component is its only
 * state.
 */
package com.lansara.weitaomi.social.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.social.share.model.SocialComponent;
import com.lansara.weitaomi.social.share.model.WXComponent;

/**
 * 接收分享结果, 仅用于获取第三方分享结果的回调，此类并未显示任何UI.
 */

public class SocialActivity extends Activity {

    /**
     * Built once in init and never replaced. It stays null when sData is missing or names no known
     * platform or target, and every callback checks for that null.
     */
    private SocialComponent mComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // With no content, platform picks the component. With content, shareTo picks it: SHARE_TO_QQ
        // or SHARE_TO_QZONE give QQComponent, and SHARE_TO_WEIXIN or SHARE_TO_WXLINE give
        // WXComponent.
        SocialComponent.SocialData sData = SocialComponent.sData;
        // sData is a static field set elsewhere before this activity starts. If it is null, no
        // component is built and the activity finishes in the same onCreate.
        if (sData != null) {
            if (sData.content == null) {
                switch (sData.platform) {
                    case SocialContext.PLATFORM_QQ:
                        mComponent = new QQComponent(this);
                        break;
                    case SocialContext.PLATFORM_WX:
                        mComponent = new WXComponent(this);
                        break;
                    default:
                        break;
                }
            } else {
                switch (sData.shareTo) {
                    case SocialContext.SHARE_TO_QQ:
                        // fall through
                    case SocialContext.SHARE_TO_QZONE:
                        mComponent = new QQComponent(this);
                        break;
                    case SocialContext.SHARE_TO_WEIXIN:
                        // fall through
                    case SocialContext.SHARE_TO_WXLINE:
                        mComponent = new WXComponent(this);
                        break;
                    default:
                        break;
                }
            }
        }
        // With nothing to forward results to, the activity has no use, so it ends before it is
        // ever shown.
        if (mComponent == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The component is told of the abort after the default back handling has run, and finish
        // is then called whether or not a component exists.
        super.onBackPressed();
        if (mComponent != null) {
            // Tells the component the user backed out, passing ERROR_ABORTED and no data.
            mComponent.onNotification(null, SocialContext.ERROR_ABORTED);
        }
        finish();
    }

    @Override
    protected void onResume() {
        // The component's onResume runs before the framework's, so it sees the resume before any
        // later lifecycle work in this activity.
        if (mComponent != null) {
            mComponent.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Results coming back into this running activity arrive here as a new intent and are
        // handed to the component to decode.
        super.onNewIntent(intent);
        if (mComponent != null) {
            mComponent.handleIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results delivered by activity result are passed on unchanged, with the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mComponent != null) {
            mComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // reset runs before super.onDestroy so the component clears its state while the activity
        // is still valid.
        if (mComponent != null) {
            mComponent.reset();
        }
        super.onDestroy();
    }
}
