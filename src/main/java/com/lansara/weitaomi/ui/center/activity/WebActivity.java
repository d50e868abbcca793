/*
 * Hosts a full-screen NormalWebView and acts as its event listener, turning page messages into
 * native actions such as toasts, dialogs, payments, share sheets and launches of other screens.
 * onCreate takes the page address from the "url" extra or, when that is absent, builds one from
 * the "type" extra, then loads it and registers with EventBus. onDestroy unregisters from
 * EventBus. Most callbacks post their UI work through runOnUiThread so that it runs on the main
 * thread. Payment outcomes arrive as Integer events in onEvent, and results from started
 * activities can reload the page through onActivityResult.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.DialogInfo;
import com.lansara.weitaomi.bean.PayInfo;
import com.lansara.weitaomi.bean.WebShareInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.WebUserSecretInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NormalWebView;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全网页Activity
 */
public class WebActivity extends Activity implements View.OnClickListener, NormalWebView.OnWebViewEventListener {

    private NormalWebView mWebView;
    private ProgressBar mLoadingProgress;
    /**
     * Address actually loaded. It is set once in onCreate, either from the extra or from transfer,
     * and stays null if building the address throws.
     */
    private String url;

    /**
     * Values of the "type" extra that transfer reads. RETRY_OFFICIAL_ACCOUNTS is 0, the same as
     * the getIntExtra default, so a missing type selects the official-accounts address.
     */
    public final static int ARTICLE_MODIFICATION=1,RETRY_OFFICIAL_ACCOUNTS=0;
    /**
     * Set only by transfer for non-zero types and handed to page script through LinkJs. It is null
     * otherwise.
     */
    private String relatedLink;

    private int isNeedMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // This local shadows the field. A non-null extra is used as is and skips transfer.
        String url = intent.getStringExtra("url");
        isNeedMemberInfo = intent.getIntExtra("isNeedMemberInfo", 0);
        mWebView = ((NormalWebView) findViewById(R.id.webview));
        mWebView.setOnWebViewEventListener(this);
        // Page script reaches LinkJs under the name ArticleInfo.
        mWebView.addJavascriptInterface(new LinkJs(), "ArticleInfo");

        mLoadingProgress = ((ProgressBar) findViewById(R.id.loading_progress));
        findViewById(R.id.iv_back).setOnClickListener(this);

        // transfer can throw UnsupportedEncodingException. The catch prints it and leaves this.url
        // unchanged.
        try{
            this.url=url==null?transfer(intent.getIntExtra("type",0),intent):url;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("url", this.url);
        mWebView.initNewsInfo(this.url);
        // This registration pairs with the unregister in onDestroy, so onEvent receives posts only
        // between the two.
        EventBus.getDefault().register(this);
    }

    /**
     * Picks the address builder. Type 0 builds the publish address; any other value, such as
     * ARTICLE_MODIFICATION, stores relatedLink first and then builds the article address.
     */
    private String transfer(int type, Intent intent) throws UnsupportedEncodingException {
        if(type==RETRY_OFFICIAL_ACCOUNTS)
            return getOfficialAccountsUrl(intent);
        relatedLink=intent.getStringExtra("relatedLink");
        return getArticleUrl(intent);
    }

    private String getArticleUrl(Intent intent) throws UnsupportedEncodingException {
        // Joins the host, the path, edit=1, the query string from NetEncryptCharacter.getUrl() and
        // the task id. A missing taskId extra gives taskId=-1.
        return WebUrlUtils.getInstances().getCommonWebUrlHost()+"/app/publiccode/publicarticle?"+
                "edit=1&"
                +NetEncryptCharacter.getUrl()+"&" +
                // callers put the task id as a long (ReleaseRecordInfo.getTaskId())
                "taskId="+intent.getLongExtra("taskId",-1);
    }

    private String getOfficialAccountsUrl(Intent intent) throws UnsupportedEncodingException {
        // City and province go through the one-argument URLEncoder.encode and the title through
        // UTF-8 encoding, while provinceCode and cityCode are appended as given. Missing sex or
        // taskFlag extras appear as -1.
        return WebUrlUtils.getInstances().getCommonWebUrlHost()+"/App/Publiccode/publish?"+
                "edit=1&"+
                "city="+ URLEncoder.encode(intent.getStringExtra("city"))+"&"+
                "province="+ URLEncoder.encode(intent.getStringExtra("province"))+"&"+
                "sex="+intent.getIntExtra("sex",-1)+"&"+
                "officialAccountName="+URLEncoder.encode(intent.getStringExtra("title"),"UTF-8")+"&"+
                NetEncryptCharacter.getUrl()+"&"+
                "officialAccountId="+intent.getIntExtra("taskFlag",-1)+"&" +
                "provinceCode="+intent.getStringExtra("provinceCode")+"&" +
                "cityCode="+intent.getStringExtra("cityCode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Runs after each page load: it hides the progress bar and copies a non-null page title into
     * the header.
     */
    @Override
    public void onWebViewPageFinished(final WebView view, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgress.setVisibility(View.GONE);
                if (view.getTitle() != null) {
                    ((TextView) findViewById(R.id.centerTitle)).setText(view.getTitle());
                }
            }
        });
    }

    /**
     * Only hides the progress bar.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSendUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo(mWebView, WebActivity.this);
            }
        });
    }

    @Override
    public void onSendShowUrl(final String url, final int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag 1 opens AppInfo.ACT_SHOP with the address under "url". Any other flag opens
                // AppInfo.ACT_BANNER_WEBVIEW with it under "messageShowUrl".
                if (flag == 1) {
                    WebActivity.this.startActivity(new Intent(WebActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                } else {
                    WebActivity.this.startActivity(new Intent(WebActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                }
            }
        });
    }

    @Override
    public void onSendShowUrlAndroid(WebStartInfo webStartInfo) {

    }

    @Override
    public void onPay(final String money, final String payType, final String payFor, final String extra1) {
        Log.e("money", money);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // money must contain 元. The part before its first occurrence is the amount, so
                // "12.5元" is paid as "12.5".
                LiftPayment.pay(money.substring(0, money.indexOf("元")), payType, payFor, extra1, WebActivity.this);
            }
        });
    }

    @Override
    public void onShare(final String url, final String shareImage, final String shareDescription) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               shareWeb(url,shareImage,shareDescription);
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Passes the load percentage, 0 to 100, straight to the bar.
        mLoadingProgress.setProgress(newProgress);
    }

    @Override
    public void onBox(final String s) {
        Log.e("onBox", s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(WebActivity.this, s, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onShowDialog(String title, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog(WebActivity.this, title, message, "朕知道了");
            }
        });
    }

    @Override
    public void onSubScribe(final String type, final String message, final String title, String btnTxt1, String btnTxt2) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //0：toast，4：成功提示，5：失败提示
                switch (type) {
                    case "0":
                        ViewUtils.showToast(WebActivity.this, message, Toast.LENGTH_SHORT);
                        return;
                    case "4":
                        // Sets the same result code that onEvent sets for ERR_OK.
                        WebActivity.this.setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                        ViewUtils.showImageToast(WebActivity.this, true, message);
                        return;
                    case "5":
                        ViewUtils.showImageToast(WebActivity.this, false, message);
                        return;
                }

                // Types other than 0, 4 and 5 reach this dialog. Its listener starts
                // RechargeActivity for a result under ACTION_USER_TOTAL_SOURCE for type 1, starts
                // the official-accounts login for type 2, and does nothing for other types.
                DialogUtils.showBaseDialog(WebActivity.this, title, message, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case "1":
                            Intent intent = new Intent();
                            intent.setClass(WebActivity.this, RechargeActivity.class);
                            startActivityForResult(intent, AppVariable.ACTION_USER_TOTAL_SOURCE);
                            break;
                        case "2":
                            Intent officialAccountsIntent = new Intent();
                            officialAccountsIntent.setClass(WebActivity.this, OfficialAccountsLoginActivity.class);
                            startActivity(officialAccountsIntent);
                            break;
                    }
                    }
                });
            }
        });
    }

    @Override
    public void onPayInfo(WebMessages.WEB_PAY info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onPay, the price is passed as received, and itemCode takes the place of
                // the extra argument.
                LiftPayment.pay(info.requestParams.price, info.requestParams.payType,
                        info.requestParams.payFor, info.requestParams.itemCode, WebActivity.this);
            }
        });
    }

    @Override
    public void onSharePic(WebMessages.WEB_SHARE_PIC info) {

    }

    @Override
    public void onShareInfo(final WebMessages.WEB_SHARE_INFO info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(info.requestParams.url, info.requestParams.imageUrl, info.requestParams.title);
            }

        });
    }

    @Override
    public void onShareUrl(String url) {

    }

    @Override
    public void onToastInfo(final WebMessages.WEB_TOAST info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(WebActivity.this,info.requestParams,Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDialogInfo(final WebMessages.WEB_DIALOG info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog(WebActivity.this, info.requestParams.title, info.requestParams.desc, "朕知道了");
            }
        });
    }

    @Override
    public void onUserInfo(final WebMessages.WEB_USER_INFO userInfo){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing requestParams counts as needing the signed user info. Only an explicit
                // isNeedSign of false sends the unsigned variant.
                if(userInfo.requestParams==null||userInfo.requestParams.isNeedSign) {
                    WebViewUtils.sendUserInfo(mWebView, WebActivity.this);
                }else{
                    WebViewUtils.sendNoSecretUserInfo(mWebView,WebActivity.this);
                }
            }
        });
    }

    @Override
    public void onStart(final WebMessages.WEB_START info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(info.requestParams.flag)) {//1：本地，2：外部浏览器
                    WebActivity.this.startActivity(new Intent(WebActivity.this, AppInfo.ACT_SHOP)
                            .putExtra("url", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                } else if ("2".equals(info.requestParams.flag)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                    startActivity(intent);
                } else {
                    // Any other flag, including null, opens a new instance of this activity on the
                    // address.
                    WebActivity.this.startActivity(new Intent(WebActivity.this, WebActivity.this.getClass())
                            .putExtra("url", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                }
            }
        });
    }

    /**
     * Appends userInfo only when it is requested and WebUrlUtils recognises the address as an app
     * address. An existing query decides the joiner, so "h/p?a=1" becomes "h/p?a=1&userInfo=…" and
     * "h/p" becomes "h/p?userInfo=…".
     */
    private String pingUrl(boolean isNeedMemberInfo, String url) {
        if (isNeedMemberInfo && WebUrlUtils.getInstances().isAppUrl(url)) {
            if (url.contains("?")) {
                url += "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url += "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    @Override
    public void onLogin() {

    }

    /**
     * Content for the open share dialog. Each shareWeb call replaces it, and the option callback
     * reads it when an option is tapped.
     */
    private ShareContent shareContent;

    /**
     * Builds the share content with the description as its text and shows an options dialog. Share
     * options go through OptionsHandler.shareOption, while copy-link copies the url argument
     * rather than the content.
     */
    public void shareWeb(String url,String shareImage, String shareDescription) {
        shareContent = new ShareContent(url,
                shareDescription,
                null,
                shareImage,
                null);
        new OptionsDailog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int type) {
                OptionsHandler.shareOption(WebActivity.this, type, shareContent);

            }

            @Override
            public void onCopyLink(String type) {
                 OptionsHandler.copyLink(WebActivity.this,url);
            }
        }).addOption(32)
                .create();
    }

    @Override
    public void onAddress() {

    }

    @Override
    public void onStartOtherActivity(String type, String extra) {

    }

    @Override
    public void onMyAddress() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OnActvitResult decides from the codes whether to call back. The callback reloads the
        // page, for example after a recharge started from onSubScribe.
        OnActvitResult.onResult(this, requestCode, resultCode, new OnActvitResult.ResultCallBack(){
            @Override
            public void call() {
                mWebView.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives Integer codes on the main thread and matches them against BaseResp error codes.
     * ERR_OK also sets the result code, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code){
        switch (code){
            case BaseResp.ErrCode.ERR_OK:
                ViewUtils.showImageToast(this, true, "充值成功");
                setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ViewUtils.showImageToast(this, false, "充值失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ViewUtils.showToast(this,"用户中途取消",Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Exposed to page script as ArticleInfo. Its method runs on a WebView background thread and
     * only reads relatedLink, which transfer set during onCreate.
     */
    public class LinkJs {
        @JavascriptInterface
        public String getArticleUrlEvent(){
            return relatedLink;
        }
    }

}
