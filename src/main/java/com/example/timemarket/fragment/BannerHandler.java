/*
 * Turns the reply to the banner request, delivered as a Message, into either a call to
 * HomeFragment.handleBannerResponse or a toast. A reply with what 1 carries a JSON string under
 * "data". Its "error" field chooses between success, a server error message and, on any parse
 * failure, a generic processing-error toast.
 */
package com.example.timemarket.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class BannerHandler extends Handler {
    final HomeFragment fragment;

    BannerHandler(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg){

        Bundle data = msg.getData();

        if(msg.what==1){
            try{
                JSONObject jsonObject = new JSONObject(data.getString("data"));
                int err = jsonObject.getInt("error");
                if(err==0){

                    fragment.handleBannerResponse(jsonObject);

                }else{
                    // A nonzero code is turned into text by ErrorMessages.getMessage, and the
                    // banner is left as it was.
                    AppUtils.showToast(fragment.context, ErrorMessages.getMessage(err));

                }
            }catch (Exception e){
                e.printStackTrace();
                AppUtils.showToast(fragment.context,"抱歉，返回数据处理异常");
            }
        }else{

            AppUtils.showToast(fragment.context, "网络不太好哦，请检查~");

        }
    }
}
