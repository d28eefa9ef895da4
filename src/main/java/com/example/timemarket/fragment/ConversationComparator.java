/*
 * Orders chat conversations for the history list by their last message, newest first. compare
 * casts both arguments to EMConversation and hands them to compareByLastMessage, which maps each
 * pair to two sort keys. A conversation with no message sorts last, one whose last message is to
 * or from MyApplication.serviceUserName sorts first, and all others sort by message time.
 */
package com.example.timemarket.fragment;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.example.timemarket.MyApplication;

import java.util.Comparator;

class ConversationComparator implements Comparator{
    final ConversationHistoryFragment fragment;

    ConversationComparator(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }

    /**
     * 根据最后一条消息的时间排序，最新的在前，系统账号的会话排在最前
     */
    public int compareByLastMessage(final EMConversation conversation1, final EMConversation conversation2) {

        long conversation1lastTime=0;
        long conversation2lastTime=0;

        EMMessage conversation1LastMsg = conversation1.getLastMessage();
        EMMessage conversation2LastMsg = conversation2.getLastMessage();

        // Keys -1 and 0 place a conversation with no last message after one that has a message;
        // two empty conversations compare equal.
        if(conversation1LastMsg == null){

            if(conversation2LastMsg == null){

                conversation1lastTime = 0;
                conversation2lastTime = 0;

            }else{

                conversation1lastTime = -1;
                conversation2lastTime = 0;

            }
        }else{

            if(conversation2LastMsg == null){

                conversation1lastTime = 0;
                conversation2lastTime = -1;

            }else{

                // The service check runs only when both conversations have a last message; key 1
                // against 0 lifts the service conversation above the other, and conversation2 is
                // tested first.
                if(conversation2LastMsg.getFrom().equals(MyApplication.serviceUserName) || conversation2LastMsg.getTo().equals(MyApplication.serviceUserName)){

                    conversation1lastTime = 0;
                    conversation2lastTime = 1;

                }else{

                    if(conversation1LastMsg.getFrom().equals(MyApplication.serviceUserName) || conversation1LastMsg.getTo().equals(MyApplication.serviceUserName)){

                        conversation1lastTime = 1;
                        conversation2lastTime = 0;

                    }else{

                        conversation1lastTime = conversation1.getLastMessage().getMsgTime();
                        conversation2lastTime = conversation2.getLastMessage().getMsgTime();

                    }
                }
            }
        }

        // A larger key for conversation2 returns 1, placing conversation1 after it: with times
        // 1000 and 2000 the result is 1, so the 2000 one comes first.
        return conversation1lastTime==conversation2lastTime?0:(conversation2lastTime>conversation1lastTime?1:-1);

    }


    @Override
    public int compare(Object lhs, Object rhs) {

        EMConversation con1 = (EMConversation) lhs;
        EMConversation con2 = (EMConversation) rhs;

        return compareByLastMessage(con1,con2);

    }
}
