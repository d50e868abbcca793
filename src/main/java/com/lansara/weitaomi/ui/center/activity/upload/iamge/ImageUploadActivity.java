/*
 * Lets the user pick several images, each added to a grid, then uploads them in one batch with
 * per-image progress. On upload, getJsonParams turns each picked file into a target path and byte
 * length, and the server signs that list through getPicBatchUploadSign. handleData pairs each
 * returned signature with a local file, and upLoad sends the files from a background thread.
 * Progress messages travel through mHander back to the main thread, which updates the matching
 * entry in infos and redraws its grid cell. infos is the one list shared by the adapter, the
 * request builders and the progress handler, so its order ties every step together.
 */
package com.lansara.weitaomi.ui.center.activity.upload.iamge;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.UploadEntityInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.PhotoUtil;
import com.lansara.weitaomi.ui.center.activity.model.VideoUpdateUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.upload.video.VideoShowAdater;
import com.lansara.weitaomi.ui.home.UploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageUploadActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycler;
    private ImageView mImage;
    public static final int VIDEO_IMAGE_REQUEST = 1007;
    private VideoShowAdater mAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.seleImage).setOnClickListener(this);
        findViewById(R.id.startUpload).setOnClickListener(this);
    }

    private void initView() {
        mImage = (ImageView) findViewById(R.id.image);
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        GridLayoutManager manager = new GridLayoutManager(ImageUploadActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(manager);
        // The adapter is given infos itself, so appending to infos and notifying is enough to show
        // a new pick.
        mAdater = new VideoShowAdater(ImageUploadActivity.this, infos);
        mRecycler.setAdapter(mAdater);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seleImage:
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        //选择照片
                        PhotoUtil.takePictureFromAlum(ImageUploadActivity.this, VIDEO_IMAGE_REQUEST);
                    }
                }, null, ImageUploadActivity.this);
                break;
            case R.id.startUpload:
                try {
                    // If building the JSON body throws, the exception is only printed and no
                    // request is sent.
                    getHEadersParas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getHEadersParas() throws JSONException {
        // Nothing is signed or uploaded while no image has been picked.
        if (infos.size() <= 0)
            return;

        // params is final so the response callback can pass it to handleData.
        final List<UploadImage.RequestEntry> params = getJsonParams();
        Gson gson = new Gson();
        // Gson serialises the entries and the result is wrapped in a JSONArray to form the POST
        // body; the response is read as a list of HeaderParam.
        HttpRequest.request("getPicBatchUploadSign", 1, new JSONArray(gson.toJson(params)), NET_TYPE.POST, ImageUploadActivity.this, new HttpCallBack<BaseResult<List<UploadImage.HeaderParam>>>() {
            @Override
            public void onSucceed(BaseResult<List<UploadImage.HeaderParam>> data) {
                Gson gson = new Gson();
                Log.e("getHEadersParas", gson.toJson(data.data));
                List<UploadImage.RequestInfo> requestInfos = handleData(data.data, params);
                //封装完毕进行请求
                upLoad(requestInfos);
            }
        });
    }

    private void upLoad(final List<UploadImage.RequestInfo> infos) {
        // The upload loop runs on a new thread so the network calls stay off the main thread.
        new Thread(new Runnable() {
            public void run() {
                //在这里执行上传的网络请求
                for (int i = 0; i < infos.size(); i++) {
                    // position copies the loop index into a final variable, so each callback
                    // reports its own file's index. That index matches the file's index in infos
                    // because handleData kept the same order.
                    final int position = i;
                    FileUtils.uploadFile(infos.get(i), 10, new UploadImage.ImageLoadCallback() {
                        @Override
                        public void showProgrss(int size) {
                            Message message = new Message();
                            message.what = LOAD_CALLBACK;
                            message.arg1 = position;
                            message.arg2 = size;
                            mHander.sendMessage(message);
                        }

                        @Override
                        public void showFinish() {

                        }
                    });
                }
            }
        }).start();

    }

    /**
     * LOAD_CALLBACK marks progress messages, and the handler ignores any other what value.
     */
    public static final int LOAD_CALLBACK = 1003;
    // arg1：图片位置，arg2：上传进度
    private Handler mHander = new Handler() {
        // The handler is created while the activity is built on the main thread, so handleMessage
        // runs there and may touch infos and the adapter. For example, a message with arg1 2 and
        // arg2 60 sets the third item's schedule to 60 and redraws that cell.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_CALLBACK) {
                infos.get(msg.arg1).schedule = msg.arg2;
                mAdater.notifyItemChanged(msg.arg1);
            }
        }
    };

    /**
     * infos holds the picks in selection order, and index i here is index i in the path list, the
     * signed request list and the grid.
     */
    private List<UploadEntityInfo> infos = new ArrayList<>();

    private List<UploadImage.RequestEntry> getJsonParams() {
        List<UploadImage.RequestEntry> entrys = new ArrayList<>();
        // One timestamp in seconds is shared by the whole batch, so every image in it goes into
        // the same directory.
        long createTime = System.currentTimeMillis() / 1000;
        for (int i = 0; i < infos.size(); i++) {
            UploadImage.RequestEntry entry = new UploadImage.RequestEntry();
            File file = new File(infos.get(i).path);
            String name = file.getName();
            // Path is /topic/<NEW_WTMNUMBER>/<createTime>/<nn>.<ext>, where nn is the 1-based
            // index padded to two digits and ext is the part of the name after its last dot. The
            // third image "cat.png" gives ".../03.png" and the tenth gives ".../10.png".
            entry.uri = File.separator + "topic" + File.separator + UserModel.NEW_WTMNUMBER + File.separator + createTime + File.separator + ((i + 1) < 10 ? "0" + (i + 1) : (i + 1)) + "." + name.substring(name.lastIndexOf('.') + 1);
            Log.e("getJsonParams", entry.uri);
            // The file size is sent along with the path in each entry the server is asked to sign.
            entry.length = UploadImage.getFileSize(file);
            entrys.add(entry);
        }
        return entrys;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case VIDEO_IMAGE_REQUEST:
                //设置选择的照片信息
                UploadEntityInfo imagePathInfo = VideoUpdateUtils.createImageInfo(data.getData(), ImageUploadActivity.this);
                // Each pick is appended to the end, so selection order becomes upload order.
                infos.add(imagePathInfo);
                mAdater.notifyDataSetChanged();
                break;
        }
    }


    private List<UploadImage.RequestInfo> handleData(List<UploadImage.HeaderParam> data, List<UploadImage.RequestEntry> params) {
        List<UploadImage.RequestInfo> lists = new ArrayList<>();
        // Walks the server's list by index and pairs entry i with infos.get(i), which treats the
        // response as being in the same order as the entries sent.
        for (int i = 0; i < data.size(); i++) {
            UploadImage.RequestInfo info = new UploadImage.RequestInfo();
            // The target URL joins a fixed https host, the bucket name from the response and the
            // response's uri. Because that uri begins with a separator, bucket b and uri
            // /topic/... give host/b/topic/....
            info.url = "https:" + File.separator + File.separator + "v0.api.upyun.com" + File.separator + data.get(i).bucketName + data.get(i).uri;
            info.length = data.get(i).length;
            info.date = data.get(i).date;
            info.sign = data.get(i).sign;
            // The local file path comes from the pick, while length, date and sign come from the
            // server response.
            info.path = infos.get(i).path;
            lists.add(info);
        }
        return lists;
    }
}
