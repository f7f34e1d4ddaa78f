/*
 * Closes the sandbox result dialog and nothing more: no result reaches the payment callback and
 * the cashier stays open.
 */
package com.icbc.ndf.jft;

import android.content.DialogInterface;

/**
 * 沙箱结果框的取消按钮: only closes the dialog.
 */
class ResultCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
