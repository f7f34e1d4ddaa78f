/*
 * Opens the sub-order dialog; PayActivity attaches this only when the order's payType is 02.
 */
package com.icbc.ndf.jft;

import android.view.View;

class SubOrderClickListener implements View.OnClickListener{

	final PayActivity payActivity;

	SubOrderClickListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}

	@Override
	public void onClick(View v) {

		payActivity.showSubOrderDialog(payActivity);

	}

}
