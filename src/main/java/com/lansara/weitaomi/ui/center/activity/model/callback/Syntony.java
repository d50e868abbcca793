/*
 * Adapter between KeepTimeService and a screen: it implements the service's callback, leaves the
 * page, data, reminder and text updates abstract for subclasses, and handles the two award paths
 * itself. Both award methods report back through the KeepTimeService.Code they receive. The stored
 * Context is cast to FragmentActivity, so it must be one.
 */
package com.lansara.weitaomi.ui.center.activity.model.callback;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;

import com.lansara.weitaomi.service.KeepTimeService;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.punchcard.AwardDialogFragment;
import com.lansara.weitaomi.ui.center.activity.punchcard.ShowAwardFragment;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class Syntony implements KeepTimeService.CallBack {
    private Context mContext;

    public Syntony(Context context) {
        this.mContext = context;
    }

    /**
     * Redeclared abstract, like the other update hooks below, so subclasses must implement them;
     * only toShowDialog and getCheckResultAndDialog have bodies here.
     */
    @Override
    public abstract void refurbishPresentPager(boolean isParticipated);

    @Override
    public abstract void onRefreshHomeData();

    @Override
    public abstract void updatePartitionMibi(String count);

    @Override
    public void toShowDialog(KeepTimeService.Code returnCode) {
        AwardDialogFragment
                .newInstance(2)
                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "awardDialogFragment");
        returnCode.setCode(0);
    }

    @Override
    public void getCheckResultAndDialog(final KeepTimeService.Code returnCode) {
        Map<String, String> map = new HashMap<>();
        // Only the day of the month is sent, taken from the device clock; on the seventh the map
        // holds day="7".
        map.put("day",""+new DateTime(System.currentTimeMillis()).getDayOfMonth());
        HttpRequest.request("getInfoSpecifyDay", 1, map, NET_TYPE.GET, mContext, new HttpCallBack<BaseResult<InfoSpecifyDay>>() {
            @Override
            public void onSucceed(BaseResult<InfoSpecifyDay> result) {
                // A non-positive moningSign sets code 1 and shows nothing; a positive value goes
                // to ShowAwardFragment and sets code 0. The code is set only from onSucceed.
                if (result.data.moningSign <= 0){
                    returnCode.setCode(1);
                }else {
                    ShowAwardFragment fragment = ShowAwardFragment.newInstance(result.data.moningSign);
                    FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                    ft.add(fragment,"showAwardFragment");
                    // commitAllowingStateLoss lets the fragment be added after the activity has
                    // saved its state, where commit would throw; the addition may then be lost on
                    // restore.
                    ft.commitAllowingStateLoss();
                    returnCode.setCode(0);
                }
            }
        });
    }

    @Override
    public abstract void updateReminder(String count);

    @Override
    public abstract void setText(SpannableString value, boolean isTomorrowPunchCard, int status);

    /**
     * Shape of the getInfoSpecifyDay response data; only moningSign is read.
     */
    class InfoSpecifyDay{
        public double moningSign;
    }

}
