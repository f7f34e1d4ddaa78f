/*
 * Back-arrow handler for the cashier. It reports a JFT_PAY_CANCEL result through the stored
 * callback's onError, then closes the cashier and any progress dialog.
 */
package com.icbc.ndf.jft;

import android.view.View;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.PayUtils;

class CancelPayListener implements View.OnClickListener {

	final PayActivity payActivity;
	CancelPayListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	@Override
	public void onClick(View v) {

		PayResultVO vo = new PayResultVO();
		vo.tranCode = Constants.JFT_PAY_CANCEL;

		PayUtils.callBack.onError(vo);
		PayActivity.finishPayActivity();
	}

}
