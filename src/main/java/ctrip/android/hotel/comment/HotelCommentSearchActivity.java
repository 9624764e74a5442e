/*
 * Hosts the comment keyword search screen. It copies the hotel id, name and data type from the
 * launch intent into one HotelCommentKeywordCacheBean, which both search fragments fetch through
 * getSearchBean. On a fresh start it installs HotelCommentSearchFragment.
 */
package ctrip.android.hotel.comment;

import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.hotel.comment.bean.HotelCommentKeywordCacheBean;
import ctrip.android.hotel.view.common.constant.HotelConstant;

// 点评关键字搜索页，承载搜索与搜索结果Fragment
public class HotelCommentSearchActivity extends CtripBaseActivity
{
    private HotelCommentKeywordCacheBean searchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate so the bean exists when fragments restored there run their
        // own onCreate and call getSearchBean.
        readIntentParams();
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragments, so adding another
        // one here would duplicate it.
        if (savedInstanceState == null)
        {
            HotelCommentSearchFragment fragment = new HotelCommentSearchFragment();
            CtripFragmentExchangeController.initFragment(getSupportFragmentManager(),
                    fragment,
                    HotelCommentSearchFragment.class.getSimpleName());
        }
    }

    private void readIntentParams()
    {
        Bundle bundle = getIntent().getExtras();
        searchBean = new HotelCommentKeywordCacheBean();
        searchBean.hotelId = bundle.getInt("hotel_id");
        searchBean.searchText = bundle.getString("hotel_name");
        searchBean.hotelDataType = (HotelConstant.HotelDataType) bundle.getSerializable("hotel_type");
    }

    HotelCommentKeywordCacheBean getSearchBean()
    {
        return searchBean;
    }
}
