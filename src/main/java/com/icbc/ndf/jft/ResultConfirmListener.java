/*
 * Reports the sandbox result to PayUtils.callBack on the button press: exactly "success" goes to
 * onSuccess, any other text to onError, with the text as tranMsg and tranCode unset; then the
 * dialog closes and PayActivity is finished.
 */
package com.icbc.ndf.jft;

import android.content.DialogInterface;

import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.PayUtils;

/**
 * 沙箱结果框的确认按钮: reports the sandbox result and closes the cashier.
 */
class ResultConfirmListener implements DialogInterface.OnClickListener {

	final String message;

	ResultConfirmListener(String message) {
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		PayResultVO vo = new PayResultVO();
		vo.tranMsg = message;
		if ("success".equals(message)) {
			PayUtils.callBack.onSuccess(vo);
		} else {
			PayUtils.callBack.onError(vo);
		}
		dialog.dismiss();
		PayActivity.finishPayActivity();
	}

}
