/*
 * Re-enables payment when any message arrives; PayPostHandler sends one 2100 ms after a reply or
 * 1000 ms after a failure.
 */
package com.icbc.ndf.jft;

import android.os.Handler;
import android.os.Message;

class PayButtonHandler extends Handler {

	final PayActivity payActivity;

	PayButtonHandler(PayActivity payActivity){
		this.payActivity = payActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		payActivity.payEnabled = true;
		payActivity.payButton.setEnabled(true);
	}

}
