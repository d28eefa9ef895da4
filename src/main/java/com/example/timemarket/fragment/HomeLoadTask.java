/*
 * AsyncTask used by the home pull-to-refresh. Its background step, loadData, returns null and does
 * no work. onPostExecute, on the UI thread, then calls HomeFragment.refreshHomeData through
 * finishLoading.
 */
package com.example.timemarket.fragment;

import android.os.AsyncTask;

class HomeLoadTask extends AsyncTask {
    final HomeFragment fragment;

    HomeLoadTask(HomeFragment fragment){
        this.fragment = fragment;
    }

    protected String[] loadData(Void... params) {
        return null;
    }

    protected void finishLoading(String[] result) {
        fragment.refreshHomeData();
        super.onPostExecute(result);

    }

    @Override
    protected Object doInBackground(Object... params) {
        // HomePullRefreshListener passes a Void[], so this cast holds; any other array type would
        // throw ClassCastException.
        return loadData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoading((String[]) result);
    }
}
