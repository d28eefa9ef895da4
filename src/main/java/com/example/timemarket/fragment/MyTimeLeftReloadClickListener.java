package com.example.timemarket.fragment;

import android.view.View;

/**
 * Retry action for the selling list; unlike the tab and pull refresh it does not clear sellList
 * first.
 */
class MyTimeLeftReloadClickListener implements View.OnClickListener {
    final MyTimeFragment fragment;

    MyTimeLeftReloadClickListener(MyTimeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSelling();
    }
}
