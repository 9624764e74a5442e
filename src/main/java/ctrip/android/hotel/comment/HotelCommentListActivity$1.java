package ctrip.android.hotel.comment;

import android.widget.AbsListView;

// 滚动超过一屏时显示返回顶部按钮，回到首屏时隐藏
class HotelCommentListActivity$1
    implements AbsListView.OnScrollListener {

    final HotelCommentListActivity this$0;

    
    HotelCommentListActivity$1(HotelCommentListActivity commentlistactivity) {
        this$0 = commentlistactivity;
    }

    public void onScroll(AbsListView absListView, int i, int j, int k) {
        // i is the first visible position and j the visible count: show past one screen, hide
        // below it, and leave the button as is when i == j. The visibility checks skip repeated
        // setVisibility calls while scrolling.
        if(this$0.backToTopView != null && i > j && this$0.backToTopView.getVisibility() != 0)
        {
            this$0.backToTopView.setVisibility(0);
            return;
        } else
        {
            if(this$0.backToTopView != null && i <= j - 1 && this$0.backToTopView.getVisibility() == 0)
            {
                this$0.backToTopView.setVisibility(8);
                return;
            }
        }
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
        
    }
}
