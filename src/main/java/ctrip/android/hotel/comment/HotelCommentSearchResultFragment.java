/*
 * Shows the comments that match the keyword in the shared search bean. On activity creation it
 * fetches the bean from HotelCommentSearchActivity and starts a search. First pages and retries
 * report through the loading layout, whose callback rebinds the list and logs a trace, while
 * load-more pages use a separate interface that only rebinds. Results are read back from the bean
 * (commentViewModels and commentTotal), and one HotelCommentKeywordSearchTask is kept and reset
 * for each new query. Tapping the keyword field pushes the input fragment onto the back stack, and
 * back or clear simulate a back key press.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.comment.request.HotelCommentKeywordSearchTask;
import ctrip.android.hotel.sender.segmentLoad.HotelSegmentLoadSender;
import ctrip.android.hotel.view.common.tools.HotelUtils;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.ui.list.CtripBottomRefreshListView;
import ctrip.base.ui.loadinglayout.CtripLoadingCallBackListener;
import ctrip.base.ui.loadinglayout.CtripLoadingLayout;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.sotp.CtripBussinessExchangeModel.BussinessSendModelBuilder;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.userinfo.UserInfoViewModel;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

// 点评关键字搜索结果页
public class HotelCommentSearchResultFragment extends CtripServiceFragment implements View.OnClickListener
{
    public static final String TAG = HotelCommentSearchResultFragment.class.getSimpleName();
	private EditText keywordInput;
	private View backButton;
	private CtripLoadingLayout loadingLayout;
	private CtripBottomRefreshListView resultList;
	private HotelCommentAdapter resultAdapter;
	private View clearButton;
	private TextView resultCountText;
	private HotelCommentKeywordSearchTask searchSender;
	private HotelCommentKeywordCacheBean searchBean;
    private TextView emptyView;


	/**
	 * requestSearch adds loadingLayout as the request's server interface, and this callback is set
	 * on that layout, so first-page and retry outcomes reach it.
	 */
	private CtripLoadingCallBackListener loadingCallback = new CtripLoadingCallBackListener()
	{

	    public void businessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache)
	    {
	        bindResults();
            logSearchResult();
	    }

	    public void businessFail(String businessID, ResponseModel responseModel, boolean isFromCache)
	    {
	        // Shows the layout's error state with the network error text. Its refresh button is
	        // wired to retrySearch.
	        HotelUtils.setLoadingLayoutError(responseModel, getResources().getString(R.string.hotel_comment_search_networkerror), loadingLayout);
	    }

	    public void businessCancel(String businessID, ResponseModel responseModel)
	    {

	    }
	};

    /**
     * Load-more responses come here. The list is rebound with no loading-layout state and no trace
     * log; a failure keeps the list and readies the footer, so the next scroll asks again.
     */
    private CtripServerInterfaceNormal searchServerInterface = new CtripServerInterfaceNormal()
    {
        public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache)
        {
            bindResults();
        }

        public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache)
        {
            resultList.onLoadMoreComplete();
        }
    };

    // 重新加载
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            retrySearch();
        }
    };
    
    // 加载更多
    private CtripBottomRefreshListView.OnLoadMoreListener loadMoreListener = new CtripBottomRefreshListView.OnLoadMoreListener() {

        public void onLoadMore() {
            loadMoreResults();
        }
    };

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_hotel_commnet_search_result, container, false);
		
		//返回按钮
		backButton = view.findViewById(R.id.hotel_comment_search_result_btn_back);
		backButton.setOnClickListener(this);
		
		//显示关键字符
		keywordInput = (EditText) view.findViewById(R.id.hotel_comment_search_result_input);
		keywordInput.setOnClickListener(this);
		
		//清除按钮
		clearButton = view.findViewById(R.id.hotel_comment_search_result_clear_btn);
		clearButton.setOnClickListener(this);
		
		// 显示数据加载
		loadingLayout = (CtripLoadingLayout) view.findViewById(R.id.hotel_comment_search_result_loadingLayout);
		loadingLayout.setRefreashClickListener(refreshClickListener);
		loadingLayout.setCallBackListener(loadingCallback);
		
		// 列表加载更多
		resultList = (CtripBottomRefreshListView) view.findViewById(R.id.hotel_comment_search_result_list);
		resultList.setLoadingText("加载中...");
		resultList.setOnLoadMoreListener(loadMoreListener);
		resultList.setDividerHeight(0);
		
		//点评评论的适配器
		resultAdapter = new HotelCommentAdapter(getActivity());
		resultList.setAdapter(resultAdapter);
		emptyView = (TextView) view.findViewById(R.id.hotel_comment_search_result_empty);
		
		// 搜索结果条数
		View headView = inflater.inflate(R.layout.fragment_hotel_commnet_search_result_head, resultList, false);
		resultCountText = (TextView) headView.findViewById(R.id.hotel_comment_search_result_count);
		resultList.addHeaderView(headView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The bean must be loaded before startCommentSearch, which builds the task from it and
		// reads its sortText.
		loadSearchBean();
		startCommentSearch();
	}

    private void loadSearchBean()
    {
        if (getActivity() instanceof HotelCommentSearchActivity)
        {
            searchBean = ((HotelCommentSearchActivity)getActivity()).getSearchBean();
        }
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelOtherSession(TAG, null);
	}

	/** 开始获取加载数据 **/
	public void startCommentSearch()
	{
		// The task is created once per fragment. Later queries, such as when the input screen pops
		// back and calls this method, reset the same task instead of creating a new one.
		if (searchSender == null)// 为空的话，走这边
		{
			searchSender = new HotelCommentKeywordSearchTask(searchBean);
		}
		else// 不为空的话，重置搜索关键字的请求
		{
		    searchSender.reset();
		}
        // 改变上面显示的搜索关键字
		keywordInput.setText(searchBean.sortText);
		// Scrolls back to the top so a new query does not open partway down the list.
		resultList.setSelection(0);
		requestSearch();//【开始请求，获取需要的数据】
	}

	private void bindResults() {
        // The adapter takes the keyword for highlighting, the hotel name and the current comments,
        // all from the bean.
        if (resultAdapter != null)
        {
        	//重新绑定
            resultAdapter.setHighlightKeyword(searchBean.sortText)
                        .setHotelName(searchBean.searchText)
                        .setComments(searchBean.commentViewModels);
        }
        // commentTotal drives the count text. At 0 the list is hidden and the empty message is shown.
        if (searchBean.commentTotal > 0)
        {
        	resultList.setVisibility(View.VISIBLE);
        	//设置关键字搜索几条
        	resultCountText.setText(getActivity().getString(R.string.hotel_comment_search_result_count, searchBean.commentTotal));
        }
        else//没有搜索结果
        {
        	resultList.setVisibility(View.INVISIBLE);
        	resultCountText.setText("");
        }
        updateLoadMoreState();//【上拉加载更多】
        updateEmptyView();
    }

    // 根据搜索sender中的hasMore，决定是否需要【上拉加载更多】
	private void updateLoadMoreState()
	{
        // If hasMore is true, the footer is re-armed so the next scroll loads another page.
        // Otherwise the footer is finished and hidden, so scrolling stops requesting.
        if (searchSender.hasMore())
        {
        	//显示加载项
		    resultList.onLoadMoreComplete();
		    resultList.resetAll();
		    
        }
        else
        {
        	//没有下一项了，不再加载更多了
        	resultList.finishCommentLoaded();
        	resultList.hideDefaultFooterView();
        }		
	}
	
	//当前没有搜索结果的时候，展示empty的提示语
	private void updateEmptyView()
	{
	    // Resets to GONE first, so a non-empty result hides a message that an earlier empty result
	    // had shown.
	    emptyView.setVisibility(View.GONE);
	    if (searchBean.commentTotal == 0)//无搜索结果
	    {
	        emptyView.setVisibility(View.VISIBLE);
	    }
	}

    /** 查询结果日志 **/
    private void logSearchResult()
    {
        UserInfoViewModel userModel = CtripLoginManager.getUserModel();
        // Uses the logged-in user's ID when it is non-empty and falls back to the client ID
        // otherwise.
        String userId = null;
        if (userModel != null && !StringUtil.emptyOrNull(userModel.userID))
        {
            userId = userModel.userID;
        }
        else
        {
            userId = ClientID.getClientID();
        }
        Map<String, Object> tags = new HashMap<String, Object>();
        Log.e("maidian","ID"+userId);
        tags.put("hotelID", searchBean.hotelId);
        tags.put("keyword", searchBean.sortText);
        // validity is 1 when any comment matched and 0 otherwise. For example, commentTotal 12
        // logs validity 1 and resultCount 12.
        tags.put("validity", searchBean.commentTotal > 0 ? 1 : 0);
        tags.put("uid", userId);
        tags.put("resultCount", searchBean.commentTotal);
        CtripActionLogUtil.logTrace("o_hotel_comment_searchkeyword", tags);
    }

    /*****
     * 发起点评关键字搜索请求
     ******/
    private void requestSearch()
    {
    	SenderResultModel sender = HotelSegmentLoadSender.getInstance().sendSingleTask(searchSender);
        // Cancels other sessions under TAG while keeping this token, so a newer search drops an
        // older one still in flight.
        cancelOtherSession(TAG, sender.getToken());
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(sender);
        builder.addServerInterface(loadingLayout);
        CtripServerManager.getTargetNow(builder.create(), this, (CtripBaseActivity) getActivity());
    }

    /*****
     * 刷新搜索，与第一次搜索无差异
     ******/
    private void retrySearch()
    {
        // Sends the request again without calling reset, so it uses the task's current state.
        requestSearch();
    }

    /** 发起加载更多请求 **/
    private void loadMoreResults()
    {
        // Sends the same task object as requestSearch. The only difference is the server interface
        // it registers.
        SenderResultModel sender = HotelSegmentLoadSender.getInstance().sendSingleTask(searchSender);
        cancelOtherSession(TAG, sender.getToken());
        BussinessSendModelBuilder builder = new BussinessSendModelBuilder(sender);
        builder.addServerInterface(searchServerInterface);
        CtripServerManager.getTargetNow(builder.create(), this, (CtripBaseActivity) getActivity());
    }

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		if (viewId == R.id.hotel_comment_search_result_input)//输入搜索关键字
		{
		    HotelCommentSearchFragment fragment = new HotelCommentSearchFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment, HotelCommentSearchFragment.TAG);
            // Added on top with a back stack entry, so this page stays underneath.
            // saveSearchKeyword on the input screen pops back to it.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
		}
		else if(viewId == R.id.hotel_comment_search_result_btn_back || viewId == R.id.hotel_comment_search_result_clear_btn)
		{//返回上层
		    closeSearch();
		}
	}

	private void closeSearch()
    {
        Activity activity = getActivity();
        // Passes a back key-down event to the activity, so the activity's own back handling
        // decides what closes.
        if(activity != null)
        {
            //模拟返回键
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
