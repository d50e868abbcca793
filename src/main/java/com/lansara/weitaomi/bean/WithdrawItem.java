package com.lansara.weitaomi.bean;

/**
 * One withdrawal amount choice. value is a whole number of 元 as text, e.g. "50".
 */
public class WithdrawItem {
    private String value;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
