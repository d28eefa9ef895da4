package com.example.timemarket.fragment;

import android.view.View;

/**
 * Retry action for the bidding list; unlike the tab and pull refresh it does not clear
 * biddingList first.
 */
class MyTimeRightReloadClickListener implements View.OnClickListener{
    final MyTimeFragment fragment;

    MyTimeRightReloadClickListener(MyTimeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadBidding();
    }
}
