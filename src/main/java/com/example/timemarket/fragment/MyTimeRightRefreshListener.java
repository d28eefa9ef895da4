package com.example.timemarket.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh callback for the bidding list; onRefresh() is the refresh hook of OnRefreshListener.
 */
class MyTimeRightRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyTimeFragment fragment;

    MyTimeRightRefreshListener(MyTimeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(){

        // Emptied first so the fresh load replaces rows instead of appending.
        if(fragment.biddingList!=null){
            fragment.biddingList.removeAll(fragment.biddingList);
        }

        fragment.loadBidding();
    }
}
