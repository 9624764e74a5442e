package ctrip.android.hotel.comment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/**
 * 第三方点评页：extra "commentUrl" 的H5页，标题为 extra "title"
 */
public class HotelThirdCommentActivity extends CtripBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("commentUrl"));
	}
}
