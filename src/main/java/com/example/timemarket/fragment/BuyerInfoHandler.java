/*
 * Receives the reply to a buyer-profile lookup and stores the buyer as a ProductDetail in the
 * fragment's buyerStore. It then reloads the conversation list so the stored nickname and avatar
 * can be used. Server error codes and unparsable replies end in a toast instead, and nothing is
 * saved.
 */
package com.example.timemarket.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.bean.ProductDetail;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class BuyerInfoHandler extends Handler {
    final ConversationHistoryFragment fragment;

    BuyerInfoHandler(ConversationHistoryFragment fragment){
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

                    // The keys "buyer", "id", "nickname" and "avatarSmall" are all required; if
                    // any one is missing the call throws, the catch below shows a toast, and the
                    // store stays unchanged.
                    JSONObject buyer = jsonObject.getJSONObject("buyer");

                    int buyerId = buyer.getInt("id");

                    String nickname = buyer.getString("nickname");

                    String avatar = buyer.getString("avatarSmall");

                    //买家昵称存入name，头像存入description
                    ProductDetail productDetail = new ProductDetail();

                    productDetail.setProductId(buyerId);//productDetail里此id表示聊天对方的id

                    productDetail.setName(nickname);

                    productDetail.setDescription(avatar);

                    // Saving comes before refreshConversations, so the refreshed list, and a later
                    // tap on a row, find this buyer in buyerStore under its id.
                    fragment.buyerStore.saveUser(productDetail);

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
