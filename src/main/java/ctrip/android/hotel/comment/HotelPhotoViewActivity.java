/*
 * A screen with no layout of its own. In onCreate it reads three session attributes, parses the
 * comments into a flat list of images, finds the tapped image and opens the gallery there. It then
 * finishes itself whether or not that worked.
 */
package ctrip.android.hotel.comment;

import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.base.ui.gallery.Gallery;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 点评大图：读 Session 的 commentDetailList（点评JSON）、imageId（点击的图片）与 source，
 * 从点击的那张起展示全部点评图片
 */
public class HotelPhotoViewActivity extends CtripBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The attributes must be in the session before this screen starts. A value of another type
		// makes the cast throw ClassCastException.
		String commentDetailList = (String) Session.getSessionInstance().getAttribute("commentDetailList");
		Integer imageId = (Integer) Session.getSessionInstance().getAttribute("imageId");
		String source = (String) Session.getSessionInstance().getAttribute("source");
		LogUtil.d("HotelPhotoViewActivity", "source " + source);
		try {
			ArrayList<HotelCommentImageViewModel> images = HotelCommentParser.assignImageGroups(HotelCommentParser.parseComments(new JSONArray(commentDetailList)), 0);
			// A missing imageId is looked up as 0.
			int index = HotelCommentParser.indexOfImage(images, imageId != null ? imageId : 0);
			// indexOfImage gives the size when the id is not found: start at the first image then.
			if (index >= images.size()) {
				// With three images and an id that is not found, indexOf returns 3, so the gallery
				// opens at index 0.
				index = 0;
			}
			Gallery.showLargeImages(this, HotelCommentParser.toImageItems(images), index);
		} catch (JSONException e) {
			// Text that is not a JSON array lands here: the trace is printed and no gallery opens.
			e.printStackTrace();
		}
		// Runs on success and on failure alike, so this screen never stays on top.
		finish();
	}
}
