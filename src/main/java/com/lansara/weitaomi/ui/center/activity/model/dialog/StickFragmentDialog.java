/*
 * Shows a dialog with a five-column grid of rate levels taken from the fragment arguments, and
 * lets the user choose a level above the current one. Before the adapter is built, every level at
 * or below the current level `isTop` is flagged as not selectable and the next item is
 * pre-checked. `mLastTime` holds the index of the checked item, and item clicks move the check.
 * The confirm button dismisses the dialog and passes the checked item's level to the callback, so
 * `setStickListener` needs to be called before the user can confirm. If the current level is
 * already the highest, a toast is shown and the dialog dismisses itself.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RateInfo;
import com.lansara.weitaomi.ui.center.activity.adapter.RateAdapter;
import com.lansara.weitaomi.ui.center.activity.model.SpaceItem;
import com.lansara.weitaomi.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class StickFragmentDialog extends DialogFragment implements View.OnClickListener{

    private List<RateInfo> items;
    private View mView;
    private StickDialogCallBack callBack;
    private int mMaxValue;
    /**
     * Index into `items` of the item that is currently checked; the confirm button reads the level
     * at this index.
     */
    public int mLastTime = 0;
    private RecyclerView mRecyclerView;
    private RateAdapter mAdapter;
    private RateAdapter.OnRecyclerViewItemClickListener listener = new RateAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, List<RateInfo> mLabelList, int position) {
            // Only items not flagged by `limitSelected` react to a click.
            if (!mLabelList.get(position).isNotSelected()) {
                // Disabling the clicked view keeps a second tap on it from re-running this block.
                view.setEnabled(false);
                view.setBackgroundResource(R.drawable.stick_ship_three_grade_selected);
                ((TextView)view).setTextColor(getResources().getColor(R.color.colorBtnNo));

                // Checks the new item and unchecks the previous one, then refreshes the previous
                // index so the single check moves to the clicked position.
                items.get(position).setChecked(true);
                items.get(mLastTime).setChecked(false);
                mAdapter.notifyDataSetChanged(mLastTime);
                mLastTime = position;
            }
        }
    };

    /**
     * `rateList` is cast to `Serializable`, so the list passed in must be serializable at runtime
     * for `putSerializable` to accept it.
     */
    public static StickFragmentDialog newInstance(List<RateInfo> rateList, int isTop) {
        StickFragmentDialog frag = new StickFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable("rateList", (Serializable) rateList);
        args.putInt("isTop",isTop);
        frag.setArguments(args);
        return frag;
    }
    public void setStickListener(StickDialogCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        ViewGroup view = (ViewGroup)window.findViewById(android.R.id.content);
        mView = inflater.inflate(R.layout.fragment_stick_fragment_dialog, view, false);
        // A colour value of 0 has zero alpha, so the window background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0X0000));

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        initView();
        setListeners();
        // `items` has to be loaded before `getMaxTopValue` and `limitSelected`, because both read
        // it and `limitSelected` sets flags that the adapter built in `setRateToView` then
        // displays.
        int isTop = getArguments().getInt("isTop");
        items = (List<RateInfo>) getArguments().getSerializable("rateList");
        mMaxValue = getMaxTopValue();
        limitSelected(isTop);
        setRateToView();

        return mView;
    }

    /**
     * Returns the highest level in `items`, or -1 for an empty list; for example, levels 1, 3, 2
     * give 3.
     */
    private int getMaxTopValue() {int max = -1;

        for (int i = 0; i < items.size(); i++) {
            int value = items.get(i).getLevel();
                if (max== -1 ||max < value) {
                    max = value;
                }
        }
        return max;
    }

    private void limitSelected(int isTop) {
        Log.e("isTop",""+isTop);
        if(items == null)   return;
        //所选状态块逻辑:
        // 1.不高于当前等级的项不可选, 默认选中当前等级的下一项
        // 2.若当前等级已为最大 则弹出 已经为最大等级的提示
        int position=0;
        // Example: with levels [1,2,3,4] and isTop=2, items 0 and 1 become not selectable and
        // position becomes 2, the item with level 3. The list has to be in ascending level order
        // for i+1 to be the next level, and if no level equals isTop, position stays 0.
        for (int i = 0; i < items.size(); i++) {
            int value = items.get(i).getLevel();
            if (value <= isTop) {
                items.get(i).setNotSelected(true);
                if (value == isTop) {
                    position = i + 1;
                }
            }
        }
        if (isTop < mMaxValue) {
            items.get(position).setChecked(true);
            mLastTime = position;
        }else if (isTop == mMaxValue) {
            ViewUtils.showToast(getActivity(),"亲~您的文章已经在全速阅读啦！",Toast.LENGTH_SHORT);
            mLastTime = items.size()-1;
            // The emission is observed on the main thread, so `dismiss()` runs on the UI thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    //控制栏定等级弹框自动消失
    private Observable observable = Observable.create(new ObservableOnSubscribe (){
        @Override
        public void subscribe(ObservableEmitter emitter) throws Exception {
            // The sleep is zero, so the single value is emitted with no delay.
            SystemClock.sleep(0);
            emitter.onNext(1);
            emitter.onComplete();
        }
    });
    //订阅者
    private Observer observer = new Observer() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object value) {
            dismiss();
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    private void setRateToView() {
        if (items != null) {
            // The second argument sets the grid's column count to 5.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),5);//分成5列
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new RateAdapter(getActivity(),items);
            mRecyclerView.addItemDecoration(new SpaceItem());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(listener);
        }
    }

    private void setListeners() {
        mView.findViewById(R.id.mCancle).setOnClickListener(this);
        mView.findViewById(R.id.button_negative).setOnClickListener(this);
    }
    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses the dialog first and then reports the level at `mLastTime`; cancel
        // only dismisses.
        switch (v.getId()){
            case R.id.button_negative:
                dismiss();
                callBack.showGrade(items.get(mLastTime).getLevel());
                break;
            case R.id.mCancle:
                dismiss();
                break;
        }
    }
    public interface StickDialogCallBack{
        void showGrade(int isTop);
    }

}
