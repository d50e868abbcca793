/*
 * Shows the user's profile fields from static UserModel values and sends taps on each row to the
 * matching editor. initView finds the views, initData fills every label, and setOnListeners wires
 * the rows. An empty value shows as a grey placeholder. Editors are started for a result, and
 * onActivityResult re-reads UserModel to refresh the matching label. It also passes nickname and
 * sex changes to the host activity, which must implement Result and be a SelfCentredActivity. The
 * birthday is set here through a date picker and a "modifyBirth" request. WeChat binding goes
 * through WXEntryActivity, which reports back through onActivityReturn.
 */
package com.lansara.weitaomi.ui.center.activity.selfcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.ui.center.activity.BindingMobilePhoneActivity;
import com.lansara.weitaomi.ui.center.activity.SetSexActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ModifyNicknameActivity;
import com.lansara.weitaomi.ui.center.activity.boundphone.BoundPhoneActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.wxapi.WXEntryActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SelfBottomFragment extends BaseFragment implements View.OnClickListener, ResultInterface {

    private TextView nickname, sex, birthday, mobilePhone, wechat, shopAddress, profession;
    private View rl_nickname, rl_shopAddress, rl_birthday, rl_profession, rl_sex, rl_mobilePhone, rl_wechat;
    /**
     * Key under which the new nickname is put into the host activity's result bundle.
     */
    public static final String KEY_NICENAME = "key_nicename";
    private TextView miNumber;

    @Override
    protected void initView(View view) {

        miNumber = (TextView) view.findViewById(R.id.miNumber);
        nickname = (TextView) view.findViewById(R.id.nickname);
        sex = (TextView) view.findViewById(R.id.sex);
        birthday = (TextView) view.findViewById(R.id.birthday);
        shopAddress = (TextView) view.findViewById(R.id.shopAddress);
        profession = (TextView) view.findViewById(R.id.profession);
        mobilePhone = (TextView) view.findViewById(R.id.mobilePhone);
        wechat = (TextView) view.findViewById(R.id.wechat);

        rl_nickname = view.findViewById(R.id.rl_nickname);
        rl_shopAddress = view.findViewById(R.id.rl_shopAddress);
        rl_birthday = view.findViewById(R.id.rl_birthday);
        rl_profession = view.findViewById(R.id.rl_profession);
        rl_sex = view.findViewById(R.id.rl_sex);
        rl_mobilePhone = view.findViewById(R.id.rl_mobilePhone);
        rl_wechat = view.findViewById(R.id.rl_wechat);
    }

    @Override
    protected void initData() {
        super.initData();
        initMiNumberInfo();
        nickname.setText(UserModel.NEW_MEMBERNAME);
        // Maps the sex code: "0" shows 保密, "1" shows 男 and any other value shows 女; the same
        // mapping is repeated after the sex editor returns.
        sex.setText(UserModel.NEW_SEX.equals("0") ? "保密" : UserModel.NEW_SEX.equals("1") ? "男" : "女");
        initBirthdayInfo();

        setPhone();
        initWxInfo();
        setJob();
        setShopAddress();
    }

    /**
     * Empty address shows the grey placeholder "暂无添加"; otherwise the address is shown in the
     * darker text color. setJob follows the same pattern for the profession.
     */
    private void setShopAddress() {

        if (UserModel.NEW_SHIPPING_ADDRESS.equals("")) {

            shopAddress.setTextColor(Color.parseColor("#C4C4C4"));
            shopAddress.setText("暂无添加");
        } else {

            shopAddress.setTextColor(Color.parseColor("#6d6d6d"));
            shopAddress.setText(UserModel.NEW_SHIPPING_ADDRESS);
        }


    }

    private void setJob() {

        if (UserModel.NEW_JOB.equals("")) {

            profession.setText("暂无添加");
            profession.setTextColor(Color.parseColor("#C4C4C4"));

        } else {

            profession.setTextColor(Color.parseColor("#6d6d6d"));
            profession.setText(UserModel.NEW_JOB);
        }


    }

    /**
     * An empty number shows "未设置" in grey; otherwise a masked number is shown.
     */
    private void setPhone() {

        if (UserModel.NEW_TELEPHONE.equals("")) {

            mobilePhone.setTextColor(Color.parseColor("#C4C4C4"));
            mobilePhone.setText("未设置");
        } else {

            mobilePhone.setTextColor(Color.parseColor("#6d6d6d"));
            // mask digits 3..6 of the number
            String phone = UserModel.NEW_TELEPHONE.substring(0, 3) + "****" + UserModel.NEW_TELEPHONE.substring(7);
            mobilePhone.setText(phone);

        }

    }


    /**
     * Appends the six-character suffix "(不可修改)" to the number and greys only that suffix. The span
     * starts at the length of the number's string form and is six characters long. For example, a
     * four-character number gives a span from 4 to 10.
     */
    private void initMiNumberInfo() {

        SpannableString spannableString = new SpannableString(UserModel.NEW_WTMNUMBER + "(不可修改)");
//颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#C4C4C4"));

        spannableString.setSpan(colorSpan, (UserModel.NEW_WTMNUMBER + "").length(), (UserModel.NEW_WTMNUMBER + "").length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        miNumber.setText(spannableString);

    }

    /**
     * NEW_BIRTH equal to "0" means the birthday is not set. Any other value is read as a seconds
     * timestamp, as sendNetRequest stores it, and formatted as yyyy-MM-dd.
     */
    private void initBirthdayInfo() {

        if (!UserModel.NEW_BIRTH.equals("0")) {

            String time = TimeUtil.getTimeStamp2Date(UserModel.NEW_BIRTH, "yyyy-MM-dd");
            SpannableString word = new SpannableString(time + "(不可修改)");
//颜色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#C4C4C4"));

            // A date such as "1990-01-01" has 10 characters, so the grey span covers characters 10
            // to 16, which is exactly the suffix.
            word.setSpan(span, time.length(), time.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            birthday.setTextColor(Color.parseColor("#6d6d6d"));
            birthday.setText(word);

        } else {


            birthday.setTextColor(Color.parseColor("#C4C4C4"));
            birthday.setText("暂未添加");

        }


    }

    /**
     * No WeChat nickname means the account is unbound, shown as grey "未绑定". A bound nickname gets
     * the same greyed "(不可修改)" suffix as the number and birthday.
     */
    private void initWxInfo() {

        if (UserModel.NEW_WX_NICKNAME.equals("")) {

            wechat.setTextColor(Color.parseColor("#C4C4C4"));
            wechat.setText("未绑定");
        } else {

            SpannableString word = new SpannableString(UserModel.NEW_WX_NICKNAME + "(不可修改)");
//颜色
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#C4C4C4"));

            word.setSpan(span, UserModel.NEW_WX_NICKNAME.length(), UserModel.NEW_WX_NICKNAME.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            wechat.setTextColor(Color.parseColor("#6d6d6d"));
            wechat.setText(word);


        }

    }

    @Override
    protected void setOnListeners(View view) {
        super.setOnListeners(view);
        rl_nickname.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_shopAddress.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_mobilePhone.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_self_bottom;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each editor is started with its own request code, and onActivityResult switches on
            // that code to pick the label to refresh.
            case R.id.rl_nickname:

                Intent nickIntent = new Intent(mContext, ModifyNicknameActivity.class);
                startActivityForResult(nickIntent, ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE);
                break;

            case R.id.rl_sex:
                Intent sexIntent = new Intent(mContext, SetSexActivity.class);
                startActivityForResult(sexIntent, AppVariable.ACTION_SET_SEX_ACTIVITY);
                break;

            case R.id.rl_birthday:

                // The birthday can be set only once: the picker opens only while NEW_BIRTH is "0",
                // and taps do nothing afterwards.
                if (UserModel.NEW_BIRTH.equals("0"))
                    pop();

                break;

            case R.id.rl_shopAddress:

                // The address manager is started by the action string
                // AppInfo.ACT_APP_ADDRESS_MANAGE rather than by a class.
                Intent addIntent = new Intent(mContext, AppInfo.ACT_APP_ADDRESS_MANAGE);
                addIntent.putExtra("isCredit", 0);
                startActivityForResult(addIntent, AppVariable.ACTION_ADDRESS_MANAGE_ACTIVITY);
                break;

            case R.id.rl_profession:

                Intent porIntent = new Intent(mContext, ProfessionActivity.class);
                startActivityForResult(porIntent, AppVariable.ACTION_PROFESSION_ACTIVITY);
                break;

            case R.id.rl_wechat:

                // Only an account with no union id starts binding. The static target action and
                // listener are set on WXEntryActivity before WeChat opens, so the outcome comes
                // back to onActivityReturn with ACTION_BOUND_WX.
                if (UserModel.NEW_WXUNIONID.equals("")) {

                    WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;//目标
                    WXEntryActivity.listener = this;
                    WXUtils.liftWeChat();

                }

                break;

            case R.id.rl_mobilePhone:


                // A null or empty number opens the binding screen, and a present number opens the
                // bound-phone screen; both return codes lead to setPhone.
                if (UserModel.NEW_TELEPHONE == null || UserModel.NEW_TELEPHONE.equals("")) {

                    Intent p = new Intent(mContext, BindingMobilePhoneActivity.class);
                    startActivityForResult(p, AppVariable.ACTION_BINDING_MOBILE_PHONE_ACTIVITY);
                } else {

                    Intent i = new Intent(mContext, BoundPhoneActivity.class);
                    startActivityForResult(i, AppVariable.ACTION_BOUND_PHONE_ACTIVITY);
                }


                break;

        }


    }

    @Override
    public void onSetSex() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor leaves every label as it was. Any other result code redraws from
        // UserModel; ProfessionActivity, for example, writes UserModel.NEW_JOB before returning
        // RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        switch (requestCode) {

            case ModifyNicknameActivity.MODIFY_NICENAME_REQUESTCODE:
                nickname.setText(UserModel.NEW_MEMBERNAME);
                ((Result) mContext).onBundle().putString(SelfBottomFragment.KEY_NICENAME, UserModel.NEW_MEMBERNAME);
                break;

            case AppVariable.ACTION_SET_SEX_ACTIVITY:

                sex.setText(UserModel.NEW_SEX.equals("0") ? "保密" : UserModel.NEW_SEX.equals("1") ? "男" : "女");
                ((SelfCentredActivity) mContext).setSexReturnIntent(UserModel.NEW_SEX);
                break;

            case AppVariable.ACTION_ADDRESS_MANAGE_ACTIVITY:

                // The address label is refreshed only when the manager returned an Intent.
                if (data != null) {
                    setShopAddress();
                }

                break;

            case AppVariable.ACTION_PROFESSION_ACTIVITY:
                setJob();
                break;

            case AppVariable.ACTION_BINDING_MOBILE_PHONE_ACTIVITY:
            case AppVariable.ACTION_BOUND_PHONE_ACTIVITY:
                setPhone();
                break;
        }


    }

    @Override
    public void onActivityReturn(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with a "bound_wx_result" extra that is true redraws the WeChat row. A
        // null Intent counts as false.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {

            case AppVariable.ACTION_BOUND_WX:

                boolean result = data != null && data.getBooleanExtra("bound_wx_result", false);

                if (result) {

                    initWxInfo();
                }
                break;
        }

    }

    /**
     * Opens a year-month-day picker set to today's date; confirming a date sends it straight to
     * the server.
     */
    private void pop() {

        TimePickerView pv = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                sendNetRequest(date);

            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        pv.setDate(Calendar.getInstance());
        pv.show();
    }

    private void sendNetRequest(Date date) {

        // Converts milliseconds to whole seconds as a string; for example, 1000000000123 ms
        // becomes "1000000000".
        final String timeStamp = (date.getTime() / 1000) + "";

        Map<String, String> params = new HashMap<>();
        params.put("birth", timeStamp);

        HttpRequest.request("modifyBirth", 1, params, new LoadingDialog(mContext).setmMessage("正在修改,请稍等..."), NET_TYPE.POST, mContext, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData data) {

                // After success NEW_BIRTH is no longer "0", so the redrawn row shows the locked
                // suffix and further taps open no picker.
                UserModel.NEW_BIRTH = timeStamp;

                SharedPreferencesUtil.singleSave(mContext, new String[]{"news_birth"}, new String[]{timeStamp});

                initBirthdayInfo();

                ViewUtils.showToast(mContext, "修改成功", Toast.LENGTH_SHORT);
            }
        });


    }


    /**
     * The host supplies one Bundle that collects profile changes for its own activity result.
     */
    public interface Result {

        Bundle onBundle();

    }


}
