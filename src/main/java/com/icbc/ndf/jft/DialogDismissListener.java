/*
 * Closes the sub-order dialog from its close icon; the null check covers taps made before any
 * dialog was built.
 */
package com.icbc.ndf.jft;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	final PayActivity payActivity;
	
	DialogDismissListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	
	@Override
	public void onClick(View v) {

		if (payActivity.subOrderDialog != null) {

			payActivity.subOrderDialog.dismiss();
		}

	}

}
