/*
 * Shows the wallet page in a WebView built in code with JavaScript on, and POSTs the intent's
 * payJson to the intent's payUrl as a single URL-encoded form field.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 钱包支付页面: the wallet's page at payUrl, with the pay JSON posted to it as the form field
 * bizContent.
 */
public class QianBaoActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the pages this one leads to inside the same WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		String payJson = getIntent().getStringExtra("payJson");
		String payUrl = getIntent().getStringExtra("payUrl");
		try {
			// For example {"a":1} is sent as bizContent=%7B%22a%22%3A1%7D; a missing payJson sends
			// the field empty.
			String form = "bizContent=" + URLEncoder.encode(payJson == null ? "" : payJson, "UTF-8");
			webView.postUrl(payUrl, form.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
