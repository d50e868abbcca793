/*
 * Keeps the logged-in member's profile in two places at once: static fields on UserModel for reads
 * in memory, and a private SharedPreferences file named by UserModel.NEW_APP_KEY that lasts across
 * launches. initAppData writes every field to both after a login, sets the news_isLogin flag,
 * commits, then calls JpushSetTag.setAlias and posts a "userLogIn" MessageEvent. initialize reads
 * the fields back into UserModel at startup, but only when that flag is true. exit blanks the
 * UserModel fields but clears only the flag in storage, which is enough to stop initialize from
 * reloading the rest. The singleSave overloads write single keys into the same file, and
 * bitmapToBase64 is a separate JPEG-to-Base64 helper.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import Decoder.BASE64Encoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.bean.MessageEvent;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.jpush.JpushSetTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SharedPreferencesUtil {
    /**
     * A null bitmap skips the try body and ends at the final return of null; an IOException also
     * ends there.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                BASE64Encoder encoder = new BASE64Encoder();
                baos = new ByteArrayOutputStream();
                // Quality 50 gives a shorter string at the cost of image detail; the whole JPEG is
                // held in memory before encoding.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                baos.flush();
                baos.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
               return   encoder.encode(bitmapBytes);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after the early return inside the try; closing this stream type a second
            // time does nothing.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Call at startup, before anything reads UserModel. When news_isLogin is missing or false,
     * nothing is loaded and UserModel keeps whatever values it already had.
     */
    public static void initialize(Context context){
        SharedPreferences newSp=context.getSharedPreferences(UserModel.NEW_APP_KEY, context.MODE_PRIVATE);
        UserModel.IS_LOGIN=newSp.getBoolean("news_isLogin",false);
        if(UserModel.IS_LOGIN){
            UserModel.NEW_MEMBERNAME=newSp.getString("news_memberName","guest");
            UserModel.NEW_TELEPHONE=newSp.getString("news_telephone","");
            UserModel.NEW_PASSWORD=newSp.getString("news_password","");
            UserModel.NEW_INVITEEDCODE=newSp.getString("news_invitedCode","");
            UserModel.NEW_ID=newSp.getString("news_id","");

            UserModel.NEW_ISFORBIDDEN=newSp.getInt("news_isForbidden",0);
            UserModel.NEW_WX_NICKNAME=newSp.getString("news_wxNickName","");
            UserModel.NEW_AREA=newSp.getString("news_area","");


            // The "0" default matches the value exit puts in NEW_BIRTH.
            UserModel.NEW_BIRTH=newSp.getString("news_birth","0");
            UserModel.NEW_CITY=newSp.getString("news_city","");
            UserModel.NEW_IMAGEURL=newSp.getString("news_imageUrl","");
            UserModel.NEW_MEMBERADDRESS=newSp.getString("news_memberAddress","");
            UserModel.NEW_PROVINCE=newSp.getString("news_province","");


            UserModel.NEW_SEX=newSp.getString("news_sex","");
            UserModel.NEW_WTMNUMBER=newSp.getInt("news_wtmNumber",0);
            UserModel.NEW_WXUNIONID=newSp.getString("news_wxUnionId","");
            UserModel.NEW_JOB=newSp.getString("news_job","");
            UserModel.NEW_SHIPPING_ADDRESS=newSp.getString("news_shippingAddress","");
            // The binding flag is derived rather than stored. getString's "" default means an
            // absent union id reads as empty here, which sets NEWEST_ISBINGING_WECHAT to false.
            if(UserModel.NEW_WXUNIONID.equals("")){
                UserModel.NEWEST_ISBINGING_WECHAT=false;
            }else{
                UserModel.NEWEST_ISBINGING_WECHAT=true;
            }
            // resetKey and setAlias run only for a restored session, and only after every field is
            // loaded.
            UserModel.resetKey();
            JpushSetTag.setAlias(context);

        }
    }

    /**
     * Unwraps the response's data payload; a null baseResult throws here.
     */
    public static void initAppData(BaseResult<AppLoginInfo> baseResult, Context mContext) {
        initAppData(baseResult.data,mContext);
    }

    /**
     * 初始化登录用户数据
     * @param mContext
     * @param mAppLoginInfo
     */
    public static void initAppData(AppLoginInfo mAppLoginInfo, Context mContext) {
        // Each field is assigned to UserModel and queued on one editor. Memory changes at once,
        // but disk changes only at the commit below. A null mAppLoginInfo throws at the first
        // field read.
        SharedPreferences newSp=mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor newEdit=newSp.edit();
        AppLoginInfo appLoginInfo = mAppLoginInfo;

        UserModel.NEW_TELEPHONE=appLoginInfo.telephone;
        newEdit.putString("news_telephone",appLoginInfo.telephone);

        UserModel.NEW_MEMBERNAME=appLoginInfo.memberName;
        newEdit.putString("news_memberName",appLoginInfo.memberName);

        // digestKey is kept under the news_password key and in NEW_PASSWORD, and initialize reads
        // it back from there.
        UserModel.NEW_PASSWORD=appLoginInfo.digestKey;
        newEdit.putString("news_password",appLoginInfo.digestKey);

        UserModel.NEW_INVITEEDCODE=appLoginInfo.invitedCode;
        newEdit.putString("news_invitedCode",appLoginInfo.invitedCode);

        // id and birth are stored in string form through +"", which is why exit resets them to the
        // strings "-1" and "0".
        UserModel.NEW_ID=appLoginInfo.id+"";
        newEdit.putString("news_id",appLoginInfo.id+"");

        UserModel.NEW_ISFORBIDDEN=appLoginInfo.isForbidden;
        newEdit.putInt("news_isForbidden",appLoginInfo.isForbidden);

        UserModel.NEW_AREA=appLoginInfo.area;
        newEdit.putString("news_area",appLoginInfo.area);

        UserModel.NEW_BIRTH=appLoginInfo.birth+"";
        newEdit.putString("news_birth",appLoginInfo.birth+"");

        UserModel.NEW_CITY=appLoginInfo.city;
        newEdit.putString("news_city",appLoginInfo.city);

        UserModel.NEW_IMAGEURL=appLoginInfo.imageUrl;
        newEdit.putString("news_imageUrl",appLoginInfo.imageUrl);

        UserModel.NEW_MEMBERADDRESS=appLoginInfo.memberAddress;
        newEdit.putString("news_memberAddress",appLoginInfo.memberAddress);

        UserModel.NEW_PROVINCE=appLoginInfo.province;
        newEdit.putString("news_province",appLoginInfo.province);

        UserModel.NEW_SEX=appLoginInfo.sex;
        newEdit.putString("news_sex",appLoginInfo.sex);

        UserModel.NEW_WTMNUMBER=appLoginInfo.wtmNumber;
        newEdit.putInt("news_wtmNumber",appLoginInfo.wtmNumber);

        UserModel.NEW_WX_NICKNAME=appLoginInfo.wxNickName;
        newEdit.putString("news_wxNickName",appLoginInfo.wxNickName);

        UserModel.NEW_WXUNIONID=appLoginInfo.wxUnionId;
        newEdit.putString("news_wxUnionId",appLoginInfo.wxUnionId);

        UserModel.NEW_JOB=appLoginInfo.jobs;
        newEdit.putString("news_job",appLoginInfo.jobs);

        UserModel.NEW_SHIPPING_ADDRESS=appLoginInfo.defaultShippingAddress;
        newEdit.putString("news_shippingAddress",appLoginInfo.defaultShippingAddress);


        // Unlike initialize, this checks for null, because the value comes straight from the login
        // object and not from a getString with a default.
        if(UserModel.NEW_WXUNIONID!=null&&!UserModel.NEW_WXUNIONID.equals("")){
            UserModel.NEWEST_ISBINGING_WECHAT=true;
        }else{
            UserModel.NEWEST_ISBINGING_WECHAT=false;
        }

        // The flag goes into the same batch as the profile fields. A single commit writes them
        // together, so initialize never sees the flag true without the fields.
        UserModel.IS_LOGIN = true;
        newEdit.putBoolean("news_isLogin",true);
        // commit writes synchronously on the calling thread, so the data is on disk before the
        // alias call and the event below.
        newEdit.commit();
        JpushSetTag.setAlias(mContext);
        // Subscribers on the default EventBus get "userLogIn" only after both UserModel and the
        // preferences are updated.
        EventBus.getDefault().post(new MessageEvent("userLogIn"));
    }

    /**
     * Resets UserModel to empty values, with NEW_ID set to "-1", NEW_BIRTH to "0" and
     * appInitialParam to null.
     */
    public static void exit(Context mContext){
        SharedPreferences newSp = mContext.getSharedPreferences(UserModel.NEW_APP_KEY, mContext.MODE_PRIVATE);


        // The profile keys in the preferences file stay untouched. Only news_isLogin is cleared
        // below, and initialize ignores every other key while that flag is false.
        UserModel.NEW_MEMBERNAME="";
        UserModel.NEW_TELEPHONE="";
        UserModel.NEW_PASSWORD="";
        UserModel.NEW_INVITEEDCODE="";
        UserModel.NEW_ID="-1";


        UserModel.NEW_ISFORBIDDEN=0;
        UserModel.NEW_AREA="";
        UserModel.NEW_BIRTH="0";


        UserModel.NEW_CITY="";
        UserModel.NEW_IMAGEURL="";
        UserModel.NEW_MEMBERADDRESS="";
        UserModel.NEW_PROVINCE="";
        UserModel.NEW_SEX="";

        UserModel.NEW_WTMNUMBER=0;
        UserModel.NEW_WXUNIONID="";
        UserModel.NEW_WX_NICKNAME="";
        UserModel.NEW_JOB="";
        UserModel.NEW_SHIPPING_ADDRESS="";
        UserModel.NEWEST_ISBINGING_WECHAT=false;
        UserModel.appInitialParam=null;

        SharedPreferences.Editor newEdit=newSp.edit();

        UserModel.IS_LOGIN = false;
        newEdit.putBoolean("news_isLogin",UserModel.IS_LOGIN);
        newEdit.commit();
        // resetKey runs after the cleared flag is committed.
        UserModel.resetKey();

    }

    /**
     * Writes each name/value pair as a string in one commit. paramNames must be at least as long
     * as params, or the loop throws ArrayIndexOutOfBoundsException; extra names are ignored.
     */
    public static void singleSave(Context mContext,String[] paramNames,String[] params){
        SharedPreferences newSp=mContext.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor newEdit=newSp.edit();
        for(int i=0;i<params.length;i++){
            newEdit.putString(paramNames[i],params[i]);
        }
        newEdit.commit();
    }
    /**
     * 单独保存
     * @param context
     * @param keyName
     * 保存参数的名字
     * @param Params
     * 保存参数的值
     */
    public static void singleSave(Context context,String keyName,String Params){
        // Writes to the same file as the login data, so a keyName such as news_city overwrites
        // that stored field. UserModel does not change until initialize reloads it.
        SharedPreferences newSp=context.getSharedPreferences(UserModel.NEW_APP_KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor newEdit=newSp.edit();
        newEdit.putString(keyName, Params);
        newEdit.commit();
    }

    /**
     * 单独保存
     * @param context
     * @param keyName
     * 保存参数的名字
     * @param Params
     * 保存参数的值
     */
    public static void singleSave(Context context,String keyName,int Params){
        // Keys read with getInt, such as news_wtmNumber and news_isForbidden, must be written
        // through this overload. Storing a string there makes getInt throw ClassCastException.
        SharedPreferences newSp=context.getSharedPreferences(UserModel.NEW_APP_KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor newEdit=newSp.edit();
        newEdit.putInt(keyName, Params);
        newEdit.commit();
    }

}
