/*
 * Single-choice selection in the method list. It unchecks everything, checks the tapped item,
 * makes that item's code the current payMethod and stores its requestUrl in the static
 * JFT_SERVER_WALLETRURL.
 */
package com.icbc.ndf.jft;

import android.view.View;
import android.widget.AdapterView;

import com.icbc.ndf.jft.contants.Constants;

class PayMethodItemClickListener implements AdapterView.OnItemClickListener {

	final PayActivity payActivity;

	PayMethodItemClickListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		payActivity.clearCheckedStates();
		// position indexes payItems, which stays aligned with the rows because the adapter's list
		// is set to payItems both at creation and in ConfirmPayMethodListener.
		payActivity.payItems.get(position).isChecked = true;
		payActivity.payMethod = payActivity.payItems.get(position).payMethodDict;
		Constants.JFT_SERVER_WALLETRURL = payActivity.payItems.get(position).requestUrl;
		payActivity.refreshPayList();

	}

}
