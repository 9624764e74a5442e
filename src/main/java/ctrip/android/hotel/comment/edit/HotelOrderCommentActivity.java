/*
 * Hosts the order comment editing fragment and passes system callbacks on to it. onCreate creates
 * the fragment and places it under its class-name tag, and onActivityResult uses that same tag to
 * find it again. Back presses go to the fragment unless its photo preview is showing. For request
 * code 16385, a cancelled result closes the activity and an OK result calls
 * handleLoginActionOnSuccess on the fragment; an OK result for code 100 passes image editor data
 * over. Permission results for codes 100 and 101 start the camera or the picture chooser, but only
 * when every requested permission was granted.
 */
package ctrip.android.hotel.comment.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.hotel.comment.R;
import ctrip.android.hotel.view.common.tools.CommonUtils;
import ctrip.android.hotel.view.common.tools.HotelPermissionUtils;

public class HotelOrderCommentActivity extends CtripBaseActivity {

	/**
	 * Set in onCreate; the key and permission callbacks use it directly.
	 */
	private HotelOrderCommentFragement commentFragment;
	/**
	 * Matches the class-name lookups in onActivityResult; changing one without the other would
	 * stop those lookups from finding the fragment.
	 */
	private static final String fragmentTag = HotelOrderCommentFragement.class.getName();
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pg_hotel_order_comment_activity);
		commentFragment = HotelOrderCommentFragement.newInstance(savedInstanceState);
		CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), commentFragment, fragmentTag, R.id.scrollFragment);
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backAction = false;
		//处理照片预览界面返回的时候不要回退Activity
		if(commentFragment.mPreviewFragment!=null&&commentFragment.mPreviewFragment.isVisible()){
			// Default key handling runs here, so the fragment's handleBackAction is not called
			// while the preview is up.
			backAction = super.onKeyDown(keyCode,event);
		}else {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				if(commentFragment!=null){
					commentFragment.handleBackAction();
				}
				// Returning true marks the back key as consumed, so the default back behaviour
				// does not run.
				backAction = true;
			}else{
				backAction = super.onKeyDown(keyCode,event);
			}
		}
		return backAction;
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 16385 && resultCode == RESULT_CANCELED){
			finish();
		} else if (requestCode == 16385 && resultCode == RESULT_OK) {
			if (getSupportFragmentManager() != null){
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(HotelOrderCommentFragement.class.getName());
				if (fragment != null && fragment instanceof HotelOrderCommentFragement){
					((HotelOrderCommentFragement) fragment).handleLoginActionOnSuccess();
				}
			}
		}

		// This check is separate from the 16385 branch; data from an OK result goes to
		// handleImageListEditorValue unchanged.
		if(requestCode == 100 && resultCode == RESULT_OK){
			if (getSupportFragmentManager() != null){
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(HotelOrderCommentFragement.class.getName());
				if (fragment != null && fragment instanceof HotelOrderCommentFragement){
					((HotelOrderCommentFragement) fragment).handleImageListEditorValue(data);
				}
			}
		}
	}




	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 100:
				if(commentFragment != null) {
					// Both checks must pass: the grant array is non-empty and every entry is
					// granted. A denial just leaves the action undone.
					if(!CommonUtils.checkGrantResultsIsEmpty(grantResults) && HotelPermissionUtils.isAllPermissionGranted(grantResults)){
						commentFragment.startUpCamera();
					}
				}
				break;
			case 101:
				if(commentFragment != null) {
					if(!CommonUtils.checkGrantResultsIsEmpty(grantResults) && HotelPermissionUtils.isAllPermissionGranted(grantResults)){
						commentFragment.choosePicture();
					}
				}
				break;
			// Request codes other than 100 and 101 keep the default handling.
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

}
