/*
 * Holds one sub-order's merchant name and amount, as SubAdapter shows them.
 */
package com.icbc.ndf.jft.item;

/**
 * 子订单
 */
public class SubOrderBean {

    public String subMerName;
    public String payAmount;
}
