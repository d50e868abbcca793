/*
 * Hosts a WebView that loads the "industryinfor" page once and reports its loading progress to the
 * host activity. File-upload requests from the page open a chooser that offers image pickers plus
 * every camera app found. The chooser's result comes back through onActivityResult to whichever
 * upload callback the WebView handed over, with imageUri as the camera target when no data
 * returns. Page scripts reach the app through NetCommonPort, registered as "publicAttention". The
 * host activity must implement NetEvent and be a PublishTaskActivity for the casts in the WebView
 * callbacks.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.lansara.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BasisFragment {
    private WebView mWebView;
    /**
     * mLoaded is set only when a load finishes while the fragment is visible, and getData stops
     * loading once it is true. mLoading limits showLoading to one call per load.
     */
    private boolean mLoaded = false;
    private boolean mLoading = false;
    private final static int FILECHOOSER_RESULTCODE = 1;
    // 记录拍照的照片路径
    private Uri imageUri;
    /**
     * mUploadMessage is the single-Uri callback of older WebViews, and mUploadCallbackAboveL is
     * the Uri-array callback from onShowFileChooser; each is cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("tag3", "getLayoutView");
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    protected void initView(View mView) {
        mWebView = (WebView) mView.findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        mWebView.addJavascriptInterface(new NetCommonPort(), "publicAttention");
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        settings.setSupportMultipleWindows(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The contract page is not loaded here. Its URL, with "?status=app" appended, goes
                // to the host's skipWebView, and returning true keeps this WebView on its current
                // page.
                if (url.contains("/seller/agent/apply/hetong.html")) {
                    ((PublishTaskActivity) activity).skipWebView(url+"?status=app");
                    //去另一个WeView显示
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!mLoading) {
                    mLoading = true;
                    ((NetEvent) activity).showLoading(2);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("3isVisible", isVisible + "");
                // If the page finishes while the fragment is hidden, mLoading stays true and
                // mLoaded stays false, so the next getData loads the page again.
                if (mLoading && isVisible) {
                    mLoading = false;
                    mLoaded = true;
                    ((NetEvent) activity).stopLoading();
                }
            }
        });
        // Replaces the plain client set above. The openFileChooser overloads match the hidden
        // callbacks that older WebViews invoke, and onShowFileChooser is the public one from API
        // 21; each stores its callback and opens the chooser.
        mWebView.setWebChromeClient(new WebChromeClient(){
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                take();

            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                if(filePathCallback==null){
                    Log.e("为","null");
                }
                Log.e("onShowFileChooser", "onShowFileChooser1");
                take();
                // Returning true tells the WebView that the callback will be answered later, which
                // onActivityResultAboveL does.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Log.e("onShowFileChooser", "onShowFileChooser2");
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Log.e("onShowFileChooser", "onShowFileChooser3");
                take();
            }
        });
    }

    @Override
    protected void setListeners() {
        Log.e("tag3", "setListeners");
    }

    @Override
    protected void getData() {
        Log.e("3isVisible", isVisible + "");
        // The query string from NetEncryptCharacter.getUrl() is appended after "?", and the map is
        // sent as extra HTTP request headers, so the server sees a sysType of Android. If an
        // exception is thrown, it is printed and the page stays unloaded.
        if (!mLoaded) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("sysType", "Android");
                mWebView.loadUrl(WebUrlUtils.getInstances().getCommonWebUrlWithTag("industryinfor") + "?" + NetEncryptCharacter.getUrl(),map);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        Log.e("tag3", "getData");
    }

    @Override
    protected void cancelRequest() {

    }

    private boolean isOwnPage(String url) {
        // Compares only host and scheme, ignoring letter case, against the "industryinfor" base
        // URL, so path and query don't matter. A host that differs only in case matches, while the
        // same host over another scheme does not. A null URL, a base without host or scheme, or a
        // parse exception gives false.
        if (url == null) {
            return false;
        }
        try {
            Uri base = Uri.parse(WebUrlUtils.getInstances().getCommonWebUrlWithTag("industryinfor"));
            Uri current = Uri.parse(url);
            return base.getHost() != null && base.getHost().equalsIgnoreCase(current.getHost())
                    && base.getScheme() != null && base.getScheme().equalsIgnoreCase(current.getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void refreshWebMibi(String mibi) {
        // 转义后再拼入脚本
        String safeMibi = String.valueOf(mibi).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first so that the ones added for quotes and line breaks are not
        // doubled; for example a'b becomes a\'b and stays inside getmibi's single-quoted argument.
        // A null mibi becomes the text null, and the script's return value is ignored.
        mWebView.evaluateJavascript("getmibi('" + safeMibi + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void refreshNetWindow() {
        Log.e("ssafsa3", isVisible + "");
        // The reload is posted to the WebView's thread instead of running on the caller's.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // result is null when no intent came back or the pick was not OK. The array callback
            // is answered first. For the single-Uri callback, an OK result without data sends
            // imageUri (the camera target), and a cancel sends null. Clearing the callback makes
            // sure it is answered only once.
            Uri result = i == null || resultCode != Activity.RESULT_OK ? null : i.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, i);
            } else if (mUploadMessage != null) {
                if (result == null) {
                    mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * 调用系统相机
     */
    private void take() {
        // The capture target is fixed before any app starts: IMG_<current millis>.jpg in a MyApp
        // folder under the public Pictures directory, created if missing.
        File dir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 保存到sd卡的公共目录
        imageUri = Uri.fromFile(new File(dir+ File.separator + "IMG_"+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Builds one explicit capture intent per activity that handles ACTION_IMAGE_CAPTURE, each
        // told through EXTRA_OUTPUT to write to imageUri. If none resolve, the chooser offers only
        // pickers.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent (captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        // 相册
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        // 创建 “Camera” 和“Picture”意图
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "请选择图片");
        // 在 “chooserIntent” 包含“captureIntent”所对应的Activity
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,cameraIntents.toArray(new Parcelable[] { }));
        // Camera intents ride along as EXTRA_INITIAL_INTENTS, so a single chooser lists pickers
        // and cameras together.
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * 若>=5.0调用本方法
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", requestCode + "");
        Log.e("resultCode", resultCode + "");
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        } else {
            Log.e("requestCode", requestCode + "");
            Log.e("resultCode", resultCode + "");
        }

        Uri[] results = null;
        // An OK result with no intent sends the file at imageUri that take() gave the cameras.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // ClipData items are gathered first; for example three picked images give three
                // Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces that array with its single Uri, and when there
                // is neither, imageUri is used.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                if (results == null)
                    results = new Uri[]{imageUri};
            }
        }
        // A non-OK result leaves results null, and sending null cancels the page's file input.
        // Both branches clear the callback.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
        return;
    }

    /**
     * Script calls arrive off the UI thread, so the methods that touch views or start activities
     * post their work to mWebView. netPortEvent calls the host's showTip directly.
     */
    public class NetCommonPort {
        @JavascriptInterface
        public void netPortEvent(String type, String rule,  String title, String confirm, String resend) {
            Log.e("type", type);
            Log.e("content", rule);
            Log.e("title", title);
            Log.e("err", confirm);
            Log.e("confirm", resend);
            ((NetEvent) activity).showTip(type, rule, title, confirm, resend);

        }

        @JavascriptInterface
        public void getUserInfo() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // User info is sent only while the current URL shares host and scheme with the
                    // industry page.
                    if (!isOwnPage(mWebView.getUrl())) {
                        return;
                    }
                    WebViewUtils.sendUserInfo(mWebView, getActivity());
                }
            });
        }

        @JavascriptInterface
        public void box(final String msg) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            });
        }

        @JavascriptInterface
        public void showDialog(final String title, final String content) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showHDialog(getActivity(), title, content, "朕知道了");
                }
            });
        }

        @JavascriptInterface
        public void getShowUrl(final String url,final int flag ) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // flag 1 opens AppInfo.ACT_SHOP with the URL under "url"; any other flag opens
                    // AppInfo.ACT_BANNER_WEBVIEW with it under "messageShowUrl".
                    if(flag==1) startActivity(new Intent(getActivity(), AppInfo.ACT_SHOP).putExtra("url",url));
                    else startActivity(new Intent(getActivity(), AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                }
            });
        }
    }
}
