/*
 * Hosts only a single-button error dialog shown during onCreate, and finishes itself when that
 * dialog is dismissed or cancelled. Passing 0 to overridePendingTransition on create and on pause
 * removes the window animations, so only the dialog is seen.
 */
package ctrip.android.hotel.comment;

import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.component.dialog.CtripDialogCallBackContainer;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;

/**
 * 详情点评错误提示页面
 *
 */
public class HotelCommentErrorActivity extends CtripBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the opening transition is suppressed.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		CtripDialogExchangeModel.CtripDialogExchangeModelBuilder mBuilder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.SINGLE,
				"goto_comment_error");
		mBuilder.setDialogContext("喔噢，打开失败，请稍后重试");
		mBuilder.setDialogTitle("").setBackable(true).setSpaceable(true);
		CtripDialogCallBackContainer mContainer = new CtripDialogCallBackContainer();
		
		// Both dismissal and cancel finish the activity; otherwise the empty host would stay on
		// screen after the dialog closes.
		mContainer.dismissCallBack = new CtripDialogHandleEvent() {
			
			@Override
			public void callBack() {
				finish();
			}
		};
		
		mContainer.onCancelCallBack =new CtripDialogHandleEvent() {
			
			@Override
			public void callBack() {
				finish();
			}
		};
		CtripDialogExchangeModel mExchangeModel = mBuilder.creat();
		CtripDialogManager.showDialogFragment(getSupportFragmentManager(), mExchangeModel, mContainer,null, this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
}
