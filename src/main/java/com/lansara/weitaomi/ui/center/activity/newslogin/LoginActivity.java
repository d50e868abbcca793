/*
 * Phone login screen that works either with a texted verification code or with a password, and
 * that can also hand off to WeChat. Text watchers on the input fields call verify(), which enables
 * and colors the complete button. Clicking that button runs a second format check and then
 * login(), which posts the credentials and branches on isRegisterFinish in the reply. The
 * 120-second timer built in initView is started only after a code request succeeds, and it is
 * cancelled in onDestroy. onActivityReturn only raises isFinish, and the next onResume consumes
 * that flag by finishing with RESULT_OK.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.verification.PasswordUtil;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.widget.XEditText;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ResultInterface so the WeChat flow started from the wxLogon click can call back into
 * onActivityReturn and onSetSex.
 */
public class LoginActivity extends BaseAppActivity implements View.OnClickListener, ResultInterface{

    /**
     * LOGIN_POSSWORD makes login() send loginType "0" with the password, and LOGIN_VERIFY_NUMBER
     * makes it send "1" with the code.
     */
    public static enum LoginType {
        LOGIN_POSSWORD,LOGIN_VERIFY_NUMBER
    }

    private TextView register;
    private XEditText phoneEditText;
    private EditText verifyEditText;
    private TextView sentVerify;
    private XEditText passwordEditText;
    private TextView completeBtn;
    private TextView btnLoginType;
    private View wxLogon,phone_line,verify_line;
    private View verifyLayout;
    private View forgetPassword;
    /**
     * Starts in code mode. switchLoginType flips this, and verify() and login() read it to pick
     * the field and its minimum length.
     */
    private LoginType loginType = LoginType.LOGIN_VERIFY_NUMBER;

    /**
     * Deferred-finish flag: set by onActivityReturn, cleared and acted on by onResume.
     */
    private boolean isFinish = false;
    //更新状态
    @Override
    public void onActivityReturn(int i, int i1, Intent intent) {
        // The arguments are ignored. The screen is not closed here, only on the next onResume.
        isFinish = true;
    }

    @Override
    public void onSetSex() {
        // Uses the same request code as the isRegisterFinish == 0 branch of login(), so
        // onActivityResult finishes this screen when sex selection returns RESULT_OK.
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this,SelectSexActivity.class);
        startActivityForResult(intent,AppVariable.ACTION_SELECT_SEX_ACTIVITY);
    }


    protected void initView(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.message_title)).setText("登录");
        register = (TextView)findViewById(R.id.message_feedback);
        register.setText("注册");
        register.setTextColor(Color.parseColor("#58bd53"));
        phoneEditText = (XEditText) findViewById(R.id.phoneEditText);
        verifyEditText = (EditText) findViewById(R.id.verifyEditText);
        sentVerify = (TextView) findViewById(R.id.sentVerify);
        passwordEditText = (XEditText) findViewById(R.id.passwordEditText);
        completeBtn = (TextView) findViewById(R.id.completeBtn);
        btnLoginType = (TextView) findViewById(R.id.btnLoginType);
        wxLogon = findViewById(R.id.wxLogon);
        forgetPassword = findViewById(R.id.forgetPassword);
        phone_line = findViewById(R.id.phone_line);
        verify_line = findViewById(R.id.verify_line);
        verifyLayout = findViewById(R.id.verifyLayout);

        // Counts down 120 s in 1 s steps. The shown seconds use integer division, so 119400 ms
        // left displays 119.
        countDownTimer = new CountDownTimer(120*1000,1000) {
            @Override
            public void onTick(long l) {
                sentVerify.setTextColor(Color.parseColor("#b8b8b8"));
                sentVerify.setText("重发发送("+l/1000 + ")");
                // Re-disabled on every tick so the button stays unclickable while counting;
                // onFinish restores it.
                sentVerify.setClickable(false);
            }

            @Override
            public void onFinish() {
                sentVerify.setText("获取验证码 >");
                sentVerify.setClickable(true);
                sentVerify.setTextColor(Color.parseColor("#97d893"));
            }
        };
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        register.setOnClickListener(this);
        btnLoginType.setOnClickListener(this);
        wxLogon.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        sentVerify.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Underline turns green while the phone field has focus and grey otherwise.
                phone_line.setBackgroundColor(Color.parseColor(b?"#58bd53":"#b8b8b8"));
            }
        });
        phoneEditText.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                phoneEditText.setText("");
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // The send-code button only needs a non-empty trimmed number. The full number
                // format is checked by verify() and by the complete-button click.
                sentVerify.setTextColor(Color.parseColor(editable.toString().trim().length()>0?"#97d893":"#b8b8b8"));
                sentVerify.setClickable(editable.toString().trim().length()>0);
                // The clear icon appears only when there is text; tapping it triggers the
                // right-drawable listener above, which empties the field.
                phoneEditText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mobilephone,0,editable.toString().trim().length()>0?R.mipmap.btn_information_close:0,0);
                verify();
            }
        });


        verifyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                verify_line.setBackgroundColor(Color.parseColor(b?"#58bd53":"#b8b8b8"));
            }
        });
        verifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                verify();
            }
        });


        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The password field recolors verify_line as well, the same underline the code
                // field uses.
                verify_line.setBackgroundColor(Color.parseColor(b?"#58bd53":"#b8b8b8"));
            }
        });
        passwordEditText.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                // Selected is set from the input type before it is toggled, so it is true exactly
                // when leaving TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD for
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                passwordEditText.setSelected(passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Toggles between hidden and visible password types. The caret is moved back to
                // the end after each type change.
                if(passwordEditText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEditText.setSelection(passwordEditText.getText().length());
                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {

                // The eye icon is shown only when the field has text; its selector follows the
                // selected state set in the click handler.
                passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0,0,editable.toString().length()>0? R.drawable.password_show_or_hide_selector : 0,0);
                verify();
            }
        });
    }

    /**
     * Enables the complete button only when PhoneUtil.isMobileNO accepts the trimmed number and
     * the active field is long enough: a trimmed code of at least 4 characters, or a trimmed
     * password of at least 6. For example, a valid number with code "123" gives false, a grey,
     * unclickable button.
     */
    public void verify(){
        boolean isSuccess = PhoneUtil.isMobileNO(phoneEditText.getText().toString().trim());
        if(loginType == LoginType.LOGIN_VERIFY_NUMBER)
            isSuccess = isSuccess && verifyEditText.getText().toString().trim().length() >= 4;
        else
            isSuccess = isSuccess && passwordEditText.getText().toString().trim().length() >= 6;

        // The cast below requires the button background to be a GradientDrawable. Until the first
        // verify() call the button is still clickable, because setOnClickListener makes it so;
        // that is why onClick validates again.
        completeBtn.setClickable(isSuccess);
        ((GradientDrawable)completeBtn.getBackground()).setColor(Color.parseColor(isSuccess?"#58bd53":"#b8b8b8"));
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){

            case R.id.message_back_pre:
                finish();
                break;
            // message_feedback is the header's right label, retitled as register in initView. Its
            // result is handled in onActivityResult.
            case R.id.message_feedback:
                startActivityForResult(new Intent(this,RegisteredActivity.class),AppVariable.ACTION_REGISTERED_ACTIVITY);
                break;
            case R.id.sentVerify:
                sendVerificationCode();
                break;
            case R.id.completeBtn:
                boolean isSuccess;
                // Password mode uses the stricter PhoneUtil.verifyMobilePhoneNumber and
                // PasswordUtil checks rather than the ones in verify(). Code mode checks the
                // untrimmed code length and shows a toast when it is shorter than 4.
                if(loginType == LoginType.LOGIN_POSSWORD){
                    isSuccess = PhoneUtil.verifyMobilePhoneNumber(phoneEditText.getText().toString().trim()) && PasswordUtil.verificationPassword(passwordEditText.getText().toString().trim());
                } else {
                    if(verifyEditText.getText().toString().length()<4){
                        isSuccess = false;
                        ViewUtils.showToast(this,"验证码格式不正确",Toast.LENGTH_SHORT);
                    } else {
                        isSuccess = PhoneUtil.verifyMobilePhoneNumber(phoneEditText.getText().toString().trim());
                    }
                }

                if(isSuccess)
                    login();
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this,FindPasswordActivity.class));
                break;
            case R.id.btnLoginType:
                switchLoginType();
                break;
            case R.id.wxLogon:
                // Stores the target action and this activity in WXEntryActivity's static fields
                // before launching WeChat, so the callback can reach this screen.
                WXEntryActivity.mTargetClassAction = AppVariable.ACTION_LOGIN_WX;
                WXEntryActivity.listener = this;
                WXUtils.liftWeChat();
                break;
        }
    }

    /**
     * The button label names the mode being switched to, not the current one. verify() is rerun so
     * the complete button reflects the new mode's length rule instead of the old one.
     */
    private void switchLoginType(){
        if (loginType == LoginType.LOGIN_POSSWORD) {
            verifyLayout.setVisibility(View.VISIBLE);
            passwordEditText.setVisibility(View.GONE);
            btnLoginType.setText("密码登录>");
            loginType = LoginType.LOGIN_VERIFY_NUMBER;
        } else {
            verifyLayout.setVisibility(View.GONE);
            passwordEditText.setVisibility(View.VISIBLE);
            btnLoginType.setText("验证码登录>");
            loginType = LoginType.LOGIN_POSSWORD;
        }
        verify();
    }


    @Override
    protected int setRes() {
        return R.layout.activity_login;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag once, so a later resume does not finish the screen again.
        if(isFinish){
            setResult(RESULT_OK);
            isFinish = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if(countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }



    /********************************************************************RefreshCount****************************************************************/
    private CountDownTimer countDownTimer;

    /**
     * 获取验证码，成功后启动倒计时
     */
    private synchronized void sendVerificationCode(){
        // Sends type "11" with the trimmed number over GET. The number is not format-checked here,
        // only required to be non-empty by the button's clickable state.
        Map<String, String> map = new HashMap<String, String>();

        map.put("type","11");
        map.put("mobile",phoneEditText.getText().toString().trim());

        HttpRequest.request("getIdentifyCodeAction", 1, map,
                new LoadingDialog(this), NET_TYPE.GET, this,
                new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData t) {
                        // The countdown starts only when the request succeeds; a failed request
                        // leaves the button available.
                        countDownTimer.start();
                    }
                });
    }


    /**
     * 登录
     */
    private synchronized void login(){

        Map<String, String> map = new HashMap<String, String>();
        // String concatenation binds tighter than ?:, so "1"+"" is just "1" and the value is
        // always "0" or "1".
        map.put("loginType",loginType == LoginType.LOGIN_POSSWORD?"0":"1"+"");
        map.put("mobileOrName",phoneEditText.getText().toString().trim());
        // One password parameter carries either the password or the verification code, depending
        // on the mode.
        map.put("password",loginType == LoginType.LOGIN_POSSWORD?passwordEditText.getText().toString().trim():verifyEditText.getText().toString().trim());
        HttpRequest.request("login", 2, map,
                new LoadingDialog(this).setmMessage(R.string.logging), NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<AppLoginInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<AppLoginInfo> t) {
                        // The reply is read as follows: -1 means the account is unknown and only a
                        // toast is shown; 0 means the account is saved and sex selection is
                        // opened; any other value means the account is saved and the screen
                        // finishes with RESULT_OK.
                        if(t.data.isRegisterFinish == -1)
                            ViewUtils.showToast(LoginActivity.this,"此账号未注册",Toast.LENGTH_SHORT);
                        else if(t.data.isRegisterFinish == 0) {
                            // The reply is stored first, as debug-user JSON and app data, and only
                            // then is the analytics sign-in reported with UserModel.NEW_ID.
                            NewsConfig.setDebugUser(LoginActivity.this,JsonUtils.toJson(t.data));
                            SharedPreferencesUtil.initAppData(t, LoginActivity.this);
                            MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, SelectSexActivity.class);
                            startActivityForResult(intent, AppVariable.ACTION_SELECT_SEX_ACTIVITY);
                        }
                        else {
                            NewsConfig.setDebugUser(LoginActivity.this,JsonUtils.toJson(t.data));
                            SharedPreferencesUtil.initAppData(t, LoginActivity.this);
                            MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from sex selection or registration closes this screen with RESULT_OK.
        // Any other result leaves the user on the login form.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case AppVariable.ACTION_SELECT_SEX_ACTIVITY:
                case AppVariable.ACTION_REGISTERED_ACTIVITY:
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
    }
}
