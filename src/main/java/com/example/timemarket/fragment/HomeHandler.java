/*
 * Handles the reply with the home-page data. It first clears the loading state (the refreshing
 * flag, the pull view, the loading and error views) whatever the outcome, then parses the JSON
 * under "data". Error 0 goes to HomeFragment.handleHomeResponse and 203 to
 * MainActivity.showConflictDialog; other codes and failures show toasts.
 */
package com.example.timemarket.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg){



        // Cleared on every reply, success or not, so that HomePullRefreshListener can start the
        // next load; left set, it would block later pulls.
        fragment.refreshing=false;



        fragment.pullRefreshView.c();



        fragment.loadingView.setVisibility(View.GONE);





        if(fragment.errorView.isShown()){
            fragment.errorView.setVisibility(View.GONE);
        }

        Bundle data = msg.getData();

        // Only what 1 is a reply that arrived; any other value is reported as a network problem.
        if(msg.what==1){
            try{
                JSONObject jsonObject = new JSONObject(data.getString("data"));
                int err = jsonObject.getInt("error");
                if(err==0){

                    fragment.handleHomeResponse(jsonObject);

                }else if(err==203){

                    MainActivity.showConflictDialog(fragment.getActivity());

                }else{
                    AppUtils.showToast(fragment.context, ErrorMessages.getMessage(err));

                }
            }catch (Exception e){
                e.printStackTrace();
                AppUtils.showToast(fragment.context, "抱歉，返回数据处理异常");
            }
        }else{

            AppUtils.showToast(fragment.context, "网络不太好哦，请检查~");
        }
    }

}
