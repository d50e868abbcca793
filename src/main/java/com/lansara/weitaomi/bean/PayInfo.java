/*
 * Serializable holder of four payment strings; price is kept as text rather than a number.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String payType;
    public String payFor;
    public String price;
    public String itemCode;
}
