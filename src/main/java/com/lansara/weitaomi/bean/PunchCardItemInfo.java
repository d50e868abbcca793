/*
 * Describes one cell of a sign-in calendar: its date, a count value, whether it was signed, and
 * whether and how a treasure box is shown. Values are kept in private fields. Their getters and
 * setters store values without checks, so box type and box state can hold any int, not only the
 * constants below.
 */
package com.lansara.weitaomi.bean;

public class PunchCardItemInfo {
    private boolean isShowAdd = true;  //是否为日历的头部
    private boolean isHideItem = false;//是否为空
    private String     date         = "";         //日期
    private double   miCountes    = 0;            //米粒个数
    private boolean signState    = false;      //签到状态
    /**
     * Defaults to 1, the same value as COMMON_BOX.
     */
    private int     treasureBoxType=1;          //宝箱类型
    private boolean isShowBox = false;          //是否显示宝箱
    /**
     * Starts as STATE_CLOSE_BOX, 4.
     */
    private int boxState = STATE_CLOSE_BOX;     // 宝箱状态

    /**
     * Box type codes (1 and 2) and box state codes (3 to 5) do not overlap, so a type constant
     * passed to setBoxState matches no state.
     */
    public final static int COMMON_BOX =1;            //普通宝箱
    public final static int END_OF_MONTH_BOX =2;      //月底宝箱
    public final static int STATE_OPEN_BOX =3;         //开启宝箱
    public final static int STATE_CLOSE_BOX =4;        //未开启 宝箱
    public final static int STATE_DISABLED_BOX = 5;   //宝箱不可用

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    public boolean isHideItem() {
        return isHideItem;
    }

    public void setHideItem(boolean hideItem) {
        isHideItem = hideItem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getMiCountes() {
        return miCountes;
    }

    public void setMiCountes(double miCountes) {
        this.miCountes = miCountes;
    }

    public boolean isSignState() {
        return signState;
    }

    public void setSignState(boolean signState) {
        this.signState = signState;
    }

    public int getTreasureBoxType() {
        return treasureBoxType;
    }

    public void setTreasureBoxType(int treasureBoxType) {
        this.treasureBoxType = treasureBoxType;
    }

    public boolean isShowBox() {
        return isShowBox;
    }

    public void setShowBox(boolean showBox) {
        isShowBox = showBox;
    }

    public int getBoxState() {
        return boxState;
    }

    public void setBoxState(int boxState) {
        this.boxState = boxState;
    }



    @Override
    public String toString() {
        // isShowAdd is the only field left out; miCountes is printed inside quotes although it is
        // a double, e.g. miCountes='2.5'.
        return "PunchCardItemInfo{" +
                "date='" + date + '\'' +
                ", miCountes='" + miCountes + '\'' +
                ", signState=" + signState +
                ", treasureBoxType=" + treasureBoxType +
                ", isShowBox=" + isShowBox +
                ", boxState=" + boxState +
                ", isHideItem=" + isHideItem +
                '}';
    }
}
