/*
 * Opens ChatActivity for a tapped conversation row. It passes the partner's user name, the
 * nickname and avatar cached in the fragment's buyerStore, and the row position. Tapping a
 * conversation whose user name equals the logged-in user's only shows a toast.
 */
package com.example.timemarket.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.example.timemarket.MyApplication;
import com.example.timemarket.activity.ChatActivity;
import com.example.timemarket.bean.ProductDetail;

class ConversationItemClickListener implements AdapterView.OnItemClickListener{
    final ConversationHistoryFragment fragment;

    ConversationItemClickListener(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes fragment.adapter directly, so that adapter must be the one bound to
        // the list being tapped.
        String username = ((EMConversation) fragment.adapter.getItem(position)).getUserName();

        if (username.equals(MyApplication.getInstance().getUsername()))
            Toast.makeText(fragment.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
        else {
            //进入聊天页面
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);

            // A user name that is not a plain integer makes the Integer.parseInt below throw
            // NumberFormatException, and ChatActivity is then not started.
            intent.putExtra("userId",username);

            // The user name is the partner's numeric user id; a contact not yet saved gives an
            // empty detail, so nickname and avatar go as null.
            ProductDetail productDetail = fragment.buyerStore.getUser(Integer.parseInt(username));

            // The cached detail keeps the nickname in name and the avatar URL in description, the
            // layout that BuyerInfoHandler writes.
            intent.putExtra("nickname",productDetail.getName());

            intent.putExtra("avatar",productDetail.getDescription());

            intent.putExtra("position",position);

            fragment.startActivity(intent);

        }
    }
}
