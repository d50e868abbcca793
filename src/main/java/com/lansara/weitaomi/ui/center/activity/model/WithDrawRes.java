/*
 * Maps record type ids to icon resources. getResList returns a 40-entry array indexed by typeId -
 * 1: types 1 to 38 share the task icon, and types 39 and 40 get the income and expense icons.
 * getNondetects lists the ids 1 to 38.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import com.lansara.weitaomi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支/任务记录的类型图标. 类型 id 从 1 开始, 图标为 getResList()[typeId - 1];
 * 不认识的类型由调用方改成 39 (收入) 或 40 (支出).
 */
public class WithDrawRes {

    private static final int KNOWN_TYPES = 38;
    private static final int TYPE_INCOME = 39;
    private static final int TYPE_EXPEND = 40;

    public static int[] getResList() {
        // Sized 40 so that the highest type id, 40, lands on the last index, 39.
        int[] res = new int[TYPE_EXPEND];
        for (int i = 0; i < KNOWN_TYPES; i++) {
            res[i] = R.drawable.withdraw_res_task;
        }
        res[TYPE_INCOME - 1] = R.drawable.withdraw_res_income;
        res[TYPE_EXPEND - 1] = R.drawable.withdraw_res_expend;
        return res;
    }

    /**
     * 有专属图标的类型 id
     */
    public static List<Integer> getNondetects() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= KNOWN_TYPES; i++) {
            ids.add(i);
        }
        return ids;
    }
}
