/*
 * Single-method callback that receives an integer step count.
 */
package com.lansara.weitaomi.ui.step;

public interface StepCallback {

    void step(int count);

}
