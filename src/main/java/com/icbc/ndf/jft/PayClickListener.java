/*
 * Pay-button handler. It clears payEnabled and disables the button before calling requestPay, so
 * repeated taps do nothing until PayButtonHandler restores both.
 */
package com.icbc.ndf.jft;

import android.view.View;

import java.io.UnsupportedEncodingException;

class PayClickListener implements View.OnClickListener {

	final PayActivity payActivity;
	PayClickListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	@Override
	public void onClick(View v) {

		if(payActivity.payEnabled){

			payActivity.payEnabled = false;
			payActivity.payButton.setEnabled(false);

			try {
				payActivity.requestPay(payActivity.payMethod, payActivity.params, payActivity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

}
