// Stand-in for Bigkoo's Android-PickerView TimePickerView (not served): shows a date picker in a dialog, opening on
// the date given to setDate; "确定" hands the chosen day (keeping that date's time of day) to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private Calendar mDate = Calendar.getInstance();
    private AlertDialog mDialog;

    private TimePickerView(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
    }

    /**
     * Opens an AlertDialog holding the platform DatePicker; Bigkoo's picker by default slides up a
     * panel of wheels added to the activity's window rather than a dialog.
     */
    public void show() {
        final DatePicker picker = new DatePicker(mContext);
        picker.init(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), null);
        mDialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = (Calendar) mDate.clone();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (mListener != null) mListener.onTimeSelect(chosen.getTime(), null);
                    }
                })
                .create();
        mDialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Only YEAR_MONTH_DAY is used, and shown. */
        public Builder setType(Type type) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
