/*
 * Shows the chat SDK's conversations in a swipe-to-refresh list. onActivityCreated binds the
 * views, builds a first ConversationAdapter from loadConversations and asks the SDK to load all
 * conversations. refreshConversations builds a new adapter each time the fragment resumes or is
 * shown again, updates the host's unread badge and stops the refresh spinner. loadConversations
 * either sorts the conversations, or leaves them unsorted and posts a ConversationLoadTask five
 * seconds later; it does the latter right after login or on a first empty load. onStart sends a
 * "welcome" request on a new thread when no conversation with the service account exists.
 */
package com.example.timemarket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.exceptions.EaseMobException;
import com.example.timemarket.MyApplication;
import com.example.timemarket.R;
import com.example.timemarket.activity.LoginActivity;
import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.bean.User;
import com.example.timemarket.bidding.ConversationAdapter;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.db.BuyerStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConversationHistoryFragment extends Fragment {

	BuyerStore buyerStore;
	
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * Set to false whenever loadConversations takes its deferred branch, so an empty list defers
	 * at most once unless LoginActivity.loggedIn is set again.
	 */
	boolean initialLoad = true;
	
    public TextView errorText;

    ListView conversationList;
    ConversationAdapter adapter;
    public RelativeLayout errorItem;
    
    InputMethodManager inputMethodManager;
    
    private Map contactMap;

    /**
     * Holds the last onHiddenChanged value; onResume refreshes only while the fragment is shown.
     */
    private boolean hidden;

    /**
     * Handed to every ConversationAdapter this fragment builds.
     */
    Handler buyerInfoHandler = new BuyerInfoHandler(this);
    
    private Handler welcomeHandler = new WelcomeHandler(this); 

	/**
	 * Sorts the caller's list in place with ConversationComparator.
	 */
	private void sortConversations(List conversations) {

		Collections.sort(conversations, new ConversationComparator(this));

	}

    
    private List loadConversations() {
    	// 获取所有会话
    	Hashtable conversations = EMChatManager.getInstance().getAllConversations();
		List list = new ArrayList();
		for (EMConversation item : (Collection<EMConversation>) conversations.values()) {
			list.add(item);
		}
		// Deferred branch, taken after each login or on the first load that finds no
		// conversations. Both flags are cleared first, so the next call sorts normally. For
		// example, right after login with three conversations the list comes back unsorted and a
		// ConversationLoadTask receives it five seconds later.
		if (LoginActivity.loggedIn || (conversations.size() == 0 && initialLoad)) {
			initialLoad = false;
			LoginActivity.loggedIn = false;
			// The Handler binds to the calling thread's looper, so the task runs on that thread
			// after 5000 ms.
			new Handler().postDelayed(new ConversationLoadTask(this, list), 5000);
		} else {
	        // 排序
	        sortConversations(list);
		}
        // In the deferred branch this is the same list object that was handed to
        // ConversationLoadTask.
        return list;
	}

    /**
     * Returns an empty map when the chat SDK cannot list contacts.
     */
    final Map<String, User> loadContacts() {

		try {
			List usernames = EMChatManager.getInstance().getContactUserNames();
			// Each contact name maps to a new User holding only that username; this local map is
			// returned and the contactMap field is left unchanged.
			Map contactMap = new HashMap();
			for(String username: (List<String>)usernames){
                User user = new User();
                user.setUsername(username);
				contactMap.put(username, user);
			}
			return contactMap;
		} catch (EaseMobException e) {
			e.printStackTrace();
			return new HashMap();
		}

	}


	public void refreshConversations() {
    	// A reply that comes after the system rebuilt this page (a turn of the phone) finds it detached.
    	if (getActivity() == null)
    		return;
    	// Calls loadConversations again, so this call can also take the deferred branch. It needs
    	// conversationList and refreshLayout from onActivityCreated, and a MainActivity host for
    	// the badge update.
    	adapter = new ConversationAdapter(getActivity(), R.layout.row_chat_history, loadConversations(), buyerInfoHandler);
        conversationList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateUnreadBadge();
        // Ends a pull-to-refresh spinner if one is running.
        if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		// The app-wide user cache.
		contactMap = MyApplication.getInstance().getUserCache();
		conversationList = (ListView) getView().findViewById(R.id.list);
		adapter = new ConversationAdapter(getActivity(), 1, loadConversations(), buyerInfoHandler);
		buyerStore = new BuyerStore(getActivity());
		// 设置adapter
		conversationList.setAdapter(adapter);
		conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
		registerForContextMenu(conversationList);
		conversationList.setOnTouchListener(new HideKeyboardTouchListener(this));
		conversationList.setOnItemLongClickListener(new ConversationLongClickListener(this));		

		refreshLayout=(SwipeRefreshLayout) getView().findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(new ChatListRefreshListener(this));
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light); 
        
		// Asks the SDK to load all conversations; ConversationsLoadedListener receives the
		// outcome.
		EMChatManager.getInstance().loadAllConversations(new ConversationsLoadedListener(this));
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
		
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refreshConversations();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refreshConversations();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			Hashtable conversations = EMChatManager.getInstance().getAllConversations();
			boolean found = false;
			for (EMConversation conversation : (Collection<EMConversation>) conversations.values()) {
				// If no conversation with the service account exists, a "welcome" request is sent and
				// its response goes to welcomeHandler.
				if (conversation.getUserName().equals(MyApplication.serviceUserName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// The request body is an empty JSON object, and "welcome" is passed as the request
				// name.
				JSONObject object = new JSONObject();			
				new Thread(new RequestTask(welcomeHandler, object, "welcome")).start();
		    }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
