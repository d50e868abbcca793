/*
 * Profile-completion step of registration for the phone number passed in KEY_PHONE. The complete
 * button stays disabled until a sex is chosen, a nickname is entered and a password of at least 6
 * trimmed characters is typed; the birthday and avatar are optional. On completion, a picked
 * avatar is uploaded first through UpLoadHeaderImage, and onUpdateHeaderListener then sends the
 * register request with the uploaded path. Without an avatar, sendData runs at once with no image.
 * A successful register stores the account, reports sign-in and finishes with RESULT_OK.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing UpdateHeaderListener lets the finished avatar upload trigger sendData.
 */
public class PerfectActivity extends BaseAppActivity implements View.OnClickListener, UpLoadHeaderImage.UpdateHeaderListener{

    public static final String KEY_PHONE = "key_phone";

    private EditText niceName, password;
    private RadioGroup sexGroup;
    private TextView clickBirth, completeBtn;
    private ImageView headerImage;
    private View addHeaderImage;
    /**
     * Birthday in seconds since the epoch. -1 means none was picked, and the birth field is then
     * left out of the request.
     */
    private long birthTime = -1;
    /**
     * Stays 0 until a radio button is checked, then becomes 1 or 2.
     */
    private int defaultSex = 0;
    /**
     * These three flags are kept up to date by the listeners and combined by setCompleteState.
     */
    private boolean isSelectSex = false;
    private boolean isWriteNiceName = false;
    private boolean isWritePassWord = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The number is sent unchanged as telephone in the register request and is also passed to
        // the avatar upload.
        telephone = getIntent().getStringExtra(KEY_PHONE);
        ((TextView)findViewById(R.id.message_title)).setText("完善个人信息");
        clickBirth = (TextView)findViewById(R.id.clickBirth);
        headerImage = (ImageView)findViewById(R.id.headerImage);
        addHeaderImage = findViewById(R.id.addHeaderImage);
        niceName = (EditText) findViewById(R.id.niceName);
        sexGroup = (RadioGroup) findViewById(R.id.sexGroup);
        password = (EditText) findViewById(R.id.password);
        completeBtn = (TextView)findViewById(R.id.completeBtn);

        // Must exist before setListeners, which registers this activity as its listener.
        mUploadImage = new UpLoadHeaderImage(this, new ArcDialogFragment(), getSupportFragmentManager());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        clickBirth.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        // Runs after setOnClickListener, which made the button clickable, so the button starts
        // grey and unclickable because all three flags are false.
        setCompleteState();
        addHeaderImage.setOnClickListener(this);
        mUploadImage.setOnUpdateHeaderListener(this);

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than sexMan counts as 2.
                defaultSex = i == R.id.sexMan?1:2;

                isSelectSex = true;
                setCompleteState();

            }
        });

        niceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                isWriteNiceName = editable.toString().trim().length()>0;

                setCompleteState();
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Same 6-character minimum as the password rule on the login screen, measured
                // after trimming.
                isWritePassWord = editable.toString().trim().length()>=6;

                setCompleteState();
            }
        });

    }

    private void setCompleteState(){
        boolean isAllIsWrite = isSelectSex && isWriteNiceName && isWritePassWord;
        completeBtn.setClickable(isAllIsWrite);
        ((GradientDrawable)completeBtn.getBackground()).setColor(Color.parseColor(isAllIsWrite?"#58bd53":"#b8b8b8"));
    }

    @Override
    protected void setData() {
        // mPhotoFiles is created here, and update() and accretionPhoto() both dereference it.
        mPhotoFiles = new ArrayList<AlbumFile>();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.completeBtn:
                update();
                break;
            case R.id.addHeaderImage:
                accretionPhoto();
                break;
            case R.id.clickBirth:
                pop();

                break;
        }
    }

    private void update(){
        // Only the first picked file is uploaded. In that case registration continues in
        // onUpdateHeaderListener, not here.
        if(mPhotoFiles.size()>0){
            try {
                mUploadImage.upload(mPhotoFiles.get(0),telephone,10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            sendData(null);
    }

    private void pop(){
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                clickBirth.setText(getTime(date));
                // Stored in seconds: 1500000000123 ms becomes 1500000000.
                birthTime = date.getTime()/1000;
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        // The picker always opens on today, not on a previously chosen birthday.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // This formatted text is only shown on screen; the request uses birthTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    //RefreshHeader

    /*************************************************************changeHeaderImage*******************************************************************/
    private ArrayList<AlbumFile> mPhotoFiles;
    private UpLoadHeaderImage mUploadImage;
    private String telephone;

    private void accretionPhoto() {
        // With a limit of one image and the current list pre-checked, a new pick replaces the
        // earlier one. The camera may also be used.
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .checkedList(mPhotoFiles)
                .widget(Widget.newDarkBuilder(this).title("选择头像").build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // The selection is replaced wholesale. The preview is drawn only if
                        // something was picked, and cancelling leaves the earlier choice
                        // untouched.
                        mPhotoFiles.clear();
                        mPhotoFiles.addAll(result);
                        if(result.size()>0){
                            Glide.with(PerfectActivity.this)
                                    .load(result.get(0).getPath())
                                    .asBitmap()
                                    .centerCrop()
                                    .into(headerImage);
                        }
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
    public void onUpdateHeaderListener(UploadImage.RequestInfo info) {
        // The image address is built as prefix + "/" + name.
        sendData(info.picPrefix + "/" + info.name);
    }

    //UpdateMember

    /**
     * 提交注册信息
     * @param imageUrl 头像地址，没有上传头像时为 null
     */
    private void sendData(String imageUrl) {

        // Posts the JSON from createUpdateMemberParams under the register action.
        HttpRequest.request("register", 1, createUpdateMemberParams(imageUrl),
                new LoadingDialog(PerfectActivity.this).setmMessage("注册中..."), NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<AppLoginInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<AppLoginInfo> t) {
                        // Stores the reply in the same order as the login screen: debug user
                        // first, then app data, then the analytics sign-in.
                        NewsConfig.setDebugUser(PerfectActivity.this,JsonUtils.toJson(t.data));
                        SharedPreferencesUtil.initAppData(t, PerfectActivity.this);
                        MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    /**
     * 生成注册请求参数：flag 与 member{imageUrl,birth,memberName,password,sex,telephone}
     */

    private JSONObject createUpdateMemberParams(String imageUrl) {

        JSONObject json = new JSONObject();
        JSONObject object;
        try {
            // flag is always 0. imageUrl and birth are added only when present, while the name,
            // password, sex and telephone are always sent.
            json.put("flag", 0);
            object = new JSONObject();
            if(imageUrl!=null)
                object.put("imageUrl", imageUrl);
            if(birthTime != -1)
                object.put("birth", birthTime);

            object.put("memberName", niceName.getText().toString().trim());
            object.put("password", password.getText().toString().trim());
            object.put("sex", defaultSex);
            object.put("telephone", telephone);
            json.put("member", object);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned and sent.
            e.printStackTrace();
        }

        return json;

    }

    @Override
    protected int setRes() {
        return R.layout.activity_perfect;
    }
}
