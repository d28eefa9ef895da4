/*
 * Switches MyTimeFragment to tab 0, highlights the left tab label and greys the right one. It then
 * empties sellList and reloads it through loadSelling.
 */
package com.example.timemarket.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.timemarket.R;

class MyTimeLeftTabClickListener implements View.OnClickListener {
    final MyTimeFragment fragment;
    private final TextView leftTab;
    private final TextView rightTab;
    MyTimeLeftTabClickListener(MyTimeFragment fragment, TextView leftTab, TextView rightTab){
        this.fragment = fragment;
        this.leftTab = leftTab;
        this.rightTab = rightTab;
    }
    @Override
    public void onClick(View v) {
        fragment.tabHost.setCurrentTab(0);
        leftTab.setTextColor(fragment.getResources().getColor(R.color.mytime_tab_left_p));
        rightTab.setTextColor(fragment.getResources().getColor(R.color.mytime_tab_left_n));

        if(fragment.sellList!=null){
            // removeAll given the list itself empties it, so sellList holds no old rows when
            // loadSelling runs.
            fragment.sellList.removeAll(fragment.sellList);
        }

        fragment.loadSelling();
    }
}
