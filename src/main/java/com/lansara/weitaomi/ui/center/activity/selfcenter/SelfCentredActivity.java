/*
 * Shows and changes the user's avatar and gathers profile changes into a Bundle that is returned
 * to the caller. Tapping the avatar opens an album picker limited to one image, and a choice sets
 * isUpDateImageUrl. onResume then uploads that file through UpLoadHeaderImage, keyed by the phone
 * number or the WeChat union id. The upload callback posts the new path to "updateMember". On
 * success it updates UserModel and preferences, reloads the image and puts the URL into the
 * bundle. finish attaches the bundle, which may also hold nickname and sex changes written by
 * SelfBottomFragment, only if something created it.
 */
package com.lansara.weitaomi.ui.center.activity.selfcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.newslogin.SelectSexActivity;
import com.lansara.weitaomi.ui.center.activity.newslogin.UpLoadHeaderImage;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.utils.ViewUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfCentredActivity extends BaseAppActivity implements View.OnClickListener, SelfBottomFragment.Result, UpLoadHeaderImage.UpdateHeaderListener {

    private View back;
    /**
     * Created on first use by onBundle; while it is still null, finish sets no result.
     */
    private Bundle bundle;
    /**
     * Picked files; they are also passed as checkedList so the picker shows the current choice,
     * and they are cleared once the upload reports back.
     */
    private ArrayList<AlbumFile> mPhotoFiles;
    private CircleTextImageView image;
    private UpLoadHeaderImage mUploadImage;
    /**
     * Prefix prepended to the uploaded path to form the stored avatar URL.
     */
    private static final String UP_YUN_PREFIX = "http://cdn.image-host.example";
    public static final String KEY_HEADER_IMAGE = "key_header_image";
    public static final String KEY_SEX = "key_sex";
    /**
     * Set when the picker returns an image and cleared in onResume, so the upload starts once this
     * activity is back in front after the picker.
     */
    private boolean isUpDateImageUrl = false;


    @Override
    protected void initView(Bundle savedInstanceState) {

        back = findViewById(R.id.message_back_pre);
        ((TextView) findViewById(R.id.message_title)).setText(getString(R.string.InformationTitle));
        image = (CircleTextImageView) findViewById(R.id.image);
        mUploadImage = new UpLoadHeaderImage(this, new ArcDialogFragment(), getSupportFragmentManager());
        mUploadImage.setOnUpdateHeaderListener(this);
        mPhotoFiles = new ArrayList<>();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        back.setOnClickListener(this);
        image.setOnClickListener(this);
    }

    @Override
    protected void setData() {

        // Loads the current avatar URL, falling back to the default drawable while loading or on
        // error; it is called again after an avatar change to show the new image.
        Glide.with(this)
                .load(UserModel.NEW_IMAGEURL)
                .asBitmap()
                .placeholder(R.drawable.center_header_default_image)
                .error(R.drawable.center_header_default_image)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.message_back_pre:

                finish();
                break;

            case R.id.image:

                accretionPhoto();
                break;

        }


    }

    private void accretionPhoto() {

        // multipleChoice is capped by selectCount(1), so at most one image or camera shot comes
        // back, shown in three columns.
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .checkedList(mPhotoFiles)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title(getString(R.string.photoAlbum))
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // The list is cleared before adding, so an empty result leaves no file and
                        // leaves the flag unchanged.
                        mPhotoFiles.clear();
                        if (result.size() == 0) return;
                        mPhotoFiles.addAll(result);
                        isUpDateImageUrl = true;

                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {


                    }
                })
                .start();
    }


    @Override
    protected int setRes() {
        return R.layout.activity_self_centred;
    }

    @Override
    public void finish() {

        // A result is set only when some change created the bundle; the new nickname, sex or
        // avatar URL then reaches the caller as extras with RESULT_OK.
        if (bundle != null) {

            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public Bundle onBundle() {

        // SelfBottomFragment and this activity both write into this single bundle.
        if (bundle == null)

            bundle = new Bundle();

        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isUpDateImageUrl) {//上传图片

            if (mPhotoFiles == null || mPhotoFiles.size() == 0)
                return;

            // Cleared before uploading so that a later onResume does not upload the same file
            // again.
            isUpDateImageUrl = false;

            String key = null;
            // The phone number is used as the upload key when present; otherwise the WeChat union
            // id is used.
            if (UserModel.NEW_TELEPHONE == null || UserModel.NEW_TELEPHONE.equals(""))
                key = UserModel.WX_UNIONID;
            else
                key = UserModel.NEW_TELEPHONE;

            try {
                mUploadImage.upload(mPhotoFiles.get(0), key, 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onUpdateHeaderListener(UploadImage.RequestInfo info) {

        // Emptied so the next picker opens with nothing checked.
        mPhotoFiles.clear();

        try {
            // Sends the path built as picPrefix + "/" + name; for example, "/head" and "a.jpg"
            // give "/head/a.jpg". The full URL adds UP_YUN_PREFIX in front.
            setHeaderImageUrl(info.picPrefix + "/" + info.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Called by SelfBottomFragment after the sex editor returns.
     */
    public void setSexReturnIntent(String sex) {

        onBundle().putString(KEY_SEX, sex);
    }

    /**
     * Posts the relative path as "imageUrl". On success it stores UP_YUN_PREFIX plus that path in
     * UserModel, reloads the avatar through setData and saves the URL under "news_imageUrl". It
     * also puts the URL in the bundle under KEY_HEADER_IMAGE so finish returns it.
     */
    private void setHeaderImageUrl(final String imageUrl) throws JSONException {

        JSONObject json = new JSONObject();

        json.put("imageUrl", imageUrl);


        HttpRequest.request("updateMember", 1, json, new LoadingDialog(this).setmMessage(getString(R.string.step_uploading)), NET_TYPE.POST, this, new HttpCallBack<BaseResult<SelectSexActivity.SexInfo>>() {
            @Override
            public void onSucceed(BaseResult<SelectSexActivity.SexInfo> data) {

                ViewUtils.showToast(SelfCentredActivity.this, getString(R.string.header_image_setting), Toast.LENGTH_SHORT);
                UserModel.NEW_IMAGEURL = UP_YUN_PREFIX + imageUrl;
                setData();
                SharedPreferencesUtil.singleSave(SelfCentredActivity.this, new String[]{"news_imageUrl"}, new String[]{UP_YUN_PREFIX + imageUrl});

                onBundle().putString(KEY_HEADER_IMAGE, UP_YUN_PREFIX + imageUrl);

            }
        });


    }


}
