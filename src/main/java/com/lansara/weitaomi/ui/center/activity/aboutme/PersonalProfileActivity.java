/*
 * Shows the member's avatar, nickname and birthday from UserModel statics and sends each row to a
 * sub-screen, whose replies all come back through onActivityResult. Changing the avatar is a chain
 * of activity results: the picker's result code chooses camera or album, a permission request
 * launches the capture, the photo goes to a crop step, and the cropped bitmap is encoded in Base64
 * and posted to the server. Nickname and avatar changes set flags in one shared bundle returned
 * with RESULT_OK, so a caller sees both if both changed. The birthday can be set only once; a
 * value other than "0" hides the tip and stops the birthday screen from reopening.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.BirthdayActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ChangePasswordActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.SelectPicPopupWindowActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.PhotoUtil;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener{
    private CircleTextImageView ctiv_image;
     private ImageView  birthdayTip;
     private TextView mNiceName,mBirthday;
    /**
     * Shared by the nickname and avatar branches. Flags build up in it, so after both changes the
     * returned bundle holds isChangeNickname and isChangeImage, both true.
     */
    private Bundle bundle = new Bundle();
    /**
     * The same intent is reused for every setResult call, so the latest call carries every flag
     * set so far.
     */
    private Intent returnData = new Intent();
    //拍照和裁剪
    private static final int CODE_GALLERY_REQUEST = 1000;
    /**
     * These codes and REQUEST_SLEECT (1000 to 1003) are all different, which lets onActivityResult
     * tell the gallery, camera, crop and picker replies apart.
     */
    private static final int CODE_CAMERA_REQUEST = 1001;
    private static final int CODE_CROP_REQUEST = 1002;
    /**
     * The camera branch later rebuilds photo_path/mCameraName to find the captured photo, so this
     * name must match the one passed to PhotoUtil.getPhotoUri.
     */
    private String mCameraName = "image.jpg";//拍照名称
    private String mCropName = "image.jpg";//裁剪后的名称
    public static final String photo_path = FileUtils.EXT_STO_DIR + "/camera";
    /**
     * Set from the gallery or camera result and passed as the source of the crop.
     */
    private Uri cameraUri; //相机URI
    /**
     * Returned by PhotoUtil.startPhotoZoom and opened in the CODE_CROP_REQUEST branch to read the
     * cropped image.
     */
    private Uri mZoomUri; //裁剪的URI
    public static final int REQUEST_SLEECT = 1003;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);

        // initView must run first, because setHeadImage and handleBirth write into the views it
        // looks up.
        initView();
        setListeners();
        setHeadImage();
        handleBirth();
    }

    //处理头像
    private void setHeadImage() {
        // Loads UserModel.NEW_IMAGEURL into the round view and shows the default head image while
        // loading and on error; DiskCacheStrategy.ALL keeps both the source and the resized result
        // on disk.
        Glide.with(this)
                .load(UserModel.NEW_IMAGEURL)
                .placeholder(R.mipmap.head_portrait)
                .error(R.mipmap.head_portrait)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop()
                .into(ctiv_image);
    }

    //生日
    private void handleBirth() {
        // "0" marks a birthday that is not set, and then nothing changes here. Any other value is
        // formatted as yyyy-MM-dd with a suffix marking it unchangeable, and the tip icon is
        // hidden.
        if (!UserModel.NEW_BIRTH.equals("0")){
            birthdayTip.setVisibility(View.GONE);
            mBirthday.setText(TimeUtil.getTimeStamp2Date(UserModel.NEW_BIRTH,"yyyy-MM-dd")+"(不可修改)");
        }
    }

    private void setListeners(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_head_portrait).setOnClickListener(this);
        findViewById(R.id.rl_IFNickname).setOnClickListener(this);
        findViewById(R.id.rl_IFChangingPasswords).setOnClickListener(this);
        findViewById(R.id.rl_IFBirthday).setOnClickListener(this);
        findViewById(R.id.rl_IFShippingAddress).setOnClickListener(this);

    }

    /**
     * Looks up the views and fills the nickname from UserModel.NEW_MEMBERNAME; the birthday text
     * is filled later by handleBirth.
     */
    private void initView() {
        mNiceName = (TextView) findViewById(R.id.mNiceName);
        mNiceName.setText(UserModel.NEW_MEMBERNAME);
        mBirthday = (TextView) findViewById(R.id.mBirthday);

        TextView centerTitle = (TextView)findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.InformationTitle);
        ctiv_image = (CircleTextImageView) findViewById(R.id.ctiv_image);
        birthdayTip = (ImageView) findViewById(R.id.birthdayTip);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_head_portrait: //调整头像
                // The picker replies under REQUEST_SLEECT, and its result code (RESULT_CAMERA or
                // RESULT_ALBUM) chooses the source.
                startActivityForResult(new Intent(PersonalProfileActivity.this,SelectPicPopupWindowActivity.class),REQUEST_SLEECT);
                break;
            case R.id.rl_IFNickname:  //修改昵称
                startActivityForResult( new Intent(PersonalProfileActivity.this,ModifyNicknameActivity.class),ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE);
                break;
            case R.id.rl_IFChangingPasswords:  //修改密码
                startActivity(new Intent(PersonalProfileActivity.this,ChangePasswordActivity.class));
                break;
            case R.id.rl_IFBirthday: //设置生日
                // Opens the birthday screen only while no birthday is set; after that, tapping the
                // row does nothing.
                if (UserModel.NEW_BIRTH.equals("0")){
                    Intent intent = new Intent();
                    intent.setClass(PersonalProfileActivity.this, BirthdayActivity.class);
                    startActivityForResult(intent, BirthdayActivity.BIRTHDAY_REQUESTCODE);
                }
                break;
            case R.id.rl_IFShippingAddress: //设置收货地址
                // Opens the address screen through the action held in AppInfo, with the isCredit
                // extra set to 0.
                startActivity(new Intent(PersonalProfileActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit",0));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply from any screen, whether picker, camera, gallery, crop or sub-screen,
        // stops here, so no branch below ever sees RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED)
            return;

        switch (requestCode) {
            case REQUEST_SLEECT:
                switch (resultCode) {
                    case SelectPicPopupWindowActivity.RESULT_CAMERA: //拍照
                        // Asks PermissionManager for camera and storage access. The Runnable holds
                        // the capture into photo_path/mCameraName, and its reply comes back as
                        // CODE_CAMERA_REQUEST.
                        PermissionManager.getInstances().requestPermission(
                                20,
                                new String[]{Manifest.permission.CAMERA,
                                           Manifest.permission.WRITE_EXTERNAL_STORAGE,
                               Manifest.permission.READ_EXTERNAL_STORAGE
                                 },
                             new Runnable() {
                            @Override
                            public void run() {
                                //调用相机拍照
                                PhotoUtil.takePhoto(
                                        PhotoUtil.getPhotoUri(mCameraName, PersonalProfileActivity.this, photo_path),
                                        PersonalProfileActivity.this, CODE_CAMERA_REQUEST);
                            }
                        }, null, this);

                        break;
                    case SelectPicPopupWindowActivity.RESULT_ALBUM: //相册
                        // The album only needs storage access, not the camera. Its reply comes
                        // back as CODE_GALLERY_REQUEST with the picked URI in data.
                        PermissionManager.getInstances().requestPermission(
                                20,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        PhotoUtil.takePictureFromAlum(
                                                PersonalProfileActivity.this, CODE_GALLERY_REQUEST);
                                    }
                                }, null, this);
                        //调用相册
                        break;
                }
                break;

            case ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE:  //昵称 (ModifyNicknameActivity answers RESULT_OK)
                // Reads UserModel.NEW_MEMBERNAME again instead of anything in data, so the label
                // shows whatever that static holds when the sub-screen returns.
                if (resultCode == RESULT_OK){
                    mNiceName.setText(UserModel.NEW_MEMBERNAME);
                    bundle.putBoolean("isChangeNickname", true);
                    returnData.putExtra("bundle", bundle);
                    setResult(RESULT_OK, returnData);
                }
                break;
            case BirthdayActivity.BIRTHDAY_REQUESTCODE: //生日
                // BirthdayActivity answers with BIRTHDAY_RESULTCODE (1) after a successful save.
                // handleBirth then sees the new NEW_BIRTH and locks the row.
                if (resultCode == BirthdayActivity.BIRTHDAY_RESULTCODE){
                    handleBirth();
                }
                break;
            case CODE_GALLERY_REQUEST:       //图库
                // Turns the picked content URI into a file path through FileUtils and wraps it as
                // a file URI for the crop. Both crop calls pass dimension x117 for width and
                // height, so the crop is square.
                File file = new File(FileUtils.getPath(this, data.getData()));
                cameraUri = Uri.fromFile(file);
                mZoomUri = PhotoUtil.startPhotoZoom(cameraUri, this,
                        photo_path, mCropName, getResources().getDimensionPixelOffset(R.dimen.x117),
                        getResources().getDimensionPixelOffset(R.dimen.x117),
                        CODE_CROP_REQUEST);
                break;
            case CODE_CAMERA_REQUEST:     // 照相
                // The camera wrote to photo_path/mCameraName, so the path is rebuilt here rather
                // than read from data.
                File file1 = new File(photo_path, mCameraName);
                cameraUri = Uri.fromFile(file1);
                mZoomUri = PhotoUtil.startPhotoZoom(cameraUri, this,
                        photo_path, mCropName, getResources().getDimensionPixelOffset(R.dimen.x117),
                        getResources().getDimensionPixelOffset(R.dimen.x117),
                        CODE_CROP_REQUEST);
                break;
            case CODE_CROP_REQUEST:  //裁剪大小   如果没有图片则为空
                // The stream is closed in finally whether decoding worked or not. A missing crop
                // file is only logged, and nothing is uploaded.
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(mZoomUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    uploadingImage(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    //上传图片
    private void uploadingImage(final Bitmap bitmap) {
        // The body holds the image as Base64 with every newline removed, plus the type "jpg". If a
        // put throws, the request still goes out with the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageFiles", SharedPreferencesUtil.bitmapToBase64(bitmap).replace("\n",""));
            jsonObject.put("imageType", "jpg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the endpoint name, a loading dialog and POST to HttpRequest; only the success
        // callback is handled here.
        HttpRequest.request(
                "modifyMemberHeadImage",
                1,
                jsonObject,
                new LoadingDialog(PersonalProfileActivity.this).setmMessage(R.string.dialogUploading),
                NET_TYPE.POST,
                this,
                new HttpCallBack<BaseResult<String>>() {
                    @Override
                    public void onSucceed(BaseResult<String> imageUrl) {
                        //显示图片
                        ctiv_image.setImageBitmap(bitmap);
                        //查找服务器保存的图片在news_imageUrl存起来
                        UserModel.NEW_IMAGEURL = imageUrl.data;
                        SharedPreferencesUtil.singleSave(PersonalProfileActivity.this, new String[]{"news_imageUrl"},
                                new String[]{imageUrl.data});
                        // Marks the avatar change in the shared bundle, so the caller gets it
                        // together with any earlier nickname flag.
                        bundle.putBoolean("isChangeImage", true);
                        returnData.putExtra("bundle", bundle);
                        setResult(RESULT_OK, returnData);
                        ViewUtils.showImageToast(PersonalProfileActivity.this, true, "修改成功");
                    }
                });
    }
}
