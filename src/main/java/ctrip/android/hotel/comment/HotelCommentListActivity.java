/*
 * Shows a hotel's comment list as a sectioned list view below a score header and a row of filter
 * tabs. It builds that screen from intent extras, or, when opened by URI, hands off to a script
 * page and closes. Filter choices, counts and comment groups all live in the shared cacheBean;
 * commentRequest is built on it, and each successful page load ends in refreshAll, which rebuilds
 * tabs, float filters, scores and sections from that bean. Tab, chip and float-filter clicks first
 * edit cacheBean.filterViewModel or cacheBean.filterType and then call reloadComments, which
 * resets the request and fetches again. Paging, the filter page, login results and the question
 * entry each send their own request through the server manager with their own callback.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.hotel.bus.HotelUrlHandler;
import ctrip.android.hotel.comment.cache.CommentSender;
import ctrip.android.hotel.comment.request.HotelCommentGroupSearchTask;
import ctrip.android.hotel.comment.request.HotelCommentIdSearchTask;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean;
import ctrip.android.hotel.comment.bean.HotelCommentListCacheBean.CommentFilterTypeEnum;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentGroupViewModel.GroupType;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentRuleViewModel;
import ctrip.android.hotel.comment.bean.viewmodel.HotelCommentViewModel;
import ctrip.android.hotel.comment.edit.HotelOrderCommentActivity;
import ctrip.android.hotel.model.enumclass.HotelStarTypeEnum;
import ctrip.android.hotel.model.model.CommentAvgPointInformationModel;
import ctrip.android.hotel.model.model.CommentItemSettingModel;
import ctrip.android.hotel.model.model.HotelBasicItemSettingModel;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.sender.database.HotelDBUtils;
import ctrip.android.hotel.sender.database.cache.HotelCacheableDB;
import ctrip.android.hotel.sender.hotel.HotelQAInfoSender;
import ctrip.android.hotel.sender.hotel.HotelQAInfoSender.QAInfoServiceRequestViewModel;
import ctrip.android.hotel.sender.hotel.HotelQAInfoSender.QAInfoServiceResponseViewModel;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.UI.abt.HotelABTMaping;
import ctrip.android.hotel.view.common.constant.HotelConstant.HotelDataType;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.hotel.view.common.tools.HotelUtils.SafeServerCallBack;
import ctrip.android.hotel.view.common.tools.session.Session;
import ctrip.android.hotel.view.common.widget.ChildrenLayoutObservableListView;
import ctrip.android.hotel.view.common.widget.FilterLayout;
import ctrip.android.hotel.view.common.widget.HotelFilterLayout;
import ctrip.android.hotel.view.common.widget.pinnedHeader.SectionedListAdapter;
import ctrip.android.hotel.view.common.widget.pinnedHeader.SectionedListAdapter.AdapterInfo;
import ctrip.android.hotel.view.common.widget.pinnedHeader.SectionedListAdapter.AdapterInfo.Builder;
import ctrip.android.hotel.view.common.widget.pinnedHeader.SectionedListAdapter.AdapterInfo.HeaderCreator;
import ctrip.android.hotel.view.common.widget.pinnedHeader.SectionedListCommonAdapter;
import ctrip.android.hotel.view.common.widget.recyclable.RecycleBaseLayout.RecycleBin;
import ctrip.android.hotel.viewmodel.comment.viewmodel.HotelCommentEncourageInfoV2ViewModel;
import ctrip.android.hotel.viewmodel.hotel.viewmodel.HotelBasicRoomViewModel;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.ui.list.CtripBottomRefreshListView.OnLoadMoreListener;
import ctrip.base.ui.loadinglayout.CtripLoadingCallBackListener;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripBussinessExchangeModel.BussinessSendModelBuilder;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.userinfo.UserInfoViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the title bar and bottom bar itself, and the single-button dialog callback
 * that leaves the screen for dialogs tagged by the segment loader.
 */
public class HotelCommentListActivity extends CtripBaseActivity
		implements View.OnClickListener, CtripSingleDialogFragmentCallBack{

	/**
	 * Tag under which every comment-list request calls cancelOtherSession.
	 */
	private static final String LOG_TAG = HotelCommentListActivity.class.getSimpleName();
	
	/**
	 * Shared state for the whole screen: hotel identity, the active tab filter, other selections
	 * in filterViewModel, per-tab counts, the comment groups from the last response and the
	 * comment rule. The request, the adapters and the header creators all read it.
	 */
	private HotelCommentListCacheBean cacheBean;
	
	/**
	 * Built on cacheBean; reloadComments calls reset() before sending it, loadNextPage sends it as
	 * is, and hasMore() decides the footer and the empty and view-all sections.
	 */
	private HotelCommentGroupSearchTask commentRequest;
	/**
	 * Emptied and refilled by rebuildSections on each refresh.
	 */
	private SectionedListAdapter sectionAdapter;
	
	private TextView searchEntryView;
	private CtripTextView backButton;
	private CtripLoadingLayout loadingLayout;
	ChildrenLayoutObservableListView listView;
	private View headerView;
	private QAInfoServiceResponseViewModel qaInfoResponse;
	private View qaEntryView;
	private View filterButton;
	View backToTopView;
	private HotelFilterLayout filterLayout;
	/**
	 * Rooms handed over through the session by the caller and passed to every comment adapter.
	 */
	private List<HotelBasicRoomViewModel> relateRoomList;
	private View encourageView;
		
	/** 浮动筛选项列表 **/
	private List<HotelBasicItemSettingModel> filterItemList = null;
	/**
	 * True only when the caller preselected a room; the first successful load that still has a
	 * room selected clears it and attaches childrenLayoutListener.
	 */
	private boolean roomFilterApplied = false;
	
	private View bottomBarView;
	private View bottomBarIcon;
	private TextView bottomBarText;
	/**
	 * One bin shared by every HotelCommentAdapter that rebuildSections creates, so comment item
	 * views can be reused across sections.
	 */
	private RecycleBin recycleBin = new RecycleBin();
	/**
	 * One tab view per entry of cacheBean.filterCounts, in ordinal order, so list position i is
	 * also the filter type ordinal i.
	 */
	private List<LinearLayout> filterTabViews = new ArrayList<LinearLayout>();
	/**
	 * Replaced in initData by the comment_filters string array; indexed by filter type ordinal in
	 * updateTabStates and bindFilterItems.
	 */
	private String[] tabNames = new String[4];

	/**
	 * Both creators are reused across rebuilds: the filter one for the empty-result section, the
	 * view-all one for the closing section.
	 */
	private FilterHeaderCreator filterHeaderCreator = new FilterHeaderCreator();
	private ViewAllHeaderCreator viewAllHeaderCreator = new ViewAllHeaderCreator();
	/**
	 * Name of the chosen float filter, kept in step with filterViewModel.selectFloatFilter and
	 * passed to the float filter binding; clearFloatFilter empties both.
	 */
	private String filterName;

	/**
	 * The order matters: initData must fill cacheBean and commentRequest before initViews reads
	 * them and before requestFirstPage sends the request. The question entry is requested
	 * alongside the first page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.activity_hotel_comment_list);
		initViews();
		requestFirstPage();
		loadQAInfo();
	}
	
	/**
	 * Fills cacheBean from intent extras, or from the URI when the activity was opened by one,
	 * then creates commentRequest and sets the page code for this screen.
	 */
	private void initData() {
		Uri uri = HotelUrlHandler.getUriFormActivity(this);
		if (uri == null) {
			//如果是客户端调用
			final Bundle bundle = getIntent().getExtras();
			// Client launch path; every field below comes from the bundle, so the extras are
			// expected to be present.
			cacheBean = new HotelCommentListCacheBean();
			cacheBean.hotelId = bundle.getInt("hotelId");
			cacheBean.hotelName = bundle.getString("hotelName", "");
			cacheBean.expandCommentId  = bundle.getInt("pending_expand_comment_id", -1);
			//酒店类型
			HotelDataType type = HotelDataType.NormalHotel;
			// The hotel type arrives as an enum ordinal; an ordinal that matches no constant
			// leaves NormalHotel.
			int ordinal = bundle.getInt("hotelType");
			for (HotelDataType hotelType : EnumSet.allOf(HotelDataType.class)) {
				if(hotelType.ordinal() == ordinal){
					type = hotelType;
					break;
				}
			}
			cacheBean.hotelDataType = type;
			cacheBean.topCommentId = bundle.getInt("topCommentId");
			cacheBean.topDetailCommentNum = bundle.getInt("topDetailCommentNum");
			// 传入酒店星级
			Serializable serializable = bundle.getSerializable("star_type");
			// Anything other than a HotelStarTypeEnum, including a missing extra, leaves the
			// bean's starType unchanged.
			if (serializable instanceof HotelStarTypeEnum) {
				cacheBean.starType = (HotelStarTypeEnum) serializable;
			}
			// The room list is taken out of the session rather than read, so it is handed over to
			// this screen once.
			relateRoomList = (List<HotelBasicRoomViewModel>) Session.getSessionInstance().removeAttribute("relate_group_style_room_list");
			// A non-empty room name becomes a preselected room filter with value and code "0",
			// announced by a two-second toast.
			String roomNames = bundle.getString("topRoomName", "");
			if (!StringUtil.isEmpty(roomNames)) {
				final HotelBasicItemSettingModel room = new HotelBasicItemSettingModel();
				room.itemKey = roomNames;
				room.itemName = roomNames;
				room.itemValue = "0";
				room.itemCode = "0";
				cacheBean.filterViewModel.selectRoom = room;
				roomFilterApplied = true;
			}
			if (!StringUtil.isEmpty(roomNames)) {
				HotelUtils.showToast(String.format("已为您筛选%s的点评", roomNames),
						2000);
			}
			// A float filter passed in by the caller starts out selected; filterName marks it when
			// the float filters are bound.
			HotelBasicItemSettingModel commentFilter = (HotelBasicItemSettingModel) getIntent().getSerializableExtra("commentFilter");
			if (commentFilter != null) {
				filterName = commentFilter.itemName;
				cacheBean.filterViewModel.selectFloatFilter = commentFilter;
			}
			// 点评列表的筛选条件：0是全部，1是推荐，2是不推荐，3是图片，默认全部
			switch (bundle.getInt("commentFilterTypeIndex", 0)) {
					case 0:
						cacheBean.filterType = CommentFilterTypeEnum.ALL;
						break;
					case 1:
						cacheBean.filterType = CommentFilterTypeEnum.Recommend;
						break;
					case 2:
						cacheBean.filterType = CommentFilterTypeEnum.NotRecommended;
						break;
					case 3:
						cacheBean.filterType = CommentFilterTypeEnum.HasImage;
						break;
					default:
						cacheBean.filterType = CommentFilterTypeEnum.ALL;
						break;
			}
		} else {
			//如果是通过URL打开，转到RN点评列表
			cacheBean = CommentSender.getInstance().parseCacheBean(uri);
			Map<String,Object> info = new HashMap<>();
			info.put("HotelId",cacheBean.hotelId);
			info.put("HotelType",cacheBean.hotelDataType == HotelDataType.NormalHotel?1:2);
			info.put("NetInfo",HotelUtils.isWifi(this)?1:0);
			info.put("NonMemberLogin",HotelUtils.isLogin()?0:1);
			String CRNCommentListBaseInfo = null;
			String baseInfoJson = new JSONObject(info).toString();
			try {
				CRNCommentListBaseInfo = URLEncoder.encode(baseInfoJson, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, the encoded value stays null.
				e.printStackTrace();
			}
			SpannableStringBuilder targetUrl = new SpannableStringBuilder();
			targetUrl.append("/rn_hotelCommentList/main.js?CRNModuleName=CommentList&CRNType=1&isHideNavBar=YES&HotelBaseInfo=").append(CRNCommentListBaseInfo);
			CtripH5Manager.openUrl(this,targetUrl.toString(),"");
			// finish() only schedules the close, so the rest of initData and of onCreate still
			// runs on the bean parsed from the URI.
			finish();
		}
		// Read after either branch; the tab texts depend on these names being ordered like
		// CommentFilterTypeEnum.
		tabNames = getResources().getStringArray(R.array.comment_filters);
		//清空有用点评的历史记录
		HotelCacheableDB.instance().clearUsefulCommentHistory();
		commentRequest = new HotelCommentGroupSearchTask(cacheBean);

		// Hotel types other than the two listed keep the page code they already had.
		if (cacheBean.hotelDataType == HotelDataType.NormalHotel) {
			PageCode = "hotel_inland_comment_detail";
		}else if (cacheBean.hotelDataType == HotelDataType.OverseasHotel) {
			PageCode = "hotel_overseas_comment_detail";
		}
		CommentCacheInitializer.traceCommentList(cacheBean);
	}

	/**
	 * Finds and wires the views. Both list headers are added before setAdapter is called, which
	 * ListView requires on older platform releases.
	 */
	private void initViews() {
		backButton = (CtripTextView) findViewById(R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
		searchEntryView = (TextView) findViewById(R.id.title_bar_textview);
		searchEntryView.setOnClickListener(this);
		loadingLayout = (CtripLoadingLayout) findViewById(R.id.ctw_CtripLoadingLayout);
		listView = (ChildrenLayoutObservableListView) loadingLayout.findViewById(R.id.listview);
		listView.setDividerHeight(0);
		// A ListView holds only one scroll listener: the one set below replaces this one, so it
		// pauses image loading in the same way around its own.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setLoadingText("加载中...");
		// Listener fields like this one are assigned when the activity object is built, so they
		// already exist here.
		listView.setOnLoadMoreListener(loadMoreListener);
		// Wrapping the back-to-top logic keeps image loads paused while the list scrolls or
		// flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
			
			// 滚动超过一屏时显示返回顶部按钮，回到首屏时隐藏
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Show past one screen, hide below it, and leave the button as is when
				// firstVisibleItem == visibleItemCount. The visibility checks skip repeated
				// setVisibility calls while scrolling.
				if (backToTopView != null && firstVisibleItem > visibleItemCount && backToTopView.getVisibility() != View.VISIBLE) {
					backToTopView.setVisibility(View.VISIBLE);
				} else if (backToTopView != null && firstVisibleItem <= visibleItemCount - 1 && backToTopView.getVisibility() == View.VISIBLE) {
					backToTopView.setVisibility(View.GONE);
				}
			}
		}));
		// loadingLayout is the server interface for the first page and for retries; its results
		// come back through loadingCallback.
		loadingLayout.setRefreashClickListener(refreshClickListener);
		loadingLayout.setCallBackListener(loadingCallback);
		
		// The score header is added first, so it sits above the filter header in the list.
		headerView = getLayoutInflater().inflate(R.layout.list_item_comment_header, listView, false);
		listView.addHeaderView(headerView);
		
		addFilterHeader();
		initBottomBar();

		sectionAdapter = new SectionedListCommonAdapter();
		listView.setAdapter(sectionAdapter);
		
		registerBackStackListener();

		// The question entry stays hidden until qaInfoCallback finds a page URL.
		qaEntryView = findViewById(R.id.cl_hotel_question_entry);
		qaEntryView.setVisibility(View.GONE);
		qaEntryView.setOnClickListener(questionClickListener);
		
		filterButton = findViewById(R.id.cl_hotel_comment_filter_icon);
		filterButton.setOnClickListener(filterClickListener);
		
		backToTopView = findViewById(R.id.cl_hotel_comment_backtotop_btn);
		backToTopView.setOnClickListener(backToTopListener);
	}
	
	/**
	 * When the fragment back stack becomes empty, drops the "basic_room" session attribute.
	 */
	private void registerBackStackListener(){
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			
			@Override
			public void onBackStackChanged() {
				if(getSupportFragmentManager().getBackStackEntryCount() == 0){
					clearBasicRoomFilter();
				}
			}
		});
	}
	
	private void clearBasicRoomFilter(){
		Session.getSessionInstance().removeAttribute("basic_room");
	}

	/**
	 * Runs each time the screen comes back into view, so the hint follows any change to the
	 * keyword history made while away.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		refreshSearchHint();
	}

	/**
	 * Only RESULT_OK results are acted on; super still receives every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 4097:
				// 点评有用投票返回
				int commentId = data.getIntExtra("key_commentId", 0);
				// A zero or missing comment id sends nothing.
				if (commentId != 0) {
					sendUsefulVote(commentId);
				}
				break;

			// 4098 is the request code filterClickListener opens the filter page with. Dropping
			// filterItemList makes bindFloatFilter read the list again from filterViewModel.
			case 4098:
				// 筛选页返回
				filterItemList = null;
				reloadComments();
				break;

		    case 16385:
		    	// 登录动作
			    handleLoginCallback(data);
			    break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uses the first entry of the saved keyword history when it has a non-empty keyword: for a
	 * keyword k the hint becomes 搜索"k". Otherwise it uses the general hint string.
	 */
	private void refreshSearchHint() {
		if (getResources() != null) {
			String hint = getResources().getString(
					R.string.hotel_detail_search_input_hint_general);
			ArrayList<HotelCommentKeywordInformationModel> searchHistoryOfCommentKeyword = HotelDBUtils.getSearchHistoryOfCommentKeyword();
			if (searchHistoryOfCommentKeyword != null && searchHistoryOfCommentKeyword.size() != 0 && searchHistoryOfCommentKeyword.get(0) != null && !StringUtil.emptyOrNull(searchHistoryOfCommentKeyword.get(0).keyword)) {
				hint = "搜索" + "\"" + searchHistoryOfCommentKeyword.get(0).keyword + "\"";
			}
			if (searchEntryView != null) {
				searchEntryView.setText(hint);
			}
		}
	}

	/**
	 * Inflates the filter tab header. When cacheBean, listView or the tab layout is missing, it
	 * returns before adding the header or building tabs.
	 */
	private void addFilterHeader() {
		View filterHeader = getLayoutInflater().inflate(R.layout.hotel_filter_headerview, listView, false);
		filterLayout = (HotelFilterLayout)filterHeader.findViewById(R.id.cl_hotel_comment_filters);
		if(cacheBean == null || listView == null || filterLayout == null){
			return;
		}

		listView.addHeaderView(filterHeader);
		// Tabs wrap onto at most three lines.
		filterLayout.setMaxLine(3);
		rebuildFilterTabs();
	}

	/**
	 * Shows the bottom bar; its clicks reach onClick, which leads to goToCheck.
	 */
	private void initBottomBar() {
		if (cacheBean == null) {
			return;
		}
		bottomBarView = findViewById(R.id.cl_hotel_comment_booking_bar_check);
		bottomBarView.setVisibility(View.VISIBLE);
		bottomBarIcon = bottomBarView.findViewById(R.id.cl_hotel_comment_bar_icon);
		bottomBarText = (TextView) bottomBarView.findViewById(R.id.cl_hotel_comment_bar_text);
		bottomBarView.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The order matters. rebuildFilterTabs recreates the tab views that updateTabStates styles,
	 * and it also empties filterLayout, so bindFloatFilter must put the float filters back after
	 * it. Sections and footer come last, since both read commentRequest.hasMore().
	 */
	private void refreshAll(){
		rebuildFilterTabs();
		updateTabStates();
		bindFloatFilter();
		bindScoreViews();
		rebuildSections();
		updateFooter();
	}

	/**
	 * Does nothing until a response has filled cacheBean.avgPointInfo. Builds the average score
	 * with its label in a smaller style, then the four sub-scores, each cut to three characters.
	 */
	private void bindScoreViews() {
		CommentAvgPointInformationModel pointInfo = cacheBean.avgPointInfo;
		if (pointInfo != null) {
			bindEncourageInfo();
			TextView averageScoreView = (TextView) headerView.findViewById(R.id.tv_average_score);
			// Stores the cut score back into the bean.
			pointInfo.custPoint = truncateScore(pointInfo.custPoint);
			
			SpannableStringBuilder averageScoreText = new SpannableStringBuilder(pointInfo.custPoint);
			if (!StringUtil.isEmpty(cacheBean.scoreLabel)) {
				averageScoreText.append(" ").append(cacheBean.scoreLabel);
			} else {
				averageScoreText.append(getString(R.string.hotel_comment_fragment_tab_text_ctrip));
			}
			// The span starts right after the score, so only the label is small. For custPoint
			// "4.7" and label L, the text is "4.7 L" and the span covers " L" from index 3.
			averageScoreText.setSpan(new TextAppearanceSpan(this, R.style.Hotel_Text_small), pointInfo.custPoint != null ? pointInfo.custPoint.length() : 0, averageScoreText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			averageScoreView.setText(averageScoreText.length() > 0 ? averageScoreText : "");

			StringBuilder text = new StringBuilder();
			TextView cleanlinessView = (TextView) headerView.findViewById(R.id.tv_cleanliness);
			text.append("卫生 ").append(truncateScore(pointInfo.ratPoint));
			cleanlinessView.setText(text.toString());
			
			text.delete(0, text.length());
			TextView environmentView = (TextView) headerView.findViewById(R.id.tv_environment);
			text.append("环境 ").append(truncateScore(pointInfo.raAtPoint));
			environmentView.setText(text.toString());
			
			text.delete(0, text.length());
			TextView serviceView = (TextView) headerView.findViewById(R.id.tv_service);
			text.append("服务 ").append(truncateScore(pointInfo.servicePoint));
			serviceView.setText(text.toString());
			
			text.delete(0, text.length());
			TextView facilityView = (TextView) headerView.findViewById(R.id.tv_facility);
			text.append("设施 ").append(truncateScore(pointInfo.faclPoint));
			facilityView.setText(text.toString());
			
			TextView recommendationView = (TextView) headerView.findViewById(R.id.tv_recommendation);
			recommendationView.setText(cacheBean.goodRateText + "推荐");
		}
	}

	/**
	 * Shows the encouragement row only when the hotel has between 1 and 15 comments, the ABT_DPFG
	 * test hits B, and all three point values are non-zero.
	 */
	private void bindEncourageInfo() {
		if (headerView != null) {
			encourageView = headerView.findViewById(R.id.ll_commt_addit_encourage);
			if (encourageView != null && headerView.getContext() != null) {

				if (cacheBean != null && cacheBean.commentCount != 0 && cacheBean.commentCount <= 15) {
					HotelCommentEncourageInfoV2ViewModel encourageInfo = HotelCommentEncourageInfoV2ViewModel.parseFromJson();
					if(encourageInfo != null
							&& HotelABTMaping.ABT_DPFG.isHitB()
							&& encourageInfo.pointAddition1 != 0 && encourageInfo.pointOther != 0  && encourageInfo.pointAddition2 != 0){
						encourageView.setVisibility(View.VISIBLE);
						// The first placeholder gets the sum of the first addition and the other
						// points, the second gets the second addition; with 10, 5 and 20 the
						// string is formatted with 15 and 20.
						String desc = String.format(headerView.getContext().getString(R.string.comment_encourage_info_v2_desc), encourageInfo.pointAddition1 + encourageInfo.pointOther, encourageInfo.pointAddition2);
						TextView encourageDesc =  (TextView) encourageView.findViewById(R.id.tv_commt_addit_desc);
						encourageDesc.setText(desc);
					}
				}
			}
		}
	}

	/**
	 * Keeps at most the first three characters: "4.75" gives "4.7", "4.8" stays as is, and null
	 * comes back as null.
	 */
	private String truncateScore(String score) {
		return score != null && score.length() > 3 ? score.substring(0, 3) : score;
	}

	/**
	 * Refills cacheBean.filterCounts, keyed by filter type ordinal, then inflates one tab per
	 * entry. It puts them all into filterLayout after removing whatever it held, float filter
	 * views included.
	 */
	private void rebuildFilterTabs() {
		boolean displayTlr = ABTestSwitch.getInstance().isTestEnabled("tlr", cacheBean.hotelDataType == HotelDataType.NormalHotel);

		if (cacheBean.filterCounts == null) {
			cacheBean.filterCounts = new SparseIntArray();
		}
		cacheBean.filterCounts.clear();
		for (int i=0; i<CommentFilterTypeEnum.values().length; i++) {
			CommentFilterTypeEnum type = CommentFilterTypeEnum.values()[i];
			if (type == CommentFilterTypeEnum.ALL) {
				cacheBean.filterCounts.put(type.ordinal(), cacheBean.commentCount);
			}
			if (type == CommentFilterTypeEnum.Recommend) {
				cacheBean.filterCounts.put(type.ordinal(), cacheBean.goodCount);
			}
			if (type == CommentFilterTypeEnum.NotRecommended) {
				cacheBean.filterCounts.put(type.ordinal(), cacheBean.badCount);
			}
			if (type == CommentFilterTypeEnum.HasImage) {
				cacheBean.filterCounts.put(type.ordinal(), cacheBean.imageCount);
			}
			if (type == CommentFilterTypeEnum.Latest) {
				// The latest-first tab carries no count; updateTabStates shows only its name.
				cacheBean.filterCounts.put(type.ordinal(), 0);
			}
			// The same-kind tab exists only when the "tlr" switch is on and the count is positive,
			// so the number of tabs can vary between responses.
			if (displayTlr   //同类人筛选
					&& type == CommentFilterTypeEnum.SameKindPeople
					&& cacheBean.sameKindCount > 0) {
				cacheBean.filterCounts.put(type.ordinal(), cacheBean.sameKindCount);
			}
		}
		
		//重新build tab view
		if (filterTabViews != null) {
			filterTabViews.clear();
			for (int i=0; i<cacheBean.filterCounts.size(); i++) {
				LinearLayout filterTab = (LinearLayout) getLayoutInflater().inflate(R.layout.comment_filter_tab, filterLayout, false);
				filterTab.setOnClickListener(tabClickListener);
				filterTabViews.add(filterTab);
			}
		}
		
		//将tab放到layout里面
		if (filterLayout != null) {
			// removeAllViews also clears the float filter views; refreshAll rebinds them
			// afterwards.
			filterLayout.setPreferenceView(null);
			filterLayout.removeAllViews();
			for (LinearLayout filterTab : filterTabViews) {
				filterLayout.addView(filterTab);
			}
		}
	}
	
	// 更新tab不与adapter数据关联，只显示缓存数据
	private void updateTabStates() {
		// Styles each tab from the cached counts. Index i serves at once as filterTabViews
		// position, filterCounts key, tabNames index and filter type ordinal.
		if (cacheBean == null || cacheBean.filterCounts == null || filterTabViews == null || tabNames == null) {
			return;
		}

		for (int i=0; i<cacheBean.filterCounts.size(); i++) {
			
			LinearLayout tabLayout = filterTabViews.get(i);
			TextView tab = (TextView) tabLayout.findViewById(R.id.comment_filter_text);

			//设置文字
			if (i == 0 || i == CommentFilterTypeEnum.Latest.ordinal()) {
				// The first tab and the latest-first tab show only their names. The others show
				// name, a space and count, so 120 recommended comments give "<name> 120".
				tab.setText(tabNames[i]);
			} else {
				tab.setText(formatCountLabel(tabNames[i], cacheBean.filterCounts.get(i)));
			}
			
			
			//设置选中状态
			boolean isSelected = CommentFilterTypeEnum.ALL.ordinal() == i && cacheBean.filterType == CommentFilterTypeEnum.ALL && cacheBean.filterViewModel.getAllSelectTab().size() == 0;
			// The first tab is selected only when the tab filter is ALL and no filter tab is
			// chosen. The latest-first tab follows commentOrderType 1, and every other tab follows
			// filterType's ordinal.
			boolean orderTypeSelect = CommentFilterTypeEnum.Latest.ordinal() == i && cacheBean.filterViewModel.commentOrderType == 1;
			boolean filterTypeSelect = CommentFilterTypeEnum.ALL.ordinal() != i && CommentFilterTypeEnum.Latest.ordinal() != i && cacheBean.filterType.ordinal() == i;
			isSelected = isSelected || filterTypeSelect || orderTypeSelect;

			// 置换tab背景
			if (cacheBean.itemSettingList != null && i < cacheBean.itemSettingList.size()) {
				// A setting whose styleFlag is 3 swaps in a different tab background.
				CommentItemSettingModel commentItemSettingModel = cacheBean.itemSettingList.get(i);
				if (commentItemSettingModel != null && tab != null) {
					if (commentItemSettingModel.styleFlag == 3) {
						tabLayout.setBackground(getResources().getDrawable(939655176));
					}
				}
			}
			// Padding is set after the background because setting a drawable background can
			// replace the view's padding with the drawable's own.
			tabLayout.setPadding(DeviceInfoUtil.getPixelFromDip(10f), 0, DeviceInfoUtil.getPixelFromDip(10f), 0);
			
			if (tabLayout != null) {
				tabLayout.setSelected(isSelected);
			}
			if (tab != null) {
				tab.setSelected(isSelected);
			}
		}
		
	}
	
	/**
	 * Binds the float filters from filterItemList. That list is taken from filterViewModel the
	 * first time and again after the filter page returns. filterName tells the binding which item
	 * is chosen.
	 */
	private void bindFloatFilter(){
		if (cacheBean == null || cacheBean.filterViewModel == null
				|| cacheBean.filterViewModel.filterItemList == null)
		{
			return;
		}
		if (filterLayout == null) {
			return;
		}
		if (filterItemList == null) {
			filterItemList = cacheBean.filterViewModel.filterItemList;
		}
		ExposedItemRequest.bindFilterItems(filterLayout, filterItemList, floatFilterClickListener , filterName);
	}

	private String formatCountLabel(String baseName, int count) {
		return baseName + " " + String.valueOf(count);
	}

	/**
	 * Rebuilds sections in this order: an empty-result section when nothing is shown and nothing
	 * more will load; one section per LIST group with comments (header plus adapter); a
	 * header-only section per titled H5 group; and finally a view-all section.
	 */
	private void rebuildSections() {
		sectionAdapter.removeAllAdapterInfo();
		
		if (shouldShowEmptyHeader()) {
			Builder builder = new Builder()
			.setHeaderCreator(filterHeaderCreator);
			
			AdapterInfo emptyHeaderInfo = builder.create();
			sectionAdapter.addAdapterInfo(emptyHeaderInfo);
		}
		
		for(HotelCommentGroupViewModel group : cacheBean.commentGroupViewModels){
			if (group.groupType == GroupType.LIST) {
				ArrayList<HotelCommentViewModel> comments = group.commentList;
				
				if (!comments.isEmpty()) {
					// Normal hotels get a display limit of 1, all other types 2.
					HotelCommentAdapter commentAdapter = new HotelCommentAdapter(this);
					commentAdapter.setRecycleBin(recycleBin)
					.setHotelName(cacheBean.hotelName)
					.setTraceType(cacheBean.hotelId)
					.setRoomList((ArrayList<HotelBasicRoomViewModel>) relateRoomList)
					.setDisplayLimit(cacheBean.hotelDataType == HotelDataType.NormalHotel ? 1 : 2)
					.setComments(comments);
					
					//设置adapter info
					Builder builder = new Builder()
					.setHeaderCreator(new CommentGroupHeaderCreator(this, group))
					.setAdapter(commentAdapter);
					
					AdapterInfo info = builder.create();
					sectionAdapter.addAdapterInfo(info);
				}

			} else if(group.groupType == GroupType.H5) {
				String groupTitle = group.groupTitle;
				
				//设置adapter info
				if (!TextUtils.isEmpty(groupTitle)) {
					Builder builder = new Builder()
					.setHeaderCreator(new GroupTitleHeaderCreator(group));
					
					AdapterInfo info = builder.create();
					sectionAdapter.addAdapterInfo(info);
				}
			}
		}
		
		// The view-all section appears only after the last page, when comments are shown and
		// either a tab filter other than ALL or some filter tab is chosen.
		if (!shouldShowEmptyHeader() && !commentRequest.hasMore()
				&& (cacheBean.filterType != CommentFilterTypeEnum.ALL || cacheBean.filterViewModel.getSelectTabsCount() > 0)) {
			AdapterInfo.Builder builder = new AdapterInfo.Builder()
			.setHeaderCreator(viewAllHeaderCreator);
			
			AdapterInfo lastFooter = builder.create();
			sectionAdapter.addAdapterInfo(lastFooter);
		}
		
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * True only when no LIST group holds a comment and no further page is expected.
	 */
	private boolean shouldShowEmptyHeader() {
		return !hasListComments() && !commentRequest.hasMore();
	}
	
	private boolean hasListComments() {
		for(HotelCommentGroupViewModel group : cacheBean.commentGroupViewModels){
			if (group.groupType == GroupType.LIST && !group.commentList.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With more pages, the footer is reset to accept the next load; otherwise it is hidden and
	 * marked as fully loaded.
	 */
	private void updateFooter() {
		if(commentRequest.hasMore()){
			listView.showDefaultFooterView();
			listView.onLoadMoreComplete();
			listView.resetAll();
		}
		else {
			listView.hideDefaultFooterView();
			listView.onAllLoaded();
			listView.finishCommentLoaded();
		}
	}

	/**
	 * Sends the current request and cancels other sessions kept under LOG_TAG. It routes the
	 * result through loadingLayout, whose error state CommentDataCallback sets on failure.
	 */
	private void requestFirstPage(){
		SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(commentRequest);
		cancelOtherSession(LOG_TAG, resultModel.getToken());
		
		BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
		bBuilder.addServerInterface(loadingLayout);
		CtripServerManager.getTargetNow(bBuilder.create(), null, this);
	}
	
	/**
	 * Sends the request the same way requestFirstPage does; triggered by the loading layout's
	 * refresh button.
	 */
	private void retryRequest(){
		SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(commentRequest);
		cancelOtherSession(LOG_TAG, resultModel.getToken());
		
		BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
		bBuilder.addServerInterface(loadingLayout);
		CtripServerManager.getTargetNow(bBuilder.create(), null, this);
	}
	
	/**
	 * Next pages report to nextPageCallback and not through the loading layout, so a failure does
	 * not replace the whole list.
	 */
	private void loadNextPage(){
		// Unlike reloadComments, this sends the request without reset().
		SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(commentRequest);
		
		BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
		cancelOtherSession(LOG_TAG, resultModel.getToken());
		bBuilder.addServerInterface(nextPageCallback);
		CtripServerManager.getTargetNow(bBuilder.create(), null, this);
	}

	/**
	 * Logs the same-kind count only for a logged-in user with a non-empty user id.
	 */
	private void logSimilarPeople(){
		UserInfoViewModel userModel = CtripLoginManager.getUserModel();
		boolean isLogin = userModel != null && !StringUtil.emptyOrNull(userModel.userID);
		
		if (isLogin) {
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("hotelid", cacheBean.hotelId); 
			map.put("similarPeopleNum", cacheBean.sameKindCount);
			
			CtripActionLogUtil.logTrace("o_hotel_similarpeople_num",map);
		}
	}

	/**
	 * Returns a result to the caller and closes.
	 */
	private void goToCheck() {
		CtripActionLogUtil.logCode("c_goto_check");
		Intent intent = new Intent();
		intent.putExtra("commit_back_hotel_flag", "booking_from_comment");
		// The extra tells the caller to go to booking.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Used by every filter change: resets the request and shows a cancellable cover. Success calls
	 * refreshAll; a failure changes nothing on screen, while cacheBean keeps the new filter.
	 */
	private void reloadComments(){
		commentRequest.reset();
		SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(commentRequest);
		cancelOtherSession(LOG_TAG, resultModel.getToken());
		
		BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
		bBuilder.setbIsCancleable(true).setbShowCover(true).setbShowProcess(true).setProcessText(getString(R.string.hotel_loading_comments_text));
		bBuilder.addServerInterface(new CtripServerInterfaceNormal() {

			@Override
			public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {
				refreshAll();
			}

			@Override
			public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache) {

			}
		});
		
		CtripServerManager.getTargetNow(bBuilder.create(), null, this);
	}

	/**
	 * A second tap within the double-click window is dropped.
	 */
	@Override
	public void onClick(View v) {

		if(CheckDoubleClick.isFastDoubleClick()){
			return;
		}

		if (v == searchEntryView) {
			openSearch();
		} else if (v == backButton) {
			pressBack();
		} else if (v == bottomBarView) {
			goToCheck();
		}
	}
	
	/**
	 * Only dialogs whose tag starts with the segment loader's class name close the screen.
	 */
	@Override
	public void onSingleBtnClick(String dialogTag) {
		if (!TextUtils.isEmpty(dialogTag) && dialogTag.startsWith(HotelSegmentLoadSender.class.getSimpleName()))
		{
			pressBack();
		}
	}

	// 模拟按下返回键
	private void pressBack() {
		// Only a key-down event is passed to onKeyDown, so the activity's own back handling runs
		// as if the key were pressed.
		onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Maps loadingLayout's callback names onto commentCallback; cancellations are ignored.
	 */
	private CtripLoadingCallBackListener loadingCallback = new CtripLoadingCallBackListener() {

		@Override
		public void businessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {
			commentCallback.bussinessSuccess(businessID, responseModel, isFromCache);
		}

		@Override
		public void businessFail(String businessID, ResponseModel responseModel, boolean isFromCache) {
			commentCallback.bussinessFail(businessID, responseModel, isFromCache);
		}

		@Override
		public void businessCancel(String businessID, ResponseModel responseModel) {
		}
	};

	/**
	 * Detaches itself on the first layout pass, so it runs once per registration.
	 */
	private ChildrenLayoutObservableListView.OnChildrenLayoutListener childrenLayoutListener = new ChildrenLayoutObservableListView.OnChildrenLayoutListener() {
		
		@Override
		public void onChildrenLayout(ListView view) {
			listView.setOnChildrenLayoutListener(null);
		}
	};

	/**
	 * Shared result path for page loads. Success refreshes everything from cacheBean; failure
	 * shows the load error inside loadingLayout.
	 */
	class CommentDataCallback extends CtripServerInterfaceNormal{

		@Override
		public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {

			refreshAll();
			// The preselected-room flag fires once: it is cleared on the first success that still
			// has a room selected.
			if (roomFilterApplied && cacheBean.filterViewModel.selectRoom != null) {
				roomFilterApplied = false;
				listView.setOnChildrenLayoutListener(childrenLayoutListener);
			}
		}

		@Override
		public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache) {
			HotelUtils.setLoadingLayoutError(responseModel, getResources().getString(R.string.hotel_comment_loaded_fail), loadingLayout);
		}
		
	}
	
	/**
	 * Reached through loadingCallback for first pages and retries.
	 */
	private CommentDataCallback commentCallback = new CommentDataCallback();

	// A next page's failure keeps the list and readies the footer, so the next scroll asks again.
	private CommentDataCallback nextPageCallback = new CommentDataCallback() {

		@Override
		public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache) {
			listView.onLoadMoreComplete();
		}
	};

	/**
	 * Each load-more event from the list sends the next page.
	 */
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			loadNextPage();
		}
	};
	
	private OnClickListener refreshClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			retryRequest();
		}
	};

	/**
	 * The first tab clears travel type, room, tab filter and sort order. Any other tab toggles, so
	 * tapping the active tab again falls back to ALL. Every tab click also drops the float filter
	 * before reloading.
	 */
	private OnClickListener tabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == filterTabViews.get(0)) {
				CtripActionLogUtil.logCode("c_all");
				cacheBean.filterViewModel.selectTravelType = null;
				cacheBean.filterViewModel.selectRoom = null;
				cacheBean.filterType = CommentFilterTypeEnum.values()[0];
				cacheBean.filterViewModel.commentOrderType = 0;
			} else {
				// Position in filterTabViews is the filter type ordinal; a view at none of the
				// listed positions keeps 0.
				int  i = 0;
				if (v == filterTabViews.get(1)) {
					i = 1;
					CtripActionLogUtil.logCode("c_recommend");
				} else if (v == filterTabViews.get(2)) {
					i = 2;
					CtripActionLogUtil.logCode("c_not_recommend");
				} else if (v == filterTabViews.get(3)) {
					i = 3;
					CtripActionLogUtil.logCode("c_see_picture_tab");
				} else if (v == filterTabViews.get(4)) {
					i = 4;
					CtripActionLogUtil.logCode("c_newly_published");
				} else if (v == filterTabViews.get(5)) {
					i = 5;
					CtripActionLogUtil.logCode("c_similarPeople_tab");
					logSimilarPeople();
				}
				if (CommentFilterTypeEnum.values()[i] == cacheBean.filterType) {
					resetFilterToAll();
				} else {
					cacheBean.filterType = CommentFilterTypeEnum.values()[i];
					// 第4个tab按最新发布排序
					cacheBean.filterViewModel.commentOrderType = i == 4 ? 1 : 0;
				}
			}
			
			clearFloatFilter();
			reloadComments();
		}
	};
	
	/**
	 * Clears the selection and its displayed name together, so they stay in step.
	 */
	private void clearFloatFilter() {
		cacheBean.filterViewModel.selectFloatFilter = null;
		filterName = null;
	}
	
	/**
	 * Resets the tab filter and sort order but leaves the other filterViewModel choices alone.
	 */
	private void resetFilterToAll(){
		cacheBean.filterType = CommentFilterTypeEnum.ALL;
		cacheBean.filterViewModel.commentOrderType = 0;
	}
	
	/**
	 * Returns the position of type in CommentFilterTypeEnum.values(), or values().length when it
	 * matches none, such as for null.
	 */
	private int indexOfFilterType(CommentFilterTypeEnum type) {
		
		int length = CommentFilterTypeEnum.values().length;
		int index = length;
		
		for (int i=0; i<length; i++) {
			if (CommentFilterTypeEnum.values()[i] == type) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * The item comes from the view tag: tapping the chosen item again clears it, and another item
	 * replaces it. Either way the tab filter goes back to ALL, so float and tab filters never
	 * combine, and the list reloads.
	 */
	private OnClickListener floatFilterClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//点击浮动tab

			HotelBasicItemSettingModel hotelBasicItemSettingModel = (HotelBasicItemSettingModel) v.getTag();
			if (hotelBasicItemSettingModel != null) {

				if(cacheBean.filterViewModel.selectFloatFilter != null){
					if(cacheBean.filterViewModel.selectFloatFilter.itemKey.equals(hotelBasicItemSettingModel.itemKey)){
						clearFloatFilter();
					}
					else{
						cacheBean.filterViewModel.selectFloatFilter = hotelBasicItemSettingModel;
						filterName = hotelBasicItemSettingModel.itemName;
					}
				}
				else{
					cacheBean.filterViewModel.selectFloatFilter = hotelBasicItemSettingModel;
					filterName = hotelBasicItemSettingModel.itemName;
				}


				// log
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("key", hotelBasicItemSettingModel.itemKey);
				map.put("name", hotelBasicItemSettingModel.itemName);
				CtripActionLogUtil.logCode("c_comment_other", map);

				resetFilterToAll();
				reloadComments();
			}
		}
	};

	/**
	 * qaInfoResponse is the object loadQAInfo passed to the sender, and it is read here after
	 * success. The entry shows only when it holds a question page URL.
	 */
	private SafeServerCallBack qaInfoCallback = new SafeServerCallBack(this) {
		@Override
		public void safeBussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {

			if(qaInfoResponse != null ) {
				if(StringUtil.emptyOrNull(qaInfoResponse.mQAListPageH5Url)){
					qaEntryView.setVisibility(View.GONE);
				} else {
					qaEntryView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Opens the question page in the H5 container, but only once a URL has been loaded.
	 */
	private OnClickListener questionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (HotelCommentListActivity.this != null && qaInfoResponse != null
					&& !StringUtil.emptyOrNull(qaInfoResponse.mQAListPageH5Url)) {
				CtripActionLogUtil.logCode("c_goto_question");
				HotelUtils.goToH5Container(HotelCommentListActivity.this, qaInfoResponse.mQAListPageH5Url);
			}
		}
	};
	
	/**
	 * Opens the filter page with cacheBean and request code 4098; onActivityResult turns its
	 * result into a reload.
	 */
	private OnClickListener filterClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CtripActionLogUtil.logCode("c_goto_comment_list_filter");

			BussinessSendModelBuilder sendModelBuilder = new BussinessSendModelBuilder();
			sendModelBuilder.setRequestCode(4098);
			CtripBussinessExchangeModel bModel = sendModelBuilder.create();

			CtripServerManager.goNext(HotelCommentFilterActivity.class, cacheBean, bModel, null, HotelCommentListActivity.this);
		}
	};
	
	/**
	 * Hides the button at once instead of waiting for the scroll listener.
	 */
	private OnClickListener backToTopListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CtripActionLogUtil.logCode("c_hotel_comment_backtotop");
			listView.smoothScrollToPosition(0);
		      backToTopView.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Sends one id search for each group whose dataType is 2, carrying that group's comment list.
	 * Each success refreshes through CommentDataCallback and jumps to the top.
	 */
	private void sendUsefulVote(int commentId){
		for(HotelCommentGroupViewModel group : cacheBean.commentGroupViewModels){
			if (group.dataType == 2) {
				SenderResultModel resultModel = HotelSegmentLoadSender.getInstance().sendSingleTask(new HotelCommentIdSearchTask(cacheBean.hotelId, commentId, group.commentList));
				
				BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
				bBuilder.setbShowCover(true).setbShowProcess(true).setProcessText(getString(R.string.hotel_loading_comments_text));
				bBuilder.addServerInterface(new CommentDataCallback() {

					@Override
					public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {
						super.bussinessSuccess(businessID, responseModel, isFromCache);
						listView.setSelection(0);
					}
				});
				CtripServerManager.getTargetNow(bBuilder.create(), null, this);
			}
		}
	}

	/**
	 * For tag login_before_comment with action tag 1, 2 or 3, reloads the list and submits the
	 * comment rule request; any other tag does nothing.
	 */
	private void handleLoginCallback(Intent data) {
		Bundle bundle = data.getExtras();

		// 获取登录tag
		String callBackTag = bundle.getString("login fragment tag");
		int loginActionTag = bundle.getInt("login callback tag", -1);
		if ("login_before_comment".equals(callBackTag)) {
			switch (loginActionTag) {
			case 1:
			case 2:
			case 3:
				// 登录成功后重新加载列表并提交点评
				listView.setSelection(0);
				// The old task is reset before a fresh one replaces it, so later reloads and
				// paging use the new task.
				commentRequest.reset();
				commentRequest = new HotelCommentGroupSearchTask(cacheBean);
				requestFirstPage();
				
				sendCommentSubmit(cacheBean);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The parameter is the same bean as the field. Success goes on to startOrderComment, which
	 * reads cacheBean.ruleViewModel; failure shows the response's error text as a toast.
	 */
	private void sendCommentSubmit(HotelCommentListCacheBean cacheBean) {
		SenderResultModel resultModel = CommentSender.getInstance().sendCommentRule(cacheBean);
		BussinessSendModelBuilder sendModelBuilder = new BussinessSendModelBuilder(resultModel);

		sendModelBuilder.setbIsCancleable(true).setbShowCover(true).setbShowProcess(true).setProcessText(getString(R.string.hotel_loading_comments_text));
		sendModelBuilder.addServerInterface(new CtripServerInterfaceNormal() {

			@Override
			public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache) {
				startOrderComment();
			}

			@Override
			public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache) {
				Toast.makeText(HotelCommentListActivity.this, responseModel.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
		});

		CtripServerManager.getTargetNow(sendModelBuilder.create(), null, this);
	}

	/**
	 * When commenting is allowed, opens the order comment screen with the rule's order id, status
	 * and message, plus a page id chosen by hotel type. Otherwise it shows the rule's message.
	 */
	private void startOrderComment() {
		HotelCommentRuleViewModel rule = cacheBean.ruleViewModel;
		
		// cacheBean.ruleViewModel is expected to be set by the successful rule request.
		if (rule.isCanComment) {
			Intent intent = new Intent(this, HotelOrderCommentActivity.class);
			
			intent.putExtra("hotelId", cacheBean.hotelId);
			intent.putExtra("orderId", rule.orderId);
			intent.putExtra("hotelName", cacheBean.hotelName);
			intent.putExtra("ruleUserCommentStatus", rule.userCommentStatus);
			intent.putExtra("ruleDisplayMessage", rule.displayMessage);
			if (cacheBean.hotelDataType == HotelDataType.OverseasHotel) {
				intent.putExtra("pageId", "hotel_overseas_comment_detail");
			} else {
				intent.putExtra("pageId", "hotel_inland_comment_detail");
			}

			startActivity(intent);
		} else {
			Toast.makeText(this, rule.displayMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The hotel type goes along as a serializable enum extra.
	 */
	private void openSearch() {
		Intent intent = new Intent(this, HotelCommentSearchActivity.class);
		intent.putExtra("hotel_id", cacheBean.hotelId);
		intent.putExtra("hotel_name", cacheBean.hotelName);
		intent.putExtra("hotel_type", cacheBean.hotelDataType);
		startActivity(intent);
	}

	/**
	 * FilterHeader模型
	 *
	 */
	private class FilterHeaderCreator implements OnClickListener, HeaderCreator {

		/**
		 * Header of the empty-result section: a tip plus one removable chip per chosen filter.
		 */
		@Override
		public boolean hasHeader() {
			return true;
		}

		/**
		 * Reuses the view holder kept in the view's tag. The tip text depends on whether any
		 * filter tab is chosen.
		 */
		@Override
		public View onHeaderCreate(View reusableView, ViewGroup parent) {
			FilterViewHolder viewHolder;
			if (reusableView == null) {
				reusableView = getLayoutInflater().inflate(R.layout.sectioned_empty_comment_header, listView, false);
				viewHolder = new FilterViewHolder();
				viewHolder.titleView = (TextView) reusableView.findViewById(R.id.tv_filter_title);
				viewHolder.filterLayout = (FilterLayout) reusableView.findViewById(R.id.layout_comment_filter);

				reusableView.setTag(viewHolder);
			} else {
				viewHolder = (FilterViewHolder) reusableView.getTag();
			}

			if (cacheBean.filterViewModel.getSelectTabsCount() != 0) {
				viewHolder.titleView.setText(R.string.hotel_no_comments_with_filter_tip);
			} else {
				viewHolder.titleView.setText(R.string.hotel_no_comments_tip);
			}

			bindFilterItems((FilterLayout)viewHolder.filterLayout);

			return reusableView;
		}

		private class FilterViewHolder {
			private TextView titleView;
			private FilterLayout filterLayout;
		}

		/**
		 * Rebuilds the chips from scratch. When a tab filter other than ALL is active, a chip is
		 * added for it, named from tabNames, with its count as value and item code "5"; onClick
		 * uses that code to tell it apart. For HasImage with 30 images, the chip's value is "30".
		 */
		private void bindFilterItems(final FilterLayout filterLayout) {
			if (cacheBean == null || cacheBean.filterViewModel == null || cacheBean.filterType == null || cacheBean.filterCounts == null){
				return;
			}
			filterLayout.removeAllViews();

			int padding = DeviceInfoUtil.getPixelFromDip(10f);
			ArrayList<HotelBasicItemSettingModel> allSelectTab = cacheBean.filterViewModel.getAllSelectTab();
			if(cacheBean.filterType != CommentFilterTypeEnum.ALL) {
				HotelBasicItemSettingModel hotelBasicItemSettingModel = new HotelBasicItemSettingModel();
				int arrayIndex = indexOfFilterType(cacheBean.filterType);
				hotelBasicItemSettingModel.itemName = tabNames[arrayIndex];
				hotelBasicItemSettingModel.itemValue = String.valueOf(cacheBean.filterCounts.get(cacheBean.filterType.ordinal()));
				hotelBasicItemSettingModel.itemCode = "5";
				allSelectTab.add(hotelBasicItemSettingModel);
			}
			for (int i = 0; i < allSelectTab.size(); i++) {
				HotelBasicItemSettingModel model = allSelectTab.get(i);

				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				TextView tv = new TextView(HotelCommentListActivity.this);
				tv.setPadding(padding, padding, padding, padding);
				tv.setTextAppearance(HotelCommentListActivity.this, 906690722);
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(906101038), null);
				tv.setBackgroundResource(906101146);
				tv.setCompoundDrawablePadding(padding);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setText(model.itemName);
				tv.setTag(model);
				tv.setOnClickListener(this);

				filterLayout.addView(tv, lp);
			}
		}

		/**
		 * Removes the tapped chip at once and drops its filter from filterViewModel; for the
		 * code-"5" chip it also resets the tab filter. Then the list reloads.
		 */
		@Override
		public void onClick(View view) {
			ViewParent vp = view.getParent();
			// The chip leaves its layout at once; the reload rebuilds the chips.
			if (vp instanceof ViewGroup) {
				((ViewGroup) vp).removeView(view);
			}

			HotelBasicItemSettingModel filter = (HotelBasicItemSettingModel) view.getTag();

			cacheBean.filterViewModel.reduceFilter(filter);
			if(filter.itemCode.equals("5")) {
				resetFilterToAll();
			}
			reloadComments();
		}
		
	}
	
	/**
	 * 点评List型GroupHeader
	 *
	 */
	private static class CommentGroupHeaderCreator implements HeaderCreator{

		/**
		 * Static, so the creator keeps only the inflater and the group, not the activity.
		 */
		private LayoutInflater inflater;
		private HotelCommentGroupViewModel groupModel;
		
		public CommentGroupHeaderCreator(Activity activity, HotelCommentGroupViewModel groupModel) {
			inflater = activity.getLayoutInflater();
			this.groupModel = groupModel;
		}

		/**
		 * rebuildSections skips empty LIST groups, so this holds for every section it builds.
		 */
		@Override
		public boolean hasHeader() {
			//只有非空才显示header
			return !groupModel.commentList.isEmpty();
		}

		@Override
		public View onHeaderCreate(View reusableView, ViewGroup parent) {
			GroupHeaderViewHolder viewHolder;
			
			if(reusableView == null){
				reusableView = inflater.inflate(R.layout.comment_group_header, parent, false);
				viewHolder = new GroupHeaderViewHolder(reusableView);
				reusableView.setTag(viewHolder);
			}else{
				viewHolder = (GroupHeaderViewHolder) reusableView.getTag();
			}
			
			// An empty title hides both the title and its divider.
			if (!TextUtils.isEmpty(groupModel.groupTitle)) {
				viewHolder.titleView.setText(groupModel.groupTitle);
				viewHolder.titleView.setVisibility(View.VISIBLE);
				viewHolder.dividerView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleView.setVisibility(View.GONE);
				viewHolder.dividerView.setVisibility(View.GONE);
			}
			
			return reusableView;
		}
		
		private static class GroupHeaderViewHolder{
			private TextView titleView;
			private View dividerView;
			
			public GroupHeaderViewHolder(View convertView) {
				titleView = (TextView) convertView.findViewById(R.id.tv_title);
				dividerView = convertView.findViewById(R.id.v_divider);
			}
		}
	}

	/**
	 * H5型GroupHeader
	 *
	 */
	private class GroupTitleHeaderCreator implements OnClickListener, HeaderCreator {

		/**
		 * Header-only section for H5 groups. Only groups with dataType 6 react to a click, opening
		 * HotelThirdCommentActivity with the group's pageURL.
		 */
		private HotelCommentGroupViewModel groupModel;

		public GroupTitleHeaderCreator(HotelCommentGroupViewModel group) {
			this.groupModel = group;
		}

		@Override
		public boolean hasHeader() {
			return true;
		}

		@Override
		public View onHeaderCreate(View reusableView, ViewGroup parent) {
			GroupTitleViewHolder viewHolder;

			if (reusableView == null) {
				reusableView = getLayoutInflater().inflate(R.layout.sectioned_comment_folded_group_header, parent, false);
				viewHolder = new GroupTitleViewHolder();
				viewHolder.titleView = (TextView) reusableView.findViewById(R.id.tv_title);
				reusableView.setTag(viewHolder);
			} else {
				viewHolder = (GroupTitleViewHolder) reusableView.getTag();
			}

			viewHolder.titleView.setText(groupModel.groupTitle);
			viewHolder.titleView.setOnClickListener(this);

			return reusableView;
		}

		@Override
		public void onClick(View v) {
			if (groupModel.dataType == 6) {
				CtripActionLogUtil.logCode("c_goto_thirdComment");
				Intent intent = new Intent(HotelCommentListActivity.this, HotelThirdCommentActivity.class);
				intent.putExtra("commentUrl", groupModel.pageURL);
				intent.putExtra("title", HotelUtils.getStringFromId(R.string.third_comment_webview_title));
				startActivity(intent);
			}
		}

		private class GroupTitleViewHolder {
			private TextView titleView;
		}
	}

	/**
	 * Closing section that offers all comments; its text includes topDetailCommentNum when that is
	 * non-zero.
	 */
	private class ViewAllHeaderCreator implements OnClickListener, HeaderCreator {

		@Override
		public boolean hasHeader() {
			return true;
		}

		@Override
		public View onHeaderCreate(View reusableView, ViewGroup parent) {
			ViewAllViewHolder viewHolder;
			if (reusableView == null) {
				reusableView = getLayoutInflater().inflate(R.layout.view_all_comment_header, listView, false);
				viewHolder = new ViewAllViewHolder();
				viewHolder.countView = (TextView) reusableView.findViewById(R.id.gv_all_comment_total);
				reusableView.setTag(viewHolder);
			} else {
				viewHolder = (ViewAllViewHolder) reusableView.getTag();
			}

			if (cacheBean.topDetailCommentNum == 0) {
				viewHolder.countView.setText("查看全部点评");
			} else {
				viewHolder.countView.setText("查看全部" + cacheBean.topDetailCommentNum + "条点评");
			}

			viewHolder.countView.setOnClickListener(this);
			return reusableView;
		}

		/**
		 * Clears travel type, room, tab filter and float filter, then reloads.
		 */
		@Override
		public void onClick(View v) {
			cacheBean.filterViewModel.selectTravelType = null;
			cacheBean.filterViewModel.selectRoom = null;
			cacheBean.filterType = CommentFilterTypeEnum.values()[0];
			clearFloatFilter();
			reloadComments();
		}

		private class ViewAllViewHolder {
			private TextView countView;
		}
	}
	
	/**
	 * Skips hotel ids of 0 or below. Reuses one response object across calls and sends the hotel
	 * id with a type flag (1 for normal hotels, 2 otherwise); the result goes to qaInfoCallback.
	 */
	private void loadQAInfo() {
		if (cacheBean == null || cacheBean.hotelId <= 0) {
			return;
		}
		if (qaInfoResponse == null) {
			qaInfoResponse = new QAInfoServiceResponseViewModel();
		}
		QAInfoServiceRequestViewModel serviceRequest = new QAInfoServiceRequestViewModel();
		serviceRequest.hotelID = cacheBean.hotelId;
		serviceRequest.hotelType = cacheBean.hotelDataType == HotelDataType.NormalHotel ? 1 : 2;
		serviceRequest.sourcePage = 2;
		SenderResultModel resultModel = HotelQAInfoSender.getInstance().sendGetQAInfoService(serviceRequest, qaInfoResponse);

		BussinessSendModelBuilder bBuilder = new BussinessSendModelBuilder(resultModel);
		bBuilder.addServerInterface(qaInfoCallback.getBaseServerInterface());
		CtripServerManager.getTargetNow(bBuilder.create(), null, this);
	}

}
