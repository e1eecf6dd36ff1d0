/*
 * Shows the bundled auth.html page with JavaScript on and returns the user's choice to the caller
 * as the activity result.
 */
package com.mibelix.ibike.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;

public class AuthActivity extends BaseActivity
{
	WebView webView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_oauth);
		webView = (WebView)findViewById(R.id.web_view);
		WebSettings s = webView.getSettings();  
		s.setDefaultTextEncodingName("UTF-8");
		//设置支持javascript脚本  
		s.setJavaScriptEnabled(true);
		// The page reaches this activity as the object auth; only OK has @JavascriptInterface, so
		// Cancel, which takes a View, is not callable from the script.
		webView.addJavascriptInterface(this, "auth");
		webView.loadUrl("file:///android_asset/www/auth.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@JavascriptInterface
	public void OK()
	{
		// RESULT_OK marks acceptance; Cancel returns 1.
		setResult(RESULT_OK);
		finish();
	}
	
	public void Cancel(View v)
	{
		setResult(1);
		finish();
	}
	
}
