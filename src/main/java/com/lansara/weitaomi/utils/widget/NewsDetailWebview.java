/*
 * Shows a news article's source page in a WebView and forwards its page events, scroll position
 * and JavaScript calls to one listener. Nothing loads until initNewsInfo supplies the article,
 * which sends the source link with a "sysType" header. Network images stay blocked while the page
 * loads. When it finishes, MyWebViewClient unblocks them and injects script that reads the page's
 * head-image text and sends it back through the newsListener bridge. Scroll changes report whether
 * the bottom was reached, and each JsNewsInterface method passes its call on to the same listener.
 */
package com.lansara.weitaomi.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewsDetailInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.ui.home.ImageHandleInterface;
import com.lansara.weitaomi.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailWebview extends WebView {
    /**
     * Every callback checks this for null, so events raised before SetOnWebViewEventListener is
     * called are dropped.
     */
    private OnWebViewEventListener mOnWebViewEventListener;
    private Context mContext;
    private String mTag;
    private String mNewsId;
    private static final String TAG = "NewsDetailWebview";
    private NewsDetailInfo mNewsDetailInfo = null;
    /**
     * Reused for every load; put overwrites the same key, so the map holds only the sysType entry.
     */
    private final Map<String, String> map = new HashMap<>();

    public NewsDetailWebview(Context context){
        this(context,null);
    }

    public NewsDetailWebview(Context context,AttributeSet attr){
        this(context,attr,0);
    }

    public NewsDetailWebview(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // Assigned before initWebView so that ImageHandleInterface is built with the real context,
        // not null.
        mContext = context;
        initWebView();
    }

    public void SetOnWebViewEventListener(OnWebViewEventListener eventListener){
        mOnWebViewEventListener = eventListener;
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Set in onPageStarted and used only for the elapsed-time log; it stays 0 if
         * onPageFinished arrives without a start.
         */
        long pageLoadTime = 0;
        @Override
        public void onPageFinished(WebView view, String url) {
            long timer = System.currentTimeMillis();
            Log.e(TAG,"*************onPageFinished "+ timer+", used time: "+ (timer-pageLoadTime));
            // Calls JsNewsInterface.shareImgUrl with the innerText of the wtm_app_headImage
            // element; if the page has no such element, the script fails before the call and
            // onShareImg does not fire.
            view.loadUrl("javascript:window.newsListener.shareImgUrl(document.getElementById(\"wtm_app_headImage\").innerText)");
            // Undoes the image block set in initWebView, so images load only after the page's text
            // is done.
            view.getSettings().setBlockNetworkImage(false);
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onWebViewPageFinished(view,url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoadTime = System.currentTimeMillis();
            Log.e(TAG,"*************onPageStarted: "+ pageLoadTime);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onReceivedError(view,error);
            }
        }
    }

    public void initNewsInfo(String newsId, String tag, NewsDetailInfo newsDetailInfo){
        mNewsId = newsId;
        mTag = tag;
        mNewsDetailInfo=newsDetailInfo;
        prepareAndLoadUrl();
    }

    /**
     * Precondition: initNewsInfo must pass a non-null NewsDetailInfo; an empty srcLink loads
     * nothing and raises no event.
     */
    private void prepareAndLoadUrl(){
        if(TextUtils.isEmpty(mNewsDetailInfo.srcLink))//原连接判断
            return;
        map.put("sysType", "Android");

        loadUrl(mNewsDetailInfo.srcLink,map);//连接加载
    }

    private void initWebView(){
        WebViewSettings.initSettings(this,true);
        getSettings().setUserAgentString("-WTM-APP- : SYS/Android ver/"+UserModel.CURRENT_VERSION);
        getSettings().setBlockNetworkImage(true);//阻止图片
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new MyWebViewClient());
        // The second argument becomes the global JavaScript name, and the script injected in
        // onPageFinished depends on "newsListener".
        addJavascriptInterface(new ImageHandleInterface(mContext), "imageListener");
        addJavascriptInterface(new JsNewsInterface(), "newsListener");
    }

    /**
     * webview的滚动监听
     * **/
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnWebViewEventListener == null) {
            return;
        }
        // Content height is scaled to screen pixels before it is compared with the bottom edge of
        // the view, e.g. 1000 × 2.0 = 2000 against 800 + 1200 = 2000, a gap of 0 < 1, so the
        // bottom is reported; with scrollY 1100 the gap is 100 and false is sent.
        float webContentHeight = getContentHeight() * getScale();
        float webViewHeight = getHeight() + getScrollY();
        if ((webContentHeight - webViewHeight) < 1) {//滚动到底部
            mOnWebViewEventListener.onStartRequest(true);
            return;
        }
        // Sent on every scroll that doesn't reach the bottom, so the listener gets a value for
        // each scroll change.
        mOnWebViewEventListener.onStartRequest(false);
    }

    public interface OnWebViewEventListener{
        void onStartRequest(boolean isArrivedBottom);
        void onReceivedError(WebView webView,WebResourceError error);
        void onWebViewPageFinished(WebView webView,String url);
        void onWebTxtClick();
        void onWebShowNewsAdmob();
        void onSendUserInfo();
        void onSendShowUrlAndroid(WebStartInfo info);
        void onSendShowUrl(String url, int tag);
        void onAddress();
        void onBox(String data);
        void onShowDialog(String title, String message);
        void onPay(String orderNum, String price, String payName, String payType);
        void onShareImg(String url);
    }

    /**
     * Its annotated methods are called from page script on the WebView's bridge thread, not the UI
     * thread, so listener implementations must move view work onto the main thread.
     */
    public class JsNewsInterface {

        /**
         * 显示广告 js调java方法
         */
        @JavascriptInterface
        public void showNews() {
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onWebShowNewsAdmob();
            }
        }

        /**
         * js调用android方法获取用户信息
         */
        @JavascriptInterface
        public void getUserInfo() {
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onSendUserInfo();
            }
        }

        /**
         * 将js传入的url和标记交给监听器处理
         * @param url
         * @param tag
         */
        @JavascriptInterface
        public void getShowUrl(final String url, final int tag) {
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onSendShowUrl(url,tag);
            }
        }

        /**
         * js调用android方法，传入json格式的启动信息
         * **/
        @JavascriptInterface
        public void onSendShowUrlAndroid(final String webStartInfo){
            if(mOnWebViewEventListener != null){
                // The page passes a JSON string, which is turned into a WebStartInfo before the
                // listener gets it.
                mOnWebViewEventListener.onSendShowUrlAndroid(JsonUtils.fromJson(webStartInfo, WebStartInfo.class));
            }
        }

        /**
         * 请求用户当前地址
         * **/
        @JavascriptInterface
        public void myAddress(String url){
            // Only onAddress is called; the url argument is not passed on.
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onAddress();
            }
        }

        /**
         * 盒子数据，由js传入
         * **/
        @JavascriptInterface
        public void box(String data){
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onBox(data);
            }
        }

        /**
         * Js调java显示弹窗
         * **/
        @JavascriptInterface
        public void showDialog(String title,String inviteCode){
            if(mOnWebViewEventListener != null){
                // The second string from the script is handed over as the dialog message.
                mOnWebViewEventListener.onShowDialog(title,inviteCode);
            }
        }

        /**
         * 支付
         * **/
        @JavascriptInterface
        public void pay(String orderNum, String price, String payName,
                        String payType) {
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onPay(orderNum,price,payName,payType);
            }
        }

        /**
         * 分享网页中的图片地址
         * **/
        @JavascriptInterface
        public void shareImgUrl(String url){
            // Receives the head-image text read by the script injected in onPageFinished.
            Log.e(TAG,"url--"+url);
            if(mOnWebViewEventListener != null){
                mOnWebViewEventListener.onShareImg(url);
            }
        }
    }
}
