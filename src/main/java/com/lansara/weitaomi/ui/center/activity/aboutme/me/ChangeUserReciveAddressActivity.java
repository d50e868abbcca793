/*
 * Lets the user add a new delivery address or edit or delete an existing one, and reports the
 * outcome to the starting screen through setResult. The "isChange" extra picks the mode in
 * onCreate. Edit mode prefills the form from the serialized "changeInstance" and shows the delete
 * control; add mode hides it and shows the rl_add_address row instead. The region comes from a
 * three-level picker whose indices are kept in mOPtion1..3 and later turned into codes and names
 * from JsonPareseAddress's static lists. Save validates the form, builds a JSON body and sends
 * either an update or a save request, while delete asks for confirmation first; each successful
 * callback stores the result and finishes.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UserGoodsAddress;
import com.lansara.weitaomi.bean.message.Messages.MESSAGE_SUM;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_JUDGE;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.MSwipeBackActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.data.JsonPareseAddress;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeUserReciveAddressActivity extends MSwipeBackActivity implements View.OnClickListener {

    private TextView mAddress;
    private TextView mSave;
    private ImageView isNormalAddress;
    private EditText mTarget;
    private EditText mPhone;
    private EditText mDetailAddress;
    /**
     * Picker indices for province, city and area from the last selection; they stay 0 until the
     * picker is used and are read only when the region text differs from the stored address.
     */
    private int mOPtion1, mOPtion2, mOPtion3;
    private OptionsPickerView options;
    /**
     * Only slot 0 is written; each new request replaces the handle held there.
     */
    private HttpMessage[] mMessages = new HttpMessage[2];
    /**
     * In edit mode the address passed in the intent; in add mode null until a save succeeds, when
     * saveCallback creates it.
     */
    private UserGoodsAddress mUserChangeAddressInfo;
    private boolean mIsChangeAddress;
    private View mDelete;
    /**
     * List position from the "position" extra, 0 if absent, echoed back in the update and delete
     * results so the caller can find the row.
     */
    private int mDeletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_recive_address);
        Intent intent = getIntent();
        // A missing extra means add mode.
        mIsChangeAddress = intent.getBooleanExtra("isChange", false);
        mDeletePosition = intent.getIntExtra("position", 0);
        mSave = (TextView) findViewById(R.id.save);
        TextView title = (TextView) findViewById(R.id.message_title);
        title.setText(mIsChangeAddress ? R.string.user_edit_address : R.string.user_add_address);
        mDelete = findViewById(R.id.edit_address);
        mDelete.setVisibility(mIsChangeAddress ? View.VISIBLE : View.GONE);
        findViewById(R.id.rl_add_address).setVisibility(!mIsChangeAddress ? View.VISIBLE : View.GONE);
        isNormalAddress = (ImageView) findViewById(R.id.is_normal_address);
        mTarget = (EditText) findViewById(R.id.target);
        mPhone = (EditText) findViewById(R.id.phone);
        mDetailAddress = (EditText) findViewById(R.id.detail_address);
        mAddress = (TextView) findViewById(R.id.tv_Address);
        mSave.setOnClickListener(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        isNormalAddress.setOnClickListener(this);
        findViewById(R.id.select_address).setOnClickListener(this);
        mDelete.setOnClickListener(this);
        if (mIsChangeAddress) {
            // Edit mode relies on this extra being present, since the lines below and the update
            // and delete paths read it without a null check.
            mUserChangeAddressInfo = (UserGoodsAddress) intent.getSerializableExtra("changeInstance");
            // An isDefault of 1 marks the default address; the image's selected state is the
            // toggle that is later sent back as 1 or 0.
            isNormalAddress.setSelected(mUserChangeAddressInfo.isDefault == 1);
            mTarget.setText(mUserChangeAddressInfo.memberName);
            mPhone.setText(mUserChangeAddressInfo.memberMobile);
            mDetailAddress.setText(mUserChangeAddressInfo.detailAddress);
            mAddress.setText(mUserChangeAddressInfo.formatAddress);
        }
        // Runs before any click can open the picker or reach the region lookup in
        // sendUserSelectAddress, both of which read JsonPareseAddress's static lists.
        JsonPareseAddress.parseAddress(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.select_address:
                selectAddress();
                break;
            case R.id.edit_address:
                DialogUtils.showBaseDialog(this, getString(R.string.game_promot),
                        getString(R.string.is_delete_address), getString(R.string.ok),
                        getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // -2 is DialogInterface.BUTTON_NEGATIVE, which only dismisses the
                                // dialog; any other button runs the delete request.
                                if (which == -2) {
                                    dialog.dismiss();
                                    return;
                                }
                                deleteUserSelectAddress();
                            }
                        });
                break;

            case R.id.is_normal_address:
                isNormalAddress.setSelected(!isNormalAddress.isSelected());
                break;
            case R.id.save:
                sendUserSelectAddress();
                break;
        }
    }

    private void selectAddress() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before the picker is shown.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // A new picker is built on every call; its listener copies the chosen indices into the
        // fields and the region text.
        options = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                setSelectAddressData(options1, options2, options3);
            }
        }).build();
        options.setPicker(JsonPareseAddress.options1Items, JsonPareseAddress.options2Items,
                JsonPareseAddress.options3Items);
        options.show();
    }

    private void setSelectAddressData(int option1, int option2, int option3) {
        mOPtion1 = option1;
        mOPtion2 = option2;
        mOPtion3 = option3;
        // When the city entry is the literal "area", the third level is left out, so indices (1,
        // 0, x) give options1Items[1] + " " + options2Items[1][0]. Otherwise all three names are
        // joined by spaces, so (1, 0, 2) also appends options3Items[1][0][2].
        String tx = JsonPareseAddress.options2Items.get(option1).get(option2).equals("area")
                ? JsonPareseAddress.options1Items.get(option1) + " "
                + JsonPareseAddress.options2Items.get(option1).get(option2)
                : JsonPareseAddress.options1Items.get(option1)
                + " "
                + JsonPareseAddress.options2Items.get(option1).get(option2)
                + " "
                + JsonPareseAddress.options3Items.get(option1).get(option2).get(option3);
        // This text is compared with the stored formatAddress on save to decide whether the picker
        // indices are used.
        mAddress.setText(tx);
    }


    private void sendUserSelectAddress() {
        final String targett = mTarget.getText().toString().trim();
        final String phone = mPhone.getText().toString().trim();
        final String address = mAddress.getText().toString().trim();
        final String detailAddress = mDetailAddress.getText().toString().trim();
        // Checks run in this order and stop at the first failure with a toast: name, phone
        // present, phone format, region, detail.
        if (TextUtils.isEmpty(targett)) {
            ViewUtils.showToast(this, R.string.user_name_is_null, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ViewUtils.showToast(this, R.string.user_phone_is_null, Toast.LENGTH_SHORT);
            return;
        }
        if (!PhoneUtil.isMobileNO(phone)) {
            ViewUtils.showToast(this, R.string.user_phone_format, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ViewUtils.showToast(this, R.string.user_recive_address_is_null, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ViewUtils.showToast(this, R.string.user_recive_detail_address_is_null, Toast.LENGTH_SHORT);
            return;
        }
        // Each region value comes from the stored address only in edit mode with the region text
        // unchanged; otherwise it is read from allItems by the picker indices. Example: editing
        // and picking a new region changes the text, so provinceCode becomes
        // allItems.get(mOPtion1).provinceID and cityCode comes from cityList.get(mOPtion2).
        final String provinceCode = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).provinceID : String.valueOf(mUserChangeAddressInfo.provinceCode);
        final String provinceName = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).province : mUserChangeAddressInfo.provinceName;
        final String cityCode = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).cityList.get(mOPtion2).cityID : String.valueOf(mUserChangeAddressInfo.cityCode);
        final String cityName = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).cityList.get(mOPtion2).city : mUserChangeAddressInfo.cityName;
        final String areaCode = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).cityList.get(mOPtion2).areaList.get(mOPtion3).areaID : String.valueOf(mUserChangeAddressInfo.areaCode);
        final String areaName = mUserChangeAddressInfo == null || !address.equals(mUserChangeAddressInfo.formatAddress) ? JsonPareseAddress.allItems.get(mOPtion1).cityList.get(mOPtion2).areaList.get(mOPtion3).area : mUserChangeAddressInfo.areaName;

        try {
            JSONObject jsonText = new JSONObject();
            jsonText.put("areaCode", areaCode);
            jsonText.put("areaName", areaName);
            jsonText.put("cityCode", cityCode);
            jsonText.put("cityName", cityName);
            jsonText.put("detailAddress", detailAddress);
            jsonText.put("formatAddress", address);
            jsonText.put("isDefault", isNormalAddress.isSelected() ? 1 : 0);
            jsonText.put("memberMobile", phone);
            jsonText.put("memberName", targett);
            jsonText.put("provinceCode", provinceCode);
            jsonText.put("provinceName", provinceName);
            // Used only in edit mode, where mUserChangeAddressInfo came from the intent, so that
            // instance is updated in place.
            HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> updateCallback =
                    new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
                        @Override
                        public void onCompleted(REQUEST_JUDGE judge, REQUEST_ERROR_MESSGAE request_error_messgae,
                                                REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                            // Only a response that carries data counts as success; otherwise the
                            // screen stays open. Codes are parsed back to int because the instance
                            // stores them as integers while the request sends strings.
                            if (judge != null && judge.data != null) {
                                mUserChangeAddressInfo.memberMobile = phone;
                                mUserChangeAddressInfo.formatAddress = address;
                                mUserChangeAddressInfo.isDefault = isNormalAddress.isSelected() ? 1 : 0;
                                mUserChangeAddressInfo.memberName = targett;
                                mUserChangeAddressInfo.detailAddress = detailAddress;
                                mUserChangeAddressInfo.provinceCode = Integer.parseInt(provinceCode);
                                mUserChangeAddressInfo.provinceName = provinceName;
                                mUserChangeAddressInfo.cityCode = Integer.parseInt(cityCode);
                                mUserChangeAddressInfo.cityName = cityName;
                                mUserChangeAddressInfo.areaCode = Integer.parseInt(areaCode);
                                mUserChangeAddressInfo.areaName = areaName;
                                // alreadyDelete false tells the caller this is an edit of the row
                                // at position.
                                setResult(RESULT_OK, new Intent().putExtra("alreadyDelete", false).
                                        putExtra("changeInstance", mUserChangeAddressInfo).
                                        putExtra("position", mDeletePosition));
                                finish();
                            }
                        }
                    };
            // Used only in add mode.
            HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> saveCallback =
                    new HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
                        @Override
                        public void onCompleted(MESSAGE_SUM message_sum, REQUEST_ERROR_MESSGAE request_error_messgae,
                                                REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                            if (message_sum != null && message_sum.data != null) {
                                // Creates the instance on the first successful save; the number
                                // returned in data becomes its id.
                                if (mUserChangeAddressInfo == null) {
                                    mUserChangeAddressInfo = new UserGoodsAddress();
                                }
                                mUserChangeAddressInfo.memberMobile = phone;
                                mUserChangeAddressInfo.formatAddress = address;
                                mUserChangeAddressInfo.isDefault = isNormalAddress.isSelected() ? 1 : 0;
                                mUserChangeAddressInfo.memberName = targett;
                                mUserChangeAddressInfo.detailAddress = detailAddress;
                                mUserChangeAddressInfo.provinceCode = Integer.parseInt(provinceCode);
                                mUserChangeAddressInfo.provinceName = provinceName;
                                mUserChangeAddressInfo.cityCode = Integer.parseInt(cityCode);
                                mUserChangeAddressInfo.cityName = cityName;
                                mUserChangeAddressInfo.areaCode = Integer.parseInt(areaCode);
                                mUserChangeAddressInfo.areaName = areaName;
                                mUserChangeAddressInfo.id = message_sum.data.intValue();
                                // A new address is returned under "newInstance" with no position,
                                // unlike the edit and delete results.
                                setResult(RESULT_OK, new Intent().
                                        putExtra("newInstance", mUserChangeAddressInfo));
                                finish();
                            }
                        }
                    };
            if (mIsChangeAddress) {
                // The update body carries the existing id; the save body has none.
                jsonText.put("id", mUserChangeAddressInfo.id);
                mMessages[0] = HttpCreater.requestUpdateReciveAddress(jsonText, updateCallback);
            } else {
                mMessages[0] = HttpCreater.requestSaveReciveAddress(jsonText, saveCallback);
            }
        } catch (Exception e) {
        }

    }

    private void deleteUserSelectAddress() {
        HashMap<String, String> map = new HashMap<>();
        // Only the id is sent. The delete control is visible only in edit mode, so this address
        // was set from the intent.
        map.put("id", String.valueOf(mUserChangeAddressInfo.id));
        mMessages[0] = HttpCreater.requestSetDeleteGoodsAddress(map,
                new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(REQUEST_JUDGE judge, REQUEST_ERROR_MESSGAE request_error_messgae,
                                            REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                        if (judge != null && judge.data != null) {
                            // alreadyDelete true, together with the same instance and position,
                            // lets the caller drop that row.
                            setResult(RESULT_OK, new Intent().putExtra("alreadyDelete", true).
                                    putExtra("changeInstance", mUserChangeAddressInfo).
                                    putExtra("position", mDeletePosition));
                            finish();
                        }
                        // 错误码 "05"：展示服务端返回的提醒
                        if (request_error_messgae != null && request_error_messgae.errorCode.equals("05")) {
                            SkipWithActionUtils.getRemind(JsonUtils.toJson(request_error_messgae.data), ChangeUserReciveAddressActivity.this, request_error_messgae.message);
                        }
                    }
                });
    }
}
