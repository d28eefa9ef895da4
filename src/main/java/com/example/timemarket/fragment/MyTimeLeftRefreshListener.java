package com.example.timemarket.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh callback for the selling list; onRefresh() is the refresh hook of OnRefreshListener.
 */
class MyTimeLeftRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyTimeFragment fragment;

    MyTimeLeftRefreshListener(MyTimeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(){

        // Emptied first so the fresh load replaces rows instead of appending.
        if(fragment.sellList!=null){
            fragment.sellList.removeAll(fragment.sellList);
        }

        fragment.loadSelling();
    }
}
