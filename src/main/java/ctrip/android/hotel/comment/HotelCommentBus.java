/*
 * Routes named requests arriving through this bus object to the hotel review screens. doDataJob
 * matches the name and passes the params array to a private starter. Most starters expect exactly
 * three params (a host fragment or null, a request code and an Intent); they point the Intent at a
 * review activity and launch it through the shared startActivity helper. The edit path first sends
 * a draft-comment request and opens the editor only from that exchange's success or failure
 * callback. Other names show or remove a progress dialog kept under one fixed tag, re-send a push
 * Intent as a broadcast within this app, pass photo data to a viewer through the session store, or
 * build a follow-up review from a JSON object.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ctrip.foundation.util.StringUtil;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.BusObject;
import ctrip.android.hotel.comment.bean.HotelCommentSubmitCacheBean;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentImageViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.cache.CommentDraftSender;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.comment.edit.HotelOrderCommentFragement;
import ctrip.android.hotel.comment.edit.result.HotelOrderCommentResultActivity;
import ctrip.android.hotel.comment.model.CommentSubmitKeywordsResponse;
import ctrip.android.hotel.comment.model.HotelCommentSearchResponse;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.sender.HotelServiceConfigProfile;
import ctrip.android.hotel.view.UI.list.BaseServerInterfaceAdapter;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.util.CtripURLUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论BU
 *
 */
public class HotelCommentBus extends BusObject{
	
    /**
     * Fragment tag shared by the show and hide loading methods. The show path removes any fragment
     * under this tag before adding a new one, and the hide path finds the dialog by the same tag.
     */
    private static final String TAG_COMMENT_LOADING = "hotel_comment_loading_tag";

	
	public HotelCommentBus(String invokeContext) {
		super(invokeContext);
		// Registration runs each time an instance is built, mapping the two service codes to the
		// response classes their replies are parsed into.
		registerServiceResponse();
	}
	
	public void registerServiceResponse(){
		HotelServiceConfigProfile.getInstance().registerServiceResponse("15005520",CommentSubmitKeywordsResponse.class);
		HotelServiceConfigProfile.getInstance().registerServiceResponse("15101601",HotelCommentSearchResponse.class);
	}

	@Override
	public void doAsyncDataJob(Context context, String name, AsyncCallResultListener listenner, Object... params) {
		// The params are positional: a fragment, two Integers, a star enum, another Integer and a
		// click listener. A different order or a shorter array fails on the cast or the index
		// before any request is made.
		if("hotel_comment/comment/exposed_item".equals(name)){
			ExposedItemRequest.create((CtripServiceFragment)params[0], (Integer)params[1], (Integer)params[2], (HotelStarTypeEnum)params[3], (Integer)params[4], (View.OnClickListener)params[5]).load(listenner);
		}
	}

	@Override
	public void doAsyncURLJob(Context context, String action,AsyncCallResultListener listener) {
		
	}

	@Override
	public Object doDataJob(Context context, String name, Object... params) {
		// Each name is compared by calling equals on the literal, so a null name matches no
		// branch. Every branch, and an unknown name, returns null.
		if("hotel_comment/view".equals(name)){
			startViewComment(context, name, params);
		} else if("hotel_comment/thirdpart/view".equals(name)){
			startViewThirdPartComment(context, name, params);
		} else if("hotel_comment/edit".equals(name)){
			startEditComment(context, name, params);
		} else if ("hotel_comment/error".equals(name)) {
			showErrorDialog(context);
		} else if("hotel_comment/comment/push".equals(name)){
			broadcastCommentPush(context, name, params);
		} else if("hotel_comment/append".equals(name)){
			startAppComment(context, name, params);
		} else if("hotel_comment/test".equals(name)){
			context.startActivity(new Intent(context,HotelOrderCommentResultActivity.class));
		} else if("hotel_comment/comment/exposed_item".equals(name)) {
		} else if ("hotel_comment/show_my_comment_share_dialog".equals(name)) {
			// The cast requires the caller's context to be a CtripBaseActivity; the six share
			// strings are read from params in order.
			showCommentShare((CtripBaseActivity) context, params);
		} else if ("hotel_comment/append_from_rn".equals(name)) {
			startAppendCommentFormRN((CtripBaseActivity) context, params);
		} else if ("hotel_comment/show_loading_from_rn".equals(name)) {
			showCommentLoadingDialog(context);
		} else if ("hotel_comment/hide_loading_from_rn".equals(name)) {
			hideCommentLoadingDialog(context);
		} else if ("hotel_comment/append_from_h5".equals(name)) {
			startAppendCommentFromH5((CtripBaseActivity) context, params);
		} else if("hotel_comment/show_photo_brower_rn".equals(name)){
			// Params are the comment-detail JSON string, an image id and a source string. A null
			// or empty detail string opens nothing.
			String commentDetailList = (String) params[0];
			int imageId = (Integer) params[1];
			String source = (String) params[2];
			if(!StringUtil.emptyOrNull(commentDetailList)){
				showCommentLargeImages((Activity)context, commentDetailList, imageId,source);
			}
		}
		return null;
	}
	
	private void showCommentLargeImages(Activity context,String commentDetailList,int imageId, String source){
		Intent intent = new Intent(context,HotelPhotoViewActivity.class);
		// The three values go to the viewer through the session singleton under these keys, and
		// the Intent itself carries no extras.
		Session.getSessionInstance().putAttribute("commentDetailList",commentDetailList);
		Session.getSessionInstance().putAttribute("imageId",imageId);
		Session.getSessionInstance().putAttribute("source",source);
		context.startActivity(intent);
	}
	
	private void startAppComment(Context context, String name, Object[] params) {
		// Any params array that is not exactly three long is ignored without a launch.
		if (params != null && params.length == 3) {
			Object fragment = params[0];
			Integer requestCode = (Integer) params[1];
			Intent intent = (Intent) params[2];
			// The caller's Intent is changed in place. Setting the append action and the editor
			// class is what tells this launch apart from the plain edit and H5 paths, which reach
			// the same activity.
			intent.setAction("ctrip.android.view.hotel.comment.intent.ACTION_APPEND");
			intent.setClass(context, HotelOrderCommentActivity.class);
			startActivity(context, fragment, intent, requestCode);
		}
	}

	private void broadcastCommentPush(Context context, String name, Object[] params) {
		if (params != null && params.length == 1) {
			// Copies the incoming Intent so the caller's object is left unchanged. Clearing the
			// component lets the broadcast be delivered by action, and setting the package limits
			// delivery to receivers in this app.
			Intent intent = new Intent((Intent) params[0]);
			intent.setComponent(null);
			intent.setAction("ctrip.business.push.receiver.1.16");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}


	/**
	 * 启动编辑（提交）页面
	 */
	private void startEditComment(final Context context, String name, Object[] params){
		// Same three-param contract as the other starters. Any other length skips both the draft
		// request and the launch.
		if (params != null && params.length == 3) {
			final Object fragment = params[0];
			final Integer requestCode = (Integer) params[1];
			final Intent intent = (Intent) params[2];
			intent.setClass(context, HotelOrderCommentActivity.class);
			// The bean is filled from the first source found: a jsonData extra, otherwise the
			// other extras, otherwise the query parameters of the data Uri when there are no
			// extras at all.
			Bundle bundle = intent.getExtras();
			final HotelCommentSubmitCacheBean cacheBean = new HotelCommentSubmitCacheBean();
			if(bundle != null) {
				if(bundle.containsKey("jsonData")){
					String jsonData = bundle.getString("jsonData");
					try {
						// A JSONException is caught here, and the flow goes on to the draft
						// request with the bean as parsing left it.
						HotelOrderCommentFragement.parseIncomingDataWithJSON(cacheBean, jsonData);
					} catch (JSONException e) {
					}
				} else {
					HotelOrderCommentFragement.parseIncomingDataWithBundle(cacheBean,bundle);
				}
			}
			else{
				if (intent.getData() instanceof  Uri) {
					HashMap<String, String> map = CtripURLUtil
							.getValueMap(intent.getData());
					cacheBean.hotelId = ctrip.foundation.util.StringUtil.toInt(map.get("hotelId"));
					cacheBean.commentType = cacheBean.hotelId;
					cacheBean.orderId = ctrip.foundation.util.StringUtil.toLong(map.get("orderId"));
					cacheBean.commentTitle = map.get("hotelName");
					cacheBean.statusCode = ctrip.foundation.util.StringUtil.toInt(map.get("hotelLevel"));
					// pageId overwrites commentSubject only when the Uri carries it, so an absent
					// key keeps the bean's existing value.
					if(map.get("pageId") != null){
						cacheBean.commentSubject = map.get("pageId");
					}
				}
			}
			// The draft request is built from the filled bean before the editor is opened. The
			// same bean is set as view data on the exchange below.
			final SenderResultModel resultModel = CommentDraftSender.getInstance().sendDraftComments(cacheBean);
			// The builder starts with jump-first off and keeps a reference to the editor class.
			// The success callback reuses this same builder and exchange model.
			final  CtripBussinessExchangeModel.BussinessSendModelBuilder builder= new CtripBussinessExchangeModel.BussinessSendModelBuilder(resultModel).setViewData(cacheBean).setJumpFirst(false).setJumpClass(HotelOrderCommentActivity.class);
			final CtripBussinessExchangeModel exchangeModel = builder.create();
			exchangeModel.addServerInterface(new BaseServerInterfaceAdapter((CtripBaseActivity) context) {
				@Override
				public void bussinessSuccessSafely(String serviceCode, ResponseModel rspModel, boolean isCacheFailData) {
					super.bussinessSuccessSafely(serviceCode, rspModel, isCacheFailData);
					// On success the shared builder is switched to jump-first, and the same
					// exchange model is submitted again from the adapter's context.
					builder.setJumpFirst(true);
					CtripServerManager.getTargetNow(exchangeModel,null,(CtripBaseActivity) getContext());
				}
				
				@Override
				public void bussinessFailSafely(String serviceCode, ResponseModel rspModel, boolean isCacheFailData) {
					// On failure the editor is still opened, through the shared helper with the
					// caller's fragment, Intent and request code.
					HotelCommentBus.this.startActivity(context, fragment, intent, requestCode);
				}
			});
			// First submission of the draft exchange. What happens next is decided only by the two
			// callbacks above.
			CtripServerManager.getTargetNow(exchangeModel,null,(CtripBaseActivity) context);
		}
	}
	
	private void showCommentLoadingDialog(final Context context) {
		// Contexts that are not a CtripBaseActivity, including null, do nothing. The dialog work
		// is posted to the UI thread because fragment transactions must run there.
		if (context != null && context instanceof CtripBaseActivity) {
			final CtripBaseActivity activity = (CtripBaseActivity) context;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A second show request inside the double-click window is dropped.
					if (CheckDoubleClick.isFastDoubleClick()) {
						return;
					}
					// This runnable already runs on the UI thread, so runOnUiThread inside hide
					// runs the removal at once. An earlier dialog under the tag is therefore gone
					// before the new one is added.
					hideCommentLoadingDialog(activity);
					if (activity.getSupportFragmentManager() != null) {
						CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
								CtripDialogType.PROGRESS,
								TAG_COMMENT_LOADING);
						builder.setBackable(true).setSpaceable(true)
								.setDialogContext("加载中");
						CtripDialogManager.showDialogFragment(
								activity.getSupportFragmentManager(),
								builder.creat(), null, activity);
					}
				}
			});
		}
	}
	
	private void hideCommentLoadingDialog(final Context context) {
		// Mirrors the show path: non-activity contexts are ignored, and the removal by tag is
		// posted to the UI thread.
		if (context != null && context instanceof CtripBaseActivity) {
			final CtripBaseActivity activity = (CtripBaseActivity) context;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (activity.getSupportFragmentManager() != null) {
						CtripFragmentExchangeController.removeFragment(
								activity.getSupportFragmentManager(),
								TAG_COMMENT_LOADING);
					}
				}
			});
		}
	}
	

	/**
	 * 显示错误对话框
	 * @param context
	 */
	private void showErrorDialog(Context context){
		Intent intent = new Intent(context, HotelCommentErrorActivity.class);
		// Passing no fragment and request code 0 sends the launch through the context without
		// asking for a result.
		startActivity(context, null, intent, 0);
	}

	
	private void startViewThirdPartComment(Context context, String name, Object[] params){
		// Opens the third-party review list. A request code above 0 makes the launch return a
		// result to the fragment or activity.
		if (params != null && params.length == 3) {
			Object fragment = params[0];
			int requestCode = (Integer) params[1];
			Intent intent = (Intent) params[2];
			intent.setClass(context, HotelThirdCommentActivity.class);		
			startActivity(context, fragment, intent, requestCode);
		}
	}

	private void startViewComment(Context context, String name, Object[] params) {
		// Same contract as the third-party path, but the Intent is pointed at the review list
		// activity.
		if (params != null && params.length == 3) {
			Object fragment = params[0];
			int requestCode = (Integer) params[1];
			Intent intent = (Intent) params[2];
			intent.setClass(context, HotelCommentListActivity.class);		
			startActivity(context, fragment, intent, requestCode);
		}
	}
	

	
	/**
	 * 弹出点评分享弹窗
	 */
	private void showCommentShare(final CtripBaseActivity context, Object ... params){
		// The six params must be Strings in this order: score, hotel name, recommend remark,
		// description, web URL and image URL.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("share_score", (String) params[0]);
		map.put("share_hotel_name", (String) params[1]);
		map.put("share_recommend_remark", (String) params[2]);
		map.put("share_description", (String) params[3]);
		map.put("share_web_url", (String) params[4]);
		map.put("share_image_url", (String) params[5]);
		HotelCommentShareActivity.launchCustomShare(context, map);
	}
	

	
	/**
	 * 发表点评
	 */
	private void startAppendCommentFromH5(CtripBaseActivity context, Object ... params){
		
		// Unlike startAppComment, this path leaves the Intent's action as given and only sets the
		// editor class.
		if (params != null && params.length == 3) {
			Object fragment = params[0];
			int requestCode = (Integer) params[1];
			Intent intent = (Intent) params[2];
			
			intent.setClass(context, HotelOrderCommentActivity.class);		
			startActivity(context, fragment, intent, requestCode);
		}
			
		
	
	}
	
	/**
	 * 继续点评
	 */
	private void startAppendCommentFormRN(CtripBaseActivity context, Object ... params){
		// The click is logged before validation, so it is recorded even when the request is
		// dropped below.
		CtripActionLogUtil.logCode("c_add_more_comment");
		// JSONObject来自于RN
		JSONObject master = (JSONObject) params[0];
		// optInt returns 0 for a missing or non-numeric key, so a missing HotelId or CommentId
		// fails the positive check and nothing is opened.
		int hotelId = master.optInt("HotelId");
		int commentId = master.optInt("CommentId");
		if(hotelId <= 0 || commentId <= 0)
			return;
		
		int hotelDataType = master.optInt("HotelDataType");
		String hotelName = master.optString("HotelName");
		String roomName = master.optString("RoomName");
		String content = master.optString("Content");
		String createDate = master.optString("CreateDate");
		
		HotelCommentViewModel masterModel = new HotelCommentViewModel();
		masterModel.hotelID = hotelId;
		masterModel.commentId = commentId;
		masterModel.hotelName = hotelName;
		masterModel.roomName = roomName;
		masterModel.createDate = createDate;
		masterModel.content = content;
		// HotelDataType 2 marks an overseas hotel. Any other value, including a missing key read
		// as 0, is treated as a normal hotel.
		masterModel.hotelType = (hotelDataType == 2 ? HotelConstant.HotelDataType.OverseasHotel : HotelConstant.HotelDataType.NormalHotel);
		
		// From each ImageInfosList entry, only the first ImageItems element with ImageType 1 is
		// kept. For example, items typed [2, 1, 1] add the URL of the second item, items typed [2]
		// add nothing, and entries without ImageItems are skipped.
		JSONArray imageInfos = master.optJSONArray("ImageInfosList");
		if (imageInfos != null) {
			for (int i = 0; i < imageInfos.length(); i++) {
				JSONObject object = (JSONObject) imageInfos.opt(i);
				if (object == null) continue;
				JSONArray cacheImageList = object.optJSONArray("ImageItems");
				if (cacheImageList == null) continue;
				JSONObject cacheImage = null;
				for (int j = 0; j < cacheImageList.length(); j++) {
					cacheImage = (JSONObject) cacheImageList.opt(j);
					if (cacheImage == null) continue;
					int imageType = cacheImage.optInt("ImageType");
					if (imageType == 1) { // 取第一张类型为1的图片
						String url = cacheImage.optString("ImageUrl");
						HotelCommentImageViewModel imageModel = new HotelCommentImageViewModel();
						imageModel.smallImage.imageUrl = url;
						masterModel.imageInfosList.add(imageModel);
						break;
					}
				}
			}	
		}
		
		// This launch builds a new Intent and starts it directly on the activity. It does not use
		// the fragment or request-code contract of the other starters.
		Intent intent = new Intent(context,HotelOrderCommentActivity.class);
		intent.putExtra("hotelId", hotelId);
		intent.putExtra("hotelName", hotelName);
		
		intent.putExtra("master_comment", masterModel);
		
		// The pageId extra follows the hotel type worked out above.
		if(masterModel.hotelType == HotelConstant.HotelDataType.OverseasHotel)
			intent.putExtra("pageId", "hotel_overseas_commentsearch");
		else
			intent.putExtra("pageId", "hotel_inland_commentsearch");
		
		context.startActivity(intent);
	}
	
	/**
	 * 优先通过fragment启动页面，否则通过context启动
	 */
	private void startActivity(Context context, Object fragment, Intent intent, int requestCode) {
		// A support-library Fragment is tried first, then the platform Fragment. A request code
		// above 0 uses startActivityForResult, and 0 or below starts the activity plainly. Any
		// other non-null fragment type throws.
		if (fragment != null) {
			if (fragment instanceof Fragment) {
				Fragment v4Fragment = (Fragment) fragment;
				if (requestCode > 0) {
					v4Fragment.startActivityForResult(intent, requestCode);
					return;
				} else {
					v4Fragment.startActivity(intent);
					return;
				}
			} else if (fragment instanceof android.app.Fragment) {
				android.app.Fragment f = (android.app.Fragment) fragment;
				if (requestCode > 0) {
					f.startActivityForResult(intent, requestCode);
					return;
				} else {
					f.startActivity(intent);
					return;
				}
			}
			throw new RuntimeException("fragment is not Fragment");
		} else {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (requestCode > 0) {
					activity.startActivityForResult(intent, requestCode);
					return;
				} else {
					activity.startActivity(intent);
					return;
				}
			}
			// A context that is not an Activity has no task of its own to start into, so NEW_TASK
			// is added before the launch.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	@Override
	public void onBundleCreate() {
		
	}

	/**
	 * No URL actions are handled here; this always returns null.
	 */
	@Override
	public Object doURLJob(Context context, String action) {
		return null;
	}
}
