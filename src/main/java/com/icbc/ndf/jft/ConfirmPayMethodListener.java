/*
 * Opens the full method list. The adapter switches from the filtered codes 01–04 to every
 * supported method, and the other-methods row is hidden.
 */
package com.icbc.ndf.jft;

import android.view.View;

class ConfirmPayMethodListener implements View.OnClickListener {

	final PayActivity payActivity;

	ConfirmPayMethodListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	@Override
	public void onClick(View v) {

		// payItems holds allPayItems' own items, so the chosen method stays checked in the full list.
		payActivity.payItems = payActivity.allPayItems;
		payActivity.adapter.list = payActivity.payItems;
		payActivity.otherLayout.setVisibility(View.GONE);
		payActivity.refreshPayList();

	}

}
