package com.example.timemarket.fragment;

import android.support.v4.widget.bc;

/**
 * Pull-to-refresh callback for the selling list; a() is the refresh hook of bc.
 */
class MyTimeLeftRefreshListener implements bc {
    final MyTimeFragment fragment;

    MyTimeLeftRefreshListener(MyTimeFragment work){
        this.fragment = work;
    }
    @Override
    public void a(){

        // Emptied first so the fresh load replaces rows instead of appending.
        if(fragment.sellItems!=null){
            fragment.sellItems.removeAll(fragment.sellItems);
        }

        fragment.loadSelling();
    }
}
