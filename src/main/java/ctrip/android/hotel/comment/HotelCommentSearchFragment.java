/*
 * Keyword input screen for hotel comment search, showing search history and keyword suggestions.
 * When the trimmed text is empty it shows history; otherwise it schedules a suggestion request
 * after 300 ms if the text grew or 500 ms if it shrank, and each new schedule replaces the
 * previous one. The inner DelayedSearchTask sends the request and, on success, passes the keyword
 * list from the shared search bean to the adapter. Picking a suggestion or pressing search saves
 * the keyword to history, writes it into the shared bean, then shows or refreshes
 * HotelCommentSearchResultFragment.
 */
package ctrip.android.hotel.comment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.comment.cache.CommentKeywordSender;
import ctrip.android.hotel.model.model.HotelCommentKeywordInformationModel;
import ctrip.android.hotel.sender.database.HotelDBUtils;
import ctrip.android.hotel.view.common.constant.HotelConstant;
import ctrip.android.hotel.view.common.view.HotelCtripSearchBaseFragment;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.business.ubt.CtripActionLogUtil;

import java.util.ArrayList;

// 点评关键字输入页，展示搜索历史与关键字联想
public class HotelCommentSearchFragment extends HotelCtripSearchBaseFragment<String> implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    public static final String TAG = HotelCommentSearchFragment.class.getSimpleName();
    private HotelCommentKeywordAdapter suggestionAdapter;
    private HotelCommentKeywordCacheBean searchBean;

    /**
     * Holds the last trimmed text that was acted on. New input is compared against it, so edits
     * that only change leading or trailing whitespace do not start a new request.
     */
    private String keyword;
    /** 清空了关键字 **/
    private boolean clearedKeyword = false;

    private TextWatcher searchTextWatcher = new TextWatcher()
    {//文字Watcher
        public void beforeTextChanged(CharSequence aSeq, int aStart, int aCount, int aAfter)
        {
        }

        public void onTextChanged(CharSequence aSeq, int aStart, int aBefore, int aCount)
        {
        }

        public void afterTextChanged(Editable aStr)
        {
            String key = aStr.toString();
            if (!TextUtils.isEmpty(key))
            {
                clearedKeyword = false;
            }
            // The clear icon follows the raw text, so whitespace-only input still shows it, while
            // the search checks below use the trimmed text.
            clearImage.setVisibility(TextUtils.isEmpty(key) ? View.INVISIBLE : View.VISIBLE);
            key = key.trim();
            if (TextUtils.isEmpty(key))
            {
                delayedSearch.cancelSearch();//【取消请求】
                process.setVisibility(View.INVISIBLE);//小圆圈等待转圈圈
                suggestionAdapter.loadSearchHistory();//加载历史记录
                keyword = key;
                return;
            }
            if (!key.equals(keyword))//与上次的关键字不一致
            {
                // Example: going from "ab" to "abc" waits 300 ms, and going from "abc" to "ab"
                // waits 500 ms. The first keystroke, when keyword is still null, counts as growth.
                int oldLength = keyword == null ? 0 : keyword.length();
                keyword = key;
                int newLength = keyword.length();
                if (newLength > oldLength)
                {
                    delayedSearch.scheduleSearch(300L);
                }
                else
                {
                    delayedSearch.scheduleSearch(500L);
                }
            }
        }
    };

    /**
     * The task is itself the Runnable it posts, so removeCallbacks(this) in cancelSearch removes
     * exactly its own pending run.
     */
    private DelayedSearchTask delayedSearch = new DelayedSearchTask();

    public HotelCommentSearchFragment()
    {
        super("", "点评关键字/特色/设施/周边");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initSearchBeanFromActivity();
        suggestionAdapter = new HotelCommentKeywordAdapter(getActivity());//建立适配器
        suggestionAdapter.setItemClickListener(this);
        // Relies on the bean fetched just above. Data types other than these two leave PageCode
        // unchanged.
        if (searchBean.hotelDataType == HotelConstant.HotelDataType.NormalHotel)
            PageCode = "hotel_inland_commentsearch";
        else if (searchBean.hotelDataType == HotelConstant.HotelDataType.OverseasHotel)
            PageCode = "hotel_overseas_commentsearch";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        autoFixEditText.addTextChangedListener(searchTextWatcher);
        resultList.setDividerHeight(0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        String orignKeyword = searchBean.sortText;
        // A null or whitespace-only stored keyword shows history. Otherwise the adapter starts
        // from that keyword with a null list, before any request returns.
        if (TextUtils.isEmpty(TextUtils.isEmpty(orignKeyword) ? "" : orignKeyword.trim()))
        {
            suggestionAdapter.loadSearchHistory();
        }
        else
        {
            suggestionAdapter.showSearchResult(orignKeyword, null);
        }
        // The watcher is already attached in onCreateView, so this setText runs afterTextChanged.
        // For a non-empty keyword it schedules the first suggestion request after 300 ms, because
        // keyword is still null.
        autoFixEditText.setText(orignKeyword);
        // Places the cursor after the prefilled text.
        autoFixEditText.setSelection(orignKeyword.length());
    }
    
    private void initSearchBeanFromActivity() {
        if (getActivity() instanceof HotelCommentSearchActivity)
        {
            searchBean = ((HotelCommentSearchActivity) getActivity()).getSearchBean();
        }
        
        // 如果有数据库有历史记录，就优先作为这一次的默认显示值来赋值给Bean
        if (searchBean != null)
        {
            // The first entry returned from the history table overrides the bean's sortText, so
            // the screen opens with that keyword instead of the one from the activity.
            ArrayList<HotelCommentKeywordInformationModel> models = HotelDBUtils.getSearchHistoryOfCommentKeyword();
            if (models != null && models.size() != 0)
            {
                HotelCommentKeywordInformationModel model = models.get(0);
                if (model != null)
                {
                    searchBean.sortText = model.keyword;
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the keyword lookup still waiting for its delay and any request pending under
        // this fragment's TAG.
        delayedSearch.cancelSearch();
    }

    public ArrayList<String> getMatchedList(String aSearntKey)
    {
        return null;
    }

    public void buildListener()
    {
        // The adapter receives row taps. It was given this fragment as its item click listener in
        // onCreate.
        resultList.setOnItemClickListener(suggestionAdapter);
        searchBtn.setOnClickListener(this);
    }

    public BaseAdapter creatAdapter()
    {
        return suggestionAdapter;
    }

    @Override
    protected void clearKeyword()
    {
        super.clearKeyword();
        clearedKeyword = true;
    }

    @Override
    protected void onBackButtonClick()
    {
        // clearedKeyword is set by clearKeyword and reset by any non-empty input. While it is set,
        // back finishes the whole activity instead of using the base back handling.
        if(clearedKeyword)
        {
            Activity activity = getActivity();
            if(activity != null)
            {
                activity.finish();
            }
        }else
        {
            super.onBackButtonClick();
        }
    }

    /** 保存关键字并进入结果页面 **/
    private void saveSearchKeyword(HotelCommentKeywordInformationModel aModel)
    {
    	// The keyword is stored in history first and then becomes the bean's sortText, which the
    	// result page reads as its query and its highlight.
    	HotelDBUtils.insertSearchHistoryOfCommentKeyword(aModel);//插入关键词搜索历史
    	searchBean.sortText = aModel.keyword;
    	FragmentManager fragmentManager = getFragmentManager();
    	HotelCommentSearchResultFragment searchResultFragment = (HotelCommentSearchResultFragment) fragmentManager
                .findFragmentByTag(HotelCommentSearchResultFragment.TAG);
    	
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With no result page yet, a new one replaces the content and loads in its own
        // onActivityCreated. Otherwise this screen was pushed on top of an existing result page,
        // so popping returns to it, and startCommentSearch reruns the query with the new sortText.
        if (searchResultFragment == null)
        {
            HotelCommentSearchResultFragment fragment = new HotelCommentSearchResultFragment();
            transaction.replace(android.R.id.content, fragment, HotelCommentSearchResultFragment.TAG);
        }
        else
        {
            fragmentManager.popBackStack();
            searchResultFragment.startCommentSearch();//开始搜索
        }
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of losing
        // the change if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v)
    {
        if (v == searchBtn)
        {
            // The field text is used as entered, without trimming. Only a completely empty field
            // is rejected with a toast.
            String keyword = autoFixEditText.getText().toString();//关键词赋值
            if (TextUtils.isEmpty(keyword))
            {
            	Toast.makeText(getActivity(), R.string.hotel_comment_search_keyword_empty, Toast.LENGTH_SHORT).show();
            }
            else
            {
                CtripActionLogUtil.logCode("c_search");//开始搜索
                HotelCommentKeywordInformationModel model = new HotelCommentKeywordInformationModel();
                model.keyword = keyword;//关键字赋值
                saveSearchKeyword(model);//搜索关键词
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId)
    {
        CtripActionLogUtil.logCode("c_goto_searchcontent");
        // The tapped row's model goes through the same save-and-show path as the search button.
        HotelCommentKeywordInformationModel commentKeywordInformationModel = suggestionAdapter.getItem(aPosition);
        saveSearchKeyword(commentKeywordInformationModel);//搜索关键词
    }

    // 延迟发起关键字联想请求
    private class DelayedSearchTask implements BaseServerInterface, Runnable
    {
        private Handler handler = new Handler();

        // 延迟发起请求
        public void scheduleSearch(long delayMillis)
        {
            // Each new schedule first drops the pending run and any in-flight request, so only the
            // latest keystroke's request survives.
            cancelSearch();
            handler.postDelayed(this, delayMillis);
        }

        // 取消请求
        public void cancelSearch()
        {
            handler.removeCallbacks(this);
            cancelOtherSession(HotelCommentSearchFragment.TAG, null);
        }

        @Override
        public void run()
        {
            // 显示加载圈
            process.setVisibility(View.VISIBLE);
            
            // keyword is read when the delay fires, so it holds the latest trimmed text.
            // bussinessSuccess reads the results back from searchBean.keywordList, not from the
            // response.
            SenderResultModel sender = CommentKeywordSender.getInstance().sendKeywordSearch(
                    searchBean,
                    keyword);
            // 这边就会截停别的请求
            cancelOtherSession(HotelCommentSearchFragment.TAG, sender.getToken());
            // The task registers itself as the server interface, so its bussiness callbacks below
            // receive the outcome.
            CtripBussinessExchangeModel model = new CtripBussinessExchangeModel.BussinessSendModelBuilder(sender).create();
            model.addServerInterface(this);
            CtripServerManager.getTargetNow(model, HotelCommentSearchFragment.this, (CtripBaseActivity) getActivity());
        }

        public void bussinessStar(SenderResultModel aSenderResultModel)
        {
        	
        }

        public void bussinessSuccess(String businessID, ResponseModel responseModel, boolean isFromCache)
        {
            // Every outcome (success, failure or cancel) hides the spinner that run made visible.
            process.setVisibility(View.INVISIBLE);
            // keyword is the fragment field at reply time, which cancelSearch keeps matched to the
            // request that is still live.
            suggestionAdapter.showSearchResult(keyword, searchBean.keywordList);//显示搜索结果
        }

        public void bussinessFail(String businessID, ResponseModel responseModel, boolean isFromCache)
        {
            process.setVisibility(View.INVISIBLE);
        }

        public void bussinessCancel(String businessID, ResponseModel responseModel)
        {
            process.setVisibility(View.INVISIBLE);
        }
    }
}
