/*
 * Click handler that clears fragment.refreshing, so a pull can start a load again, and then
 * reloads through loadHomeData.
 */
package com.example.timemarket.fragment;

import android.view.View;

class HomeRetryClickListener implements View.OnClickListener{
    final HomeFragment fragment;
    HomeRetryClickListener(HomeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.refreshing=false;

        fragment.loadHomeData();
    }
}
