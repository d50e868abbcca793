/*
 * Composes and publishes a post made of text, one chosen topic group and at most one kind of
 * attachment: up to nine images or a single video. The picker callbacks fill mPhotoFiles or
 * mVideoFiles and rebuild mAlbumInfos, which is the list the three-column grid adapter shows. The
 * adapter calls back through ShowPhotoCallback to add, delete or preview items, and the delete
 * callbacks edit the file list and mAlbumInfos at the same index. A TextWatcher keeps
 * mEditTextContent and isFillInText current, and handlePublish checks the text and the group
 * before handing off to UploadVideo, UploadImage or a plain text request. Flags, lists, group and
 * text go into the saved-instance Bundle and are read back before the views are looked up.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.dialog.CommonFragment;
import com.lansara.weitaomi.port.ShowPhotoCallback;
import com.lansara.weitaomi.ui.adapter.ShowPhotoAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUnit;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.PhotoSpacingItemDecoration;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.ui.home.UploadVideo;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建帖子
 *
 */

public class NewPostActivity extends BaseAppActivity implements View.OnClickListener, ShowPhotoCallback {

    private final String TAG = getClass().getSimpleName();
    private View mBack;
    private TextView mPublish;
    private RelativeLayout mSmallPublish;
    private RecyclerView mRecyclerView;
    private ShowPhotoAdapter mAdapter;
    private ImageView mSmallPhoto, mSmallVideo;
    private TextView mCabin;//选择的仓
    private EditText mEditText;
    //是否已选择了视频
    private boolean isSelectedVideo = false;
    //是否已经选择了照片
    private boolean isSelectedPhoto = false;
    //是否已经选择了米团
    private boolean isSelectRiceBall = false;
    //是否已经填充了文字
    private boolean isFillInText = false;
    // 显示的视频或图片
    private ArrayList<AlbumInfo> mAlbumInfos;

    // 保存在内存中的已经选择的图片文件
    private ArrayList<AlbumFile> mPhotoFiles;
    // 保存在内存中的已经选择的视频文件
    private ArrayList<AlbumFile> mVideoFiles;

    /**
     * Upload helpers are created in setData, so the lifecycle forwarders below null-check them.
     */
    private UploadVideo mUploadVideo;
    private UploadImage mUploadImage;

    /**
     * The group the post goes into. It is filled from the launching intent, from a restored Bundle
     * or from the search screen's result, and handlePublish refuses to send while isSelectRiceBall
     * is false.
     */
    private RiceBallSearchGroupItemInfo mRiceBallGroupItemInfo;
    //作为传递数据的 key
    public static final String KEY_VALUE_FROM_RICE_BALL = "key_value_from_riceBallDetail";
    private static final String KEY_FILES = "key_info_list";
    private static final String KEY_EDITTEXT_CONTENT = "key_edittext_content";
    private static final String KEY_VIDEO_FILES = "key_video_file_list";
    private static final String KEY_IMAGE_FILES = "key_image_file_list";
    private static final String KEY_VIDEO_STATE = "key_video_state";
    private static final String KEY_IMAGE_STATE = "key_image_state";
    private static final String KEY_RICE_BALL_INFO = "key_rice_ball_info";
    private static final String KEY_RICE_BALL_STATE = "key_rice_ball_state";

    /**
     * Local codes telling toShowDialog which picker to open after clearing the other attachment
     * kind; they are separate from AppVariable.VIDEO and AppVariable.IMAGE, which tag grid items.
     */
    private static final int VIDEO = 50;
    private static final int IMAGE = 51;
    private String mEditTextContent;


    @Override
    protected int setRes() {
        return R.layout.activity_new_post;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restoring comes first, so that the lists and text are in the fields before setData
        // builds the adapter and fills the EditText.
        getSavedInstance(savedInstanceState);
        mBack = findViewById(R.id.back);
        mPublish = (TextView) findViewById(R.id.publish);
        mSmallPublish = (RelativeLayout) findViewById(R.id.small_publish);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSmallPhoto = (ImageView) findViewById(R.id.smallPhoto);
        mSmallVideo = (ImageView) findViewById(R.id.smallVideo);
        mCabin = (TextView) findViewById(R.id.tv_cabin);
        mEditText = (EditText) findViewById(R.id.mEditText);
        setListeners();
        // Runs after getSavedInstance, so a topic group passed in the intent replaces a restored
        // one each time the activity is recreated, because the intent stays the same.
        dataTransform();

    }

    /**
     * Copies each field of the TopicGroup extra into a RiceBallSearchGroupItemInfo, because
     * publishing and the uploaders take that type. It reuses a restored object if there is one,
     * shows the group name as selected and marks a group as chosen.
     */
    private void dataTransform() {
        PostDetailInfo.TopicGroup mTopicGroup = getIntent().getParcelableExtra(KEY_VALUE_FROM_RICE_BALL);
        if (mTopicGroup != null) {
            if (mRiceBallGroupItemInfo == null) {
                mRiceBallGroupItemInfo = new RiceBallSearchGroupItemInfo();
            }
            mRiceBallGroupItemInfo.accountId = mTopicGroup.accountId;
            mRiceBallGroupItemInfo.categoryId = mTopicGroup.categoryId;
            mRiceBallGroupItemInfo.createTime = mTopicGroup.createTime;
            mRiceBallGroupItemInfo.groupFollowNum = mTopicGroup.groupFollowNum;
            mRiceBallGroupItemInfo.groupMasterId = mTopicGroup.groupMasterId;
            mRiceBallGroupItemInfo.groupStatus = mTopicGroup.groupStatus;
            mRiceBallGroupItemInfo.groupTopicNum = mTopicGroup.groupTopicNum;
            mRiceBallGroupItemInfo.id = mTopicGroup.id;
            mRiceBallGroupItemInfo.lastCreateTopicMemberId = mTopicGroup.lastCreateTopicMemberId;
            mRiceBallGroupItemInfo.lastCreateTopicTime = mTopicGroup.lastCreateTopicTime;
            mRiceBallGroupItemInfo.memberId = mTopicGroup.memberId;
            mRiceBallGroupItemInfo.topicGroupDesc = mTopicGroup.topicGroupDesc;
            mRiceBallGroupItemInfo.topicGroupImage = mTopicGroup.topicGroupImage;
            mRiceBallGroupItemInfo.topicGroupName = mTopicGroup.topicGroupName;
            mCabin.setText(mRiceBallGroupItemInfo.topicGroupName);
            mCabin.setSelected(true);
            isSelectRiceBall = true;
        }
    }

    /**
     * Reads back everything saveData wrote. isFillInText is not among the keys; it is recomputed
     * when setData puts the restored text back into the EditText.
     */
    private void getSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSelectedVideo = savedInstanceState.getBoolean(KEY_VIDEO_STATE);
            isSelectedPhoto = savedInstanceState.getBoolean(KEY_IMAGE_STATE);
            mPhotoFiles = savedInstanceState.getParcelableArrayList(KEY_IMAGE_FILES);
            mAlbumInfos = savedInstanceState.getParcelableArrayList(KEY_FILES);
            mVideoFiles = savedInstanceState.getParcelableArrayList(KEY_VIDEO_FILES);
            mRiceBallGroupItemInfo = savedInstanceState.getParcelable(KEY_RICE_BALL_INFO);
            isSelectRiceBall = savedInstanceState.getBoolean(KEY_RICE_BALL_STATE);
            mEditTextContent = savedInstanceState.getString(KEY_EDITTEXT_CONTENT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveData(outState);
    }

    private void saveData(Bundle outState) {
        outState.putBoolean(KEY_VIDEO_STATE, isSelectedVideo);
        outState.putBoolean(KEY_IMAGE_STATE, isSelectedPhoto);
        // mAlbumInfos is saved as it stands, including any trailing add tile, so the grid comes
        // back exactly as it was shown.
        outState.putParcelableArrayList(KEY_FILES, mAlbumInfos);
        outState.putParcelableArrayList(KEY_IMAGE_FILES, mPhotoFiles);
        outState.putParcelableArrayList(KEY_VIDEO_FILES, mVideoFiles);
        outState.putParcelable(KEY_RICE_BALL_INFO, mRiceBallGroupItemInfo);
        outState.putBoolean(KEY_RICE_BALL_STATE, isSelectRiceBall);
        outState.putString(KEY_EDITTEXT_CONTENT, mEditTextContent);
    }

    @Override
    protected void setListeners() {
        mEditText.addTextChangedListener(mWatcher);
        mBack.setOnClickListener(this);
        mSmallPhoto.setOnClickListener(this);
        mSmallVideo.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mCabin.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Three columns, matching the columnCount of both pickers and the modulo-3 spacing below.
        GridLayoutManager manager =
                new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // Either the restored list or a new empty one; the adapter keeps this same instance, so
        // later code clears and refills it instead of replacing it.
        if (mAlbumInfos == null) {
            mAlbumInfos = new ArrayList<>();
        }
        mAdapter = new ShowPhotoAdapter(this, mAlbumInfos);
        mRecyclerView.setAdapter(mAdapter);
        PhotoSpacingItemDecoration photoSpacingItemDecoration = new PhotoSpacingItemDecoration();
        photoSpacingItemDecoration.setItemOffsetsListener(new PhotoSpacingItemDecoration.PhotoSpacingCallback() {
            @Override
            public void onItemOffset(RecyclerView parent, Rect outRect, View view) {
                // Maps each cell to its column using the one-based position modulo 3. For example,
                // adapter position 4 gives 5, and 5 % 3 = 2, so it is the middle column with an
                // 8dp left offset. Position 2 gives 3 % 3 = 0, the right column, with 2dp.
                int position = parent.getChildAdapterPosition(view) + 1;
                int i = position % 3;
                if (i == 1) {
                    outRect.left = DisplayUtils.dp2px(parent.getContext(), 15);
                } else if (i == 2) {
                    outRect.left = DisplayUtils.dp2px(parent.getContext(), 8);
                } else {
                    outRect.left = DisplayUtils.dp2px(parent.getContext(), 2);
                }
            }
        });
        mRecyclerView.addItemDecoration(photoSpacingItemDecoration);
        mAdapter.setOnItemListener(this);
        mUploadVideo = new UploadVideo(this, new ArcDialogFragment(), getSupportFragmentManager());
        mUploadImage = new UploadImage(this, new ArcDialogFragment(), getSupportFragmentManager());

        // The watcher is attached in setListeners, so this setText also runs afterTextChanged,
        // which sets isFillInText from the restored text.
        mEditText.setText(mEditTextContent == null?"":mEditTextContent);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.publish:
                handlePublish();
                break;
            case R.id.tv_cabin:
                goSelectRiceBall();
                break;
            case R.id.smallPhoto:
                // Photos and a video can't both be attached. Choosing the other kind asks first
                // whether to drop the current attachment.
                if (isSelectedVideo) {
                    toShowDialog(IMAGE);
                    return;
                }
                accretionPhoto();
                break;
            case R.id.smallVideo:
                if (isSelectedPhoto) {
                    toShowDialog(VIDEO);
                    return;
                }
                accretionVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the group search screen; its result arrives in onActivityResult under the same request
     * code.
     */
    private void goSelectRiceBall() {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivityForResult(intent, AppVariable.ACTION_SEARCH_ACTIVITY);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * On confirm, clears the shown grid and the file list of the kind being replaced, resets that
     * flag and then opens the picker for the requested kind. For example, type VIDEO empties
     * mPhotoFiles, sets isSelectedPhoto to false and calls accretionVideo.
     */
    private void toShowDialog(final int type) {
        String content = "照片、视频只能选择一种附件类型上传哦~要删除当前已选附件吗？";
        String title = "温馨提示";

        final CommonFragment commonFragment = CommonFragment.newInstance(title, content);
        commonFragment.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlbumInfos.clear();
                switch (type) {
                    case VIDEO:
                        mPhotoFiles.clear();
                        isSelectedPhoto = false;
                        accretionVideo();
                        break;
                    case IMAGE:
                        mVideoFiles.clear();
                        isSelectedVideo = false;
                        accretionPhoto();
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        commonFragment.show(getSupportFragmentManager(), "commonFragment");
    }


    /**
     * Validation order is text first, then group. isFillInText is false both for empty text and
     * for text under 3 characters, so the trimmed text is checked again to choose the message. The
     * upper limit counts trimmed characters, so 1001 characters are rejected.
     */
    private void handlePublish() {
        if (!isFillInText) {
            if (mEditText.getText().toString().trim().equals("")) {
                ViewUtils.showToast(this, "先写点什么吧", Toast.LENGTH_SHORT);
            } else {
                ViewUtils.showToast(this, "内容不能少于3个汉字", Toast.LENGTH_SHORT);
            }
            return;
        } else if (mEditText.getText().toString().trim().length() > 1000){
            ViewUtils.showToast(this,"内容在1000个汉字以内",Toast.LENGTH_SHORT);
            return;
        }
        if (!isSelectRiceBall) {
            ViewUtils.showToast(this, "请选择米团", Toast.LENGTH_SHORT);
        } else {
            // These checks are independent, but the confirm dialog keeps at most one attachment
            // kind selected. Text-only publishing runs only when neither flag is set.
            if (isSelectedVideo) {
                Log.e("videoInfo", new Gson().toJson(mVideoFiles));
                mUploadVideo.startUpload(mVideoFiles, mRiceBallGroupItemInfo,mEditTextContent);
            }
            if (isSelectedPhoto) {

                try {
                    mUploadImage.startUploadImage(mPhotoFiles, VIDEO, mRiceBallGroupItemInfo,mEditTextContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (!isSelectedVideo && !isSelectedPhoto) {
                publishTextPost();
            }

        }

    }

    /**
     * 发布不包含图片和视频的文字帖子
     */
    private void publishTextPost() {
        // Sends the text, group category and group id to the "saveTopic" endpoint with a loading
        // dialog. On success it shows a toast and closes the screen.
        String url = "saveTopic";
        getJsonParams();

        HttpRequest.request(url, 1, getJsonParams(), new LoadingDialog(this).setmMessage("发表中...")
                , NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
                    @Override
                    public void onSucceed(BaseResult<String> result) {
                        ViewUtils.showToast(NewPostActivity.this, "发布成功", Toast.LENGTH_SHORT);
                        finish();
                    }
                });


    }

    /**
     * Builds the request body for a text-only post. Both ids are sent as strings, and topicTitle
     * is the trimmed text kept by the watcher. It dereferences mRiceBallGroupItemInfo, so it is
     * only reached after a group has been chosen.
     */
    private JSONObject getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicCateId", "" + mRiceBallGroupItemInfo.categoryId);
            jsonObject.put("topicGroupId", "" + mRiceBallGroupItemInfo.id);
            jsonObject.put("topicTitle", mEditTextContent);
            jsonObject.put("mediaType", "txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Opens the video picker with a limit of one and the current video pre-checked. An accepted
     * result replaces mVideoFiles and the grid.
     */
    private void accretionVideo() {
        Album.video(this)
                .multipleChoice()
                .columnCount(3)
                .selectCount(1)
                .camera(true)
                .checkedList(mVideoFiles)
                .widget(Widget.newDarkBuilder(this).title("新建帖子").build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // Only the first file is checked because the picker allows one video; an
                        // empty result or a size over 100 MB is rejected and the earlier selection
                        // stays as it was.
                        if (result.isEmpty()) {
                            return;
                        }
                        // The size is converted by FileUnit.formatBit to the "M" unit and compared
                        // with 100. For example, a value of 150 shows the toast and keeps the
                        // earlier selection.
                        float value = FileUnit.formatBit(result.get(0).getSize(), "M");
                        Log.e("视频大小", "" + value);
                        if (value > 100) {
                            ViewUtils.showToast(NewPostActivity.this, "视频不能大于100M", Toast.LENGTH_SHORT);
                            return;
                        }
                        mVideoFiles = result;
                        isSelectedVideo = true;
                        handerVideo(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Replaces the grid with a single video item; there is no add tile for video.
     */
    private void handerVideo(ArrayList<AlbumFile> result) {
        if (mAlbumInfos == null) {
            mAlbumInfos = new ArrayList<>();
        }
        mAlbumInfos.clear();
        AlbumInfo albumInfo = new AlbumInfo();
        AlbumFile albumFile = result.get(0);
        albumInfo.setAlbumFile(albumFile);
        albumInfo.setType(AppVariable.VIDEO);
        mAlbumInfos.add(albumInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the image picker for up to nine images with the current ones pre-checked, so the
     * returned list is the whole new selection, not an addition.
     */
    private void accretionPhoto() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(9)
                .checkedList(mPhotoFiles)
                .widget(Widget.newDarkBuilder(this).title("新建帖子").build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // The result always replaces mPhotoFiles, but the flag is only set when
                        // something came back; an empty result leaves it as it was.
                        mPhotoFiles = result;
                        if (result.size() != 0) {
                            isSelectedPhoto = true;
                        }
                        Log.e("ImageSize", new Gson().toJson(result));
                        handerPhoto(result);

                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    // 照片列表后追加一个类型为 22 的"添加"项，选满 9 张时不追加
    private void handerPhoto(@NonNull ArrayList<AlbumFile> result) {
        // Rebuilds the grid from the full selection. Image items come first, in the same order as
        // mPhotoFiles, so a grid index is also an index into mPhotoFiles. For example, 4 photos
        // give 4 image items plus the add tile (5 items), 9 photos give 9 items, and 0 give an
        // empty grid.
        if (mAlbumInfos == null) {
            mAlbumInfos = new ArrayList<>();
        }
        if (!result.isEmpty()) {
            Log.e("handerPhoto", result.get(0).getPath());
        }

        mAlbumInfos.clear();
        for (AlbumFile mAlbumFile : result) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setAlbumFile(mAlbumFile);
            albumInfo.setType(AppVariable.IMAGE);
            mAlbumInfos.add(albumInfo);
        }
        if (result.size() > 0 && result.size() < 9) {
            AlbumInfo addInfo = new AlbumInfo();
            addInfo.setType(AppVariable.ADD_IMAGE);
            mAlbumInfos.add(addInfo);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void deletePhoto(int position) {
        // Both lists are shortened at the same index, which relies on the image items preceding
        // the add tile.
        mAlbumInfos.remove(position);
        mPhotoFiles.remove(position);

        int countItem = 1;
        // A size of 1 here means only the add tile is left after removing the last photo. The tile
        // is dropped too and two items are reported removed. For example, with one photo plus the
        // tile, deleting position 0 calls notifyItemRangeRemoved(0, 2).
        if (mAlbumInfos.size() == 1) {
            mAlbumInfos.clear();
            countItem++;
        }
        mAdapter.notifyItemRangeRemoved(position, countItem);
        // With nine photos there is no add tile. After deleting one, 8 items remain and the last
        // is an image, so the tile is appended at index 8 to allow adding again.
        if (mAlbumInfos.size() == 8 && mAlbumInfos.get(mAlbumInfos.size() - 1).getType() != AppVariable.ADD_IMAGE) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setType(AppVariable.ADD_IMAGE);
            mAlbumInfos.add(albumInfo);
            mAdapter.notifyItemInserted(mAlbumInfos.size() - 1);
        }
        if (mPhotoFiles.size() == 0) {
            isSelectedPhoto = false;
        }
    }

    /**
     * Only the video uploader takes pause, resume and stop; both uploaders are told about destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUploadVideo != null)
            mUploadVideo.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUploadVideo != null)
            mUploadVideo.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mUploadVideo != null)
            mUploadVideo.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploadVideo != null)
            mUploadVideo.onDestroy();
        if (mUploadImage != null) {
            mUploadImage.onDestroy();
        }
    }

    @Override
    public void addPhoto() {
        accretionPhoto();
    }

    /**
     * The grid holds the single video at index 0 in both lists, so removing by position empties
     * the selection and allows photos again.
     */
    @Override
    public void deleteVideo(int position) {
        isSelectedVideo = false;
        mVideoFiles.remove(position);
        mAlbumInfos.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    public void photoPreview(int position, ImageView mImageView) {
        // The browser gets every selected photo path plus the tapped one. It reads the path from
        // mAlbumInfos, which is valid because image items share their index with mPhotoFiles.
        String[] images = new String[mPhotoFiles.size()];
        for (int i = 0; i < mPhotoFiles.size(); i++) {
            images[i] = mPhotoFiles.get(i).getPath();
        }
        Intent intent = new Intent();
        intent.putExtra("imageUrls", images);
        String curImageUrl = mAlbumInfos.get(position).getAlbumFile().getPath();
        intent.putExtra("curImageUrl", curImageUrl);
        intent.setClass(this, PhotoBrowserActivity.class);
        startActivity(intent);
        // Zero resource ids turn off the transition animation for the browser.
        overridePendingTransition(0, 0);
    }

    @Override
    public void videoPreview(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        AlbumInfo albumInfo = mAlbumInfos.get(position);
        Uri videoUri = Uri.parse(albumInfo.getAlbumFile().getPath());
        intent.setDataAndType(videoUri, "video/*");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with data are used; a cancelled search keeps the current group
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_SEARCH_ACTIVITY:
                    if (data != null) {
                        mRiceBallGroupItemInfo = data.getParcelableExtra("key_search_return_data");
                        mCabin.setText(mRiceBallGroupItemInfo.topicGroupName);
                        mCabin.setSelected(true);
                        isSelectRiceBall = true;
                    }
            }
        }
    }

    //监控文字变化,至少3个字才算已填写
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the trimmed text, which is what publishing sends as topicTitle. The
            // 3-character threshold means "ab" leaves isFillInText false and "abc" sets it true.
            mEditTextContent = mEditText.getText().toString().trim();
            if (mEditTextContent == null || mEditTextContent.length() < 3) {
                isFillInText = false;
                return;
            }
            isFillInText = true;
        }
    };
}
