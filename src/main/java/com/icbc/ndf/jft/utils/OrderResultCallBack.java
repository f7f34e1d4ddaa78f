/*
 * Receives a payment's outcome, onSuccess or onError, each with a PayResultVO.
 */
package com.icbc.ndf.jft.utils;

import com.icbc.ndf.jft.contants.PayResultVO;

/**
 * 支付结果回调
 */
public interface OrderResultCallBack {

    void onSuccess(PayResultVO result);

    void onError(PayResultVO result);
}
