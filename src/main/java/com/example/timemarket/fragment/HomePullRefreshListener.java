/*
 * Pull-to-refresh callback for the home list that starts a HomeLoadTask unless fragment.refreshing
 * shows that a load is already in flight.
 */
package com.example.timemarket.fragment;

import com.lee.pullrefresh.ui.PullToRefreshBase;

class HomePullRefreshListener implements com.lee.pullrefresh.ui.i {

    final HomeFragment fragment;

    HomePullRefreshListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {

        if(!fragment.refreshing){
            new HomeLoadTask(fragment).execute(new Void[0]);
            // The flag stays set until HomeHandler or HomeRetryClickListener clears it, so
            // repeated pulls start no second task.
            fragment.refreshing=true;
        }

    }

    @Override
    public void b(PullToRefreshBase refreshView) {

    }
}
