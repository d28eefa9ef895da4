/*
 * Switches MyTimeFragment to tab 1, highlights the right tab label and greys the left one. It then
 * empties biddingList and reloads it through loadBidding.
 */
package com.example.timemarket.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.timemarket.R;

class MyTimeRightTabClickListener implements View.OnClickListener{
    final MyTimeFragment fragment;
    private final TextView leftTab;
    private final TextView rightTab;
    MyTimeRightTabClickListener(MyTimeFragment fragment, TextView leftTab, TextView rightTab){
        this.fragment = fragment;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
    }
    @Override
    public void onClick(View v) {
        fragment.tabHost.setCurrentTab(1);
        leftTab.setTextColor(fragment.getResources().getColor(R.color.mytime_tab_left_n));
        rightTab.setTextColor(fragment.getResources().getColor(R.color.mytime_tab_left_p));

        if(fragment.biddingList!=null){
            // removeAll given the list itself empties it, so biddingList holds no old rows when
            // loadBidding runs.
            fragment.biddingList.removeAll(fragment.biddingList);
        }

        fragment.loadBidding();
    }
}
