/*
 * Callback invoked once per detected peak; StepCount implements it to tally steps.
 */
package com.lansara.weitaomi.ui.step;

public interface StepCountListener {

    public void countStep();

}
