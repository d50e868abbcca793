/*
 * Shows a bottom-sliding share dialog with cancel and invite-friends options. A share-grades
 * option appears only when the int argument is non-zero. The host activity must implement
 * OnFragmentInteractionListener; onAttach checks this and onDetach clears it. Each choice goes to
 * the host through onButtonPressed. The grade option first sends a GET request for today's day of
 * the month, and forwards BASK_GRADES only when the reply is positive.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.InfoSpecifyDay;
import com.lansara.weitaomi.ui.center.activity.fragment.BaseSlideListFragmentDialog;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

//分享底部弹出的对话框
public class ShareListDialogFragment extends BaseSlideListFragmentDialog implements View.OnClickListener {
    /**
     * Bundle key for the int passed to newInstance; initView reads it to decide whether the grade
     * row is shown.
     */
    private static final String KEY="key_argument";
    /**
     * Choices reported to the host; BASK_GRADES is sent only after the server check in onClick
     * succeeds with a positive value.
     */
    public enum SelectDialog{
     CANCLE,INVITE_FRIENDS,BASK_GRADES
    }

    private OnFragmentInteractionListener mListener;

    /**
     * An argument of 0 hides the grade row and separator; any other value, such as 1, shows them.
     */
    public static ShareListDialogFragment newInstance(int argument) {
        ShareListDialogFragment fragment = new ShareListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the interface fail at attach time instead of silently
        // dropping clicks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    protected int setRes() {
        return R.layout.fragment_share_list_dialog;
    }

    @Override
    protected Animation.AnimationListener setAnimationListener() {
        return null;
    }

    @Override
    protected long setAnimationDuration() {
        // Passed to the base slide dialog as its animation duration; 400 with no animation
        // listener supplied.
        return 400;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_Cancle).setOnClickListener(this);
        view.findViewById(R.id.invitation).setOnClickListener(this);
        view.findViewById(R.id.tv_grade).setOnClickListener(this);
        // Assumes the fragment was built through newInstance, since getArguments is read without a
        // null check.
        if(getArguments().getInt(KEY)!=0){
            //如果是打卡页面
            view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_grade).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            view.findViewById(R.id.tv_grade).setVisibility(View.GONE);

        }
    }

    public void onButtonPressed(SelectDialog choice) {
        if (mListener != null) {
            mListener.onFragmentInteraction(choice);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks stop reaching an activity that is no longer attached;
        // onButtonPressed skips the call while it is null.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_Cancle:
                onButtonPressed(SelectDialog.CANCLE);
                 // The host is told first, then the dialog closes.
                 getDialog().dismiss();
                break;
            case R.id.invitation:
                onButtonPressed(SelectDialog.INVITE_FRIENDS);
                 getDialog().dismiss();
                break;
            case R.id.tv_grade:
                //晒打卡成績
                Map<String,String>map=new HashMap<>();
                // Uses the device clock's day of month, e.g. the 5th gives "5" as the day
                // parameter.
                DateTime time=new DateTime(System.currentTimeMillis());
                map.put("day",""+time.getDayOfMonth());
                // The dialog stays open while the LoadingDialog is shown and closes only inside
                // onSucceed.
                HttpRequest.request("getInfoSpecifyDay",1,map,new LoadingDialog(getActivity()),NET_TYPE.GET,getActivity(),new HttpCallBack<BaseResult<InfoSpecifyDay>>(){
                    @Override
                    public void onSucceed(BaseResult<InfoSpecifyDay> data) {
                        // Without data the dialog just closes, with no host callback and no toast.
                        if(null==data.data){
                             getDialog().dismiss();
                            return;
                        }
                        if(data.data.moningSign>0){
                        //跳转到晒打卡成绩的界面
                         onButtonPressed(SelectDialog.BASK_GRADES);
                        }else{
                            // Cast to int for the switch: -2 means not enrolled in today's
                            // early-rise punch card, -1 means no successful early rise today, and
                            // 0 or any other negative value gives the results-not-out-yet toast.
                            switch ((int) data.data.moningSign){
                                case -2:
                                    ViewUtils.showToast(getActivity(),"您没报名参加今天的早起打卡！", Toast.LENGTH_SHORT);
                                    break;
                                case -1:
                                    ViewUtils.showToast(getActivity(),"您今日没有早起成功记录哦~", Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    ViewUtils.showToast(getActivity(),"排行成绩出来后才可分享哦~", Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                        // Reached after either the host callback or a toast, so every reply
                        // carrying data closes the dialog.
                        getDialog().dismiss();
                    }
                });
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(SelectDialog choice);
    }
}
