/*
 * Uploads a batch of picked images one at a time and then, when a group and a title are set, saves
 * a topic that lists them. startUploadImage builds one entry per file (size, width, height, remote
 * path) and posts the list to get a signature per file. It then merges the reply with the local
 * entries into RequestInfo objects. Each file is sent on its own worker thread, and progress and
 * completion come back to the main thread through mHander, which updates the dialog, starts the
 * next file, or closes the dialog, notifies the listener and sends the save request. mPosition,
 * the 1-based index of the file in flight, is shared by the worker callbacks and the handler.
 */
package com.lansara.weitaomi.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImage
{
    private UpDateImageListener listener;
    private Activity mActivity;
    private ArcDialogFragment mArcDialogFragment;
    private FragmentManager mManager;
    /**
     * One entry per file, in upload order, filled when the sign reply arrives; the file in flight
     * is always at index mPosition - 1.
     */
    private List<RequestInfo> mRequestInfos;
    private int mPosition = 1;
    private RiceBallSearchGroupItemInfo mRiceBallGroupItemInfo;
    private String mTopicTitle;
    /**
     * Passed unchanged to FileUtils.uploadFile for every file; the default is replaced on each
     * startUploadImage call.
     */
    private int mSpeed = 10;

    public UploadImage(Activity mActivity, ArcDialogFragment mArcDialogFragment, FragmentManager mManager)
    {
        this.mActivity = mActivity;
        this.mArcDialogFragment = mArcDialogFragment;
        this.mManager = mManager;
    }

    public void startUploadImage(ArrayList<AlbumFile> albumFileArrayList, int speed, RiceBallSearchGroupItemInfo itemInfo, String topicTitle) throws JSONException
    {
        // An empty list returns before the dialog is shown or any request is made.
        if (albumFileArrayList.size() <= 0) return ;
        mTopicTitle = topicTitle;
        mRiceBallGroupItemInfo = itemInfo;
        mSpeed = speed;
        // Resetting to 1 makes a second batch on the same instance start again from its first
        // file.
        mPosition=1;
        mArcDialogFragment.show(mManager, "UploadImage");
        final List<RequestEntry> params = getJsonParams(albumFileArrayList);
        // Gson skips the transient fields of RequestEntry, so each element of the posted array
        // carries only length and uri.
        JSONArray array = new JSONArray(new Gson().toJson(params));
        HttpRequest.request("getPicBatchUploadSign", 1, array, NET_TYPE.POST, mActivity,
                new HttpCallBack<BaseResult<List<HeaderParam>>>()
                {
                    @Override
                    public void onSucceed(BaseResult<List<HeaderParam>> data)
                    {
                        // handleData pairs reply items with params by index, so the reply must
                        // list files in request order; the first upload then uses index 0
                        // (position 1).
                        mRequestInfos = handleData(data.data, params);
                        upLoad(mState, mRequestInfos.get(mPosition - 1));
                    }
                });
    }


    /**
     * Runs after each file. With 3 files, finishing file 1 moves mPosition from 1 to 2 and posts
     * message 2, which uploads index 1; finishing file 3 finds mPosition equal to the size, 3, and
     * posts message 3 one second later.
     */
    private ImageState mState = new ImageState()
    {
        @Override
        public void finish()
        {
            // The field is read once into a local, so a concurrent onDestroy that nulls it cannot
            // cause a null dereference between the check and the send.
            Handler handler = mHander;
            if (handler == null) return;
            if (mPosition == mRequestInfos.size())
            {

                //表示全部完成
                handler.sendEmptyMessageDelayed(3, 1000);
            } else
            {
                mPosition++;
                handler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Runs FileUtils.uploadFile off the main thread; progress values are forwarded as message 1
     * with the value in arg1, and completion goes to the given state.
     */
    private void upLoad(final ImageState state, final RequestInfo requestInfo)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                FileUtils.uploadFile(requestInfo, mSpeed, new ImageLoadCallback()
                {
                    @Override
                    public void showProgrss(int plan)
                    {
                        Message obtain = Message.obtain();
                        obtain.what = 1;
                        obtain.arg1 = plan;
                        Handler handler = mHander;
                        if (handler != null) handler.sendMessage(obtain);
                    }

                    @Override
                    public void showFinish()
                    {
                        state.finish();
                    }
                });
            }
        }).start();
    }


    /**
     * A Handler built with no Looper binds to the thread that constructs it, so this class must be
     * created on a thread with a Looper, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    int plan = msg.arg1;
                    // The label shows the current file over the total, for example 2/5 while the
                    // second of five files uploads.
                    mArcDialogFragment.setProgress(plan, "上传照片（" + mPosition + "/" + mRequestInfos.size() + "）");
                    break;
                case 2:
                    // mPosition has already been advanced by mState.finish, so this picks the next
                    // file.
                    upLoad(mState, mRequestInfos.get(mPosition - 1));
                    break;
                case 3://全部完成
                    // The dialog closes first, then the listener gets the full list, then the
                    // topic is saved.
                    mArcDialogFragment.dismiss();
                    if (listener != null)
                    {
                        listener.onFinish(mRequestInfos);
                    }
                    // The topic is saved only when both a group and a title were passed; otherwise
                    // the batch just uploads.
                    if (mRiceBallGroupItemInfo != null && mTopicTitle != null)
                    {
                        request();
                    }
                    break;
            }
        }
    };


    /**
     * Posts the saveTopic request with the body from getParams behind a loading dialog; on success
     * it shows a toast and finishes the activity, and a JSON error is only logged.
     */
    private void request()
    {
        try
        {
            JSONObject object = new JSONObject(getParams());
            HttpRequest.request("saveTopic", 1, object, new LoadingDialog(mActivity).setmMessage("发布中..."), NET_TYPE.POST, mActivity, new HttpCallBack<BaseResult<String>>()
            {
                @Override
                public void onSucceed(BaseResult<String> data)
                {
                    ViewUtils.showToast(mActivity, "发布成功", Toast.LENGTH_SHORT);
                    mActivity.finish();
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private List<RequestEntry> getJsonParams(List<AlbumFile> list)
    {
        List<RequestEntry> array = new ArrayList<>();
        // Current Unix time in seconds, shared by every file of the batch so they all land under
        // one folder.
        long placeId = System.currentTimeMillis() / 1000;
        for (int i = 0; i < list.size(); i++)
        {
            RequestEntry entry = new RequestEntry();
            AlbumFile albumFile = list.get(i);
            int[] ints = getImageWidth(albumFile.getPath());
            String imageType = PostImageHandleUtil.getImageType(albumFile.getPath());
            int position = i + 1;
            // Names are 1-based and zero-padded below 10: the third jpg becomes 03.jpg, the
            // twelfth 12.jpg.
            String name = (position < 10 ? "0" + position : position) + "." + imageType;
            // File.separator is "/" on Android, so the prefix reads /topic/, then
            // UserModel.NEW_WTMNUMBER, then the seconds value.
            entry.picPrefix = File.separator + "topic" + File.separator + UserModel.NEW_WTMNUMBER + File.separator + placeId;
            entry.uri = entry.picPrefix + File.separator + name;
            // getFileSize gives 0 for a missing file or a read error.
            entry.length = getFileSize(new File(albumFile.getPath()));
            entry.path = albumFile.getPath();
            entry.name = name;
            entry.width = ints[0];
            entry.height = ints[1];
            array.add(entry);
        }
        return array;
    }

    /**
     * Loops over the reply's size and reads requestEntries at the same index, so requestEntries
     * must be at least as long as data. Signature fields come as strings from the reply, and the
     * local path, size and naming come from the entry.
     */
    private List<RequestInfo> handleData(List<HeaderParam> data, List<RequestEntry> requestEntries)
    {
        List<RequestInfo> requestInfos = new ArrayList<>();
        for (int i = 0; i < data.size(); i++)
        {
            RequestInfo info = new RequestInfo();
            // Both slashes after "https:" come from File.separator; the bucket name is followed
            // directly by the reply's uri with no separator added.
            info.url = "https:" + File.separator + File.separator + "v0.api.upyun.com" + File.separator + data.get(i).bucketName + data.get(i).uri;
            info.length = data.get(i).length;
            info.date = data.get(i).date;
            info.sign = data.get(i).sign;
            info.path = requestEntries.get(i).path;
            info.width = requestEntries.get(i).width;
            info.height = requestEntries.get(i).height;
            info.name = requestEntries.get(i).name;
            info.picPrefix = requestEntries.get(i).picPrefix;
            requestInfos.add(info);
        }
        return requestInfos;
    }

    /**
     * Builds the saveTopic body with one item per uploaded file in upload order; the first file's
     * picPrefix stands for all of them because one batch shares a single placeId.
     */
    private String getParams()
    {
        List<UploadSerInfo> infos = new ArrayList<>();
        for (RequestInfo info : mRequestInfos)
        {
            UploadSerInfo uploadSerInfo = new UploadSerInfo();
            uploadSerInfo.fileName = info.name;
            uploadSerInfo.length = info.height;
            uploadSerInfo.width = info.width;
            infos.add(uploadSerInfo);
        }
        JsonPhotoParam param = new JsonPhotoParam();
        param.mediaMixedList = infos;
        param.mediaType = "pic";
        // mRiceBallGroupItemInfo is non-null here because request() runs only after the check in
        // the handler.
        param.topicCateId = mRiceBallGroupItemInfo.categoryId;
        param.topicGroupId = mRiceBallGroupItemInfo.id;
        param.picPrefix = mRequestInfos.get(0).picPrefix;
        param.topicTitle = mTopicTitle;
        return new Gson().toJson(param);
    }

    public void setOnUpDateImageListener(UpDateImageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Drops queued messages and nulls the handler; pending worker callbacks then find no handler,
     * so mState.finish returns and no further file is started.
     */
    public void onDestroy()
    {
        if (mHander != null)
        {
            mHander.removeCallbacksAndMessages(null);
            mHander = null;
        }
    }

    /**
     * Called by FileUtils.uploadFile; the progress value is shown as-is in the dialog.
     */
    public interface ImageLoadCallback
    {
        void showProgrss(int plan);

        void showFinish();
    }

    /**
     * Hook run once after each file finishes.
     */
    public interface ImageState
    {
        void finish();
    }

    public interface UpDateImageListener
    {
        void onFinish(List<RequestInfo> requestInfos);
    }

    /**
     * Everything needed to send one file: target url, signature fields from the server, and the
     * local file data used later for the topic.
     */
    public static class RequestInfo
    {
        public String url;
        public String length;
        public String date;
        public String sign;
        public String path;
        public int width;
        public int height;
        public String name;
        public String picPrefix;
    }

    /**
     * Transient fields stay out of the Gson JSON sent for signing but are kept locally for
     * handleData.
     */
    public static class RequestEntry
    {
        public long length;
        public String uri;
        transient public String path;
        transient public int width;
        transient public int height;
        transient public String name;
        transient public String picPrefix;
    }

    /**
     * One item of the sign reply, read by index in handleData.
     */
    public class HeaderParam
    {
        public String bucketName;
        public String uri;
        public String date;
        public String length;
        public String sign;
    }

    public static class UploadSerInfo
    {
        public int length;
        public int width;
        public String fileName;
    }

    /**
     * Gson body for saveTopic; topicType is 1 unless changed.
     */
    public static class JsonPhotoParam
    {
        public List<UploadSerInfo> mediaMixedList;
        public String mediaType;
        public long topicCateId;
        public long topicGroupId;
        public String picPrefix;
        public String topicTitle;
        public int topicType=1;
    }

    // 获取文件大小
    public static long getFileSize(File file)
    {
        // Size comes from the file channel; anything that is not an existing regular file, or any
        // exception, leaves 0.
        long size = 0;
        FileChannel fc = null;
        try
        {
            if (file.exists() && file.isFile())
            {
                FileInputStream fis = new FileInputStream(file);
                fc = fis.getChannel();
                size = fc.size();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (null != fc)
            {
                try
                {
                    fc.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * inJustDecodeBounds reads only the dimensions without loading pixels; a file BitmapFactory
     * cannot decode yields -1 for both.
     */
    public int[] getImageWidth(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        return new int[]{width, height};
    }

    /**
     * Builds a map from hex header prefixes to extensions on each call and returns the extension
     * of the first key the file's hex header starts with.
     */
    public static String getFileType(String path)
    {
        Log.e("getFileType", path);
        HashMap<String, String> mFileTypes = new HashMap<>();
        mFileTypes.put("FFD8FF", "jpg");
        mFileTypes.put("89504E47", "png");
        mFileTypes.put("47494638", "gif");
        mFileTypes.put("49492A00", "tif");
        mFileTypes.put("424D", "bmp");
        // Returns null when the header cannot be read or does not start with a key.
        String header = getFileHeader(path);
        if (header != null)
        {
            for (Map.Entry<String, String> entry : mFileTypes.entrySet())
            {
                if (header.startsWith(entry.getKey()))
                {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 读取某个文件的头部字节来判断文件是哪种类型的文件
     */
    public static String getFileHeader(String filePath)
    {
        // Any exception while opening or reading is swallowed; if the open fails, value stays
        // null.
        FileInputStream is = null;
        String value = null;
        try
        {
            is = new FileInputStream(filePath);
            // Unread bytes stay 0, so a short file still yields eight hex characters.
            byte[] b = new byte[4];
            /*
             * int read() 从此输入流中读取一个数据字节。
             * int read(byte[] b) 从此输入流中将最多 b.length 个字节的数据读入一个 byte 数组中。
             * int read(byte[] b, int off, int len) 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b, 0, b.length);
            // Four bytes become eight uppercase hex characters.
            value = bytesToHexString(b);
        } catch (Exception e)
        {
        } finally
        {
            if (null != is)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                }
            }
        }
        return value;
    }

    /**
     * Each byte is masked with 0xFF so negatives map to 0..255, then padded to two digits: byte -1
     * gives FF, byte 5 gives 05. A null or empty array gives null.
     */
    private static String bytesToHexString(byte[] src)
    {
        StringBuilder builder = new StringBuilder();
        if (src == null || src.length <= 0)
        {
            return null;
        }
        String hv;
        for (int i = 0; i < src.length; i++)
        {
            hv = Integer.toHexString(src[i] & 0xFF).toUpperCase();
            if (hv.length() < 2)
            {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }
}
