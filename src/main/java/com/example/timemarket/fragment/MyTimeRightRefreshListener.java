package com.example.timemarket.fragment;

import android.support.v4.widget.bc;

/**
 * Pull-to-refresh callback for the bidding list; a() is the refresh hook of bc.
 */
class MyTimeRightRefreshListener implements bc {
    final MyTimeFragment fragment;

    MyTimeRightRefreshListener(MyTimeFragment work){
        this.fragment = work;
    }
    @Override
    public void a(){

        // Emptied first so the fresh load replaces rows instead of appending.
        if(fragment.biddingItems!=null){
            fragment.biddingItems.removeAll(fragment.biddingItems);
        }

        fragment.loadBidding();
    }
}
