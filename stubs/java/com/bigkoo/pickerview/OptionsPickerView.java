// Stand-in for Bigkoo's Android-PickerView OptionsPickerView (not served): shows up to three linked columns of
// choices (the second depends on the first, the third on both) in a dialog; "确定" hands the chosen indexes to
// the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1;
    private List<? extends List<T>> mOptions2;
    private List<? extends List<? extends List<T>>> mOptions3;
    private NumberPicker mPicker1, mPicker2, mPicker3;

    private OptionsPickerView(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
    }

    /**
     * Only stores the lists, which show() reads when it builds the columns; Bigkoo's setPicker
     * loads them into the wheels at once, so a change made while the picker is open shows up there
     * but not here.
     */
    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    /**
     * Opens an AlertDialog; Bigkoo's picker by default slides up a panel added to the activity's
     * window rather than a dialog.
     */
    public void show() {
        LinearLayout row = new LinearLayout(mContext);
        mPicker1 = column(row);
        mPicker2 = column(row);
        mPicker3 = column(row);
        fill(mPicker1, mOptions1);
        refresh2();
        mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh2();
            }
        });
        mPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh3();
            }
        });
        new AlertDialog.Builder(mContext)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onOptionsSelect(mPicker1.getValue(), mPicker2.getValue(), mPicker3.getValue(), null);
                        }
                    }
                })
                .show();
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void refresh2() {
        fill(mPicker2, pick(mOptions2, mPicker1.getValue()));
        refresh3();
    }

    private void refresh3() {
        List<? extends List<T>> thirds = pick(mOptions3, mPicker1.getValue());
        fill(mPicker3, pick(thirds, mPicker2.getValue()));
    }

    private static <L> L pick(List<? extends L> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : null;
    }

    /** Shows the items' text; a column without items is hidden and reports index 0. */
    private static void fill(NumberPicker picker, List<?> items) {
        int n = items != null ? items.size() : 0;
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
