/*
 * Shows a string resource as an HTML page. createIntent stores the resource id as an extra, and
 * onCreate loads that string into a WebView that fills the screen.
 */
package com.pelrotor.equityappfree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the HTML held by a string resource, such as the range help.
 */
public class WebViewActivity extends AppCompatActivity {

	private static final String	EXTRA_STRING_RES	= "com.pelrotor.equityapp.activity.WebViewActivity.stringRes";

	public static Intent createIntent(Context context, int stringRes) {
		return new Intent(context, WebViewActivity.class).putExtra(EXTRA_STRING_RES, stringRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		setContentView(webView);
		// The string is passed as page content rather than a URL, typed as HTML in UTF-8.
		webView.loadData(getString(getIntent().getIntExtra(EXTRA_STRING_RES, 0)), "text/html", "utf-8");
	}
}
