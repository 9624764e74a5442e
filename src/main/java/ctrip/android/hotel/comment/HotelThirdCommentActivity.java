/*
 * Builds its layout in code: a vertical page with a title bar on top and a WebView filling the
 * rest. The WebView loads the URL passed in the commentUrl extra. Tapping the title bar's logo
 * finishes the screen.
 */
package ctrip.android.hotel.comment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.text.CtripTitleView;

/**
 * 第三方点评页：extra "commentUrl" 的H5页，标题栏为 extra "title"
 */
public class HotelThirdCommentActivity extends CtripBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		// The bar's text and the activity title both come from the same title extra.
		CtripTitleView titleView = new CtripTitleView(this);
		titleView.setTitleText(getIntent().getStringExtra("title"));
		titleView.setOnTitleClickListener(new CtripTitleView.SimpleTitleClickListener() {
			@Override
			public void onLogoClick(View view) {
				finish();
			}
		});
		page.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps page loads and link taps inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 gives the WebView all of the space the title bar leaves free.
		page.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(page);
		setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("commentUrl"));
	}
}
