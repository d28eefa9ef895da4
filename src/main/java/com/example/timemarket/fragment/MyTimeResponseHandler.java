/*
 * Handles replies for MyTimeFragment's selling and bidding lists alike. It first stops the spinner
 * of each list whose progress bar is visible, hides that bar and shows the list. It then parses
 * the JSON under "data" and passes a reply with "error" 0 to parseResponse; server codes and parse
 * failures give toasts.
 */
package com.example.timemarket.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class MyTimeResponseHandler extends Handler {
    final MyTimeFragment fragment;

    MyTimeResponseHandler(MyTimeFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg){

        // Both checks run on every reply, so a reply meant for one list also ends the loading
        // state of the other if that one is still loading.
        if(fragment.sellProgressBar.getVisibility()==View.VISIBLE){
            fragment.sellSwipeRefreshLayout.setRefreshing(false);
            fragment.sellProgressBar.setVisibility(View.GONE);
            fragment.sellListView.setVisibility(View.VISIBLE);
        }

        if(fragment.biddingProgressBar.getVisibility()==View.VISIBLE){
            fragment.biddingSwipeRefreshLayout.setRefreshing(false);
            fragment.biddingProgressBar.setVisibility(View.GONE);
            fragment.biddingListView.setVisibility(View.VISIBLE);
        }

        Bundle data = msg.getData();

        // Any what other than 1 is reported as a network problem, after the spinners above have
        // already been stopped.
        if(msg.what==1){
            try{
                JSONObject jsonObject = new JSONObject(data.getString("data"));
                int err = jsonObject.getInt("error");
                if(err==0){

                    fragment.parseResponse(jsonObject);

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
