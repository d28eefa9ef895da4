/*
 * Enables the bidding list's swipe-to-refresh only while that list is scrolled fully to the top,
 * so that a downward drag in mid-list scrolls instead of refreshing.
 */
package com.example.timemarket.fragment;

import android.widget.AbsListView;

class MyTimeRightScrollListener implements AbsListView.OnScrollListener {
    final MyTimeFragment fragment;

    MyTimeRightScrollListener(MyTimeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // getChildAt(0) is null when no rows are laid out, so an empty list keeps refresh
        // disabled; the first row must also sit at top 0, not merely be visible.
        if(firstVisibleItem == 0 && fragment.biddingListView.getChildAt(0)!=null && fragment.biddingListView.getChildAt(0).getTop() == 0){

            fragment.biddingSwipeRefreshLayout.setEnabled(true);

        }else{

            fragment.biddingSwipeRefreshLayout.setEnabled(false);

        }
    }
}
