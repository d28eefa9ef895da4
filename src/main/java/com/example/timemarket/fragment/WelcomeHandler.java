/*
 * Handles a server reply for the conversation screen. On error 0 it only reloads the conversation
 * list and reads nothing else from the body. Error codes, parse failures and any what other than 1
 * show toasts on getActivity().
 */
package com.example.timemarket.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class WelcomeHandler extends Handler {
    final ConversationHistoryFragment fragment;

    WelcomeHandler(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        Bundle data = msg.getData();

        if(msg.what==1){
            try{
                JSONObject jsonObject = new JSONObject(data.getString("data"));

                int err = jsonObject.getInt("error");
                if(err == 0){

                    fragment.refreshConversations();

                }else{

                    AppUtils.showToast(fragment.getActivity(), ErrorMessages.getMessage(err));

                }

            }catch (Exception e){

                e.printStackTrace();

                AppUtils.showToast(fragment.getActivity(),"抱歉，返回数据处理异常");

            }
        }else{
            AppUtils.showToast(fragment.getActivity(),"抱歉，网络处理异常");
        }

    }
}
