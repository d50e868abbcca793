/*
 * Generic holder whose commentList type the caller picks, plus an int freshNumber.
 */
package com.lansara.weitaomi.bean;

public class GodEvaluationDate<T> {
    public T commentList;
    public int freshNumber;

}
