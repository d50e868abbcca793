package com.lansara.weitaomi.social.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.social.share.model.SocialComponent;
import com.lansara.weitaomi.social.share.model.WXComponent;

/**
 * 接收分享结果, 仅用于获取第三方分享结果的回调，此类并未显示任何UI.
 */

public class SocialActivity extends Activity {

    /**
     * Null when the static share data is absent or its code matches no case. Every callback below
     * then does nothing.
     */
    private SocialComponent mComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // With no content, platform picks the component. With content, shareTo picks it: 0 or 1
        // give QQComponent, and 2 or 3 give WXComponent.
        SocialComponent.SocialData sData = SocialComponent.sData;
        if (sData != null) {
            if (sData.content == null) {
                switch (sData.platform) {
                    case 0:
                        mComponent = new QQComponent(this);
                        break;
                    case 1:
                        mComponent = new WXComponent(this);
                        break;
                    default:
                        break;
                }
            } else {
                switch (sData.shareTo) {
                    case 0:
                        // fall through
                    case 1:
                        mComponent = new QQComponent(this);
                        break;
                    case 2:
                        // fall through
                    case 3:
                        mComponent = new WXComponent(this);
                        break;
                    default:
                        break;
                }
            }
        }
        // With nothing to wait for, the activity closes at once instead of staying open with no
        // UI.
        if (mComponent == null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mComponent != null) {
            // Tells the component the user backed out, passing code -1002 and no data.
            mComponent.onNotification(null, -1002);
        }
        finish();
    }

    @Override
    protected void onResume() {
        if (mComponent != null) {
            mComponent.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mComponent != null) {
            // Result intents delivered to this running instance are passed on to the component.
            mComponent.handleIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mComponent != null) {
            mComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mComponent != null) {
            mComponent.reset();
        }
        super.onDestroy();
    }
}
