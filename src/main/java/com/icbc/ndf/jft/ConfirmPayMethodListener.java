package com.icbc.ndf.jft;

import android.view.View;

import com.icbc.ndf.jft.item.PayItemBean;

class ConfirmPayMethodListener implements View.OnClickListener {

	final PayActivity payActivity;

	ConfirmPayMethodListener(PayActivity payActivity){
		this.payActivity = payActivity;
	}
	@Override
	public void onClick(View v) {

		for (int i = 0; i < payActivity.payItems.size(); i++) {

			if (payActivity.payItems.get(i).isChecked) {
				payActivity.allPayItems.get(payActivity.allPayItems.indexOf(payActivity.payItems.get(i))).isChecked = true;
			}
		}
		payActivity.payItems = payActivity.allPayItems;
		payActivity.adapter.list = payActivity.payItems;
		payActivity.otherLayout.setVisibility(View.GONE);
		payActivity.refreshPayList();

	}

}
