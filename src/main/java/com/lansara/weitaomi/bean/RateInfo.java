package com.lansara.weitaomi.bean;

import java.io.Serializable;

/**
 * One top-placement level of a task with its rate multiplier. checked and notSelected are UI
 * state of the level picker.
 */
public class RateInfo implements Serializable {
    private int level;
    private double rate;
    private boolean checked;
    /** Levels at or below the current one cannot be picked. */
    private boolean notSelected;

    public int getLevel() {
        return level;
    }

    public double getRate() {
        return rate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNotSelected() {
        return notSelected;
    }

    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }
}
