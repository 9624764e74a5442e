/*
 * Shows the comment result layout and provides scrollToTop to return its scroll container to the
 * top.
 */
package ctrip.android.hotel.comment.edit.result;

import android.os.Bundle;
import android.widget.ScrollView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.hotel.comment.R;

public class HotelOrderCommentResultActivity extends CtripBaseActivity{
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inherited field, set ahead of super.onCreate so it is already in place while the base
		// onCreate runs.
		PageCode = "hotel_comment_result";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_hotel_order_comment_result_activity);
		scrollView = (ScrollView) findViewById(R.id.scroll_container);
	}

	public void scrollToTop(){
		if(scrollView!=null){
			// Runs 100 ms later on the UI thread.
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			},100);
		}
	}
}
