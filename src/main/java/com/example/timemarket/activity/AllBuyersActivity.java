/*
 * Lists the buyers passed in by the launching activity. The list is read from the intent and bound
 * to a BidderListAdapter; the back button finishes the screen.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.timemarket.R;
import com.example.timemarket.bidding.BidderListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllBuyersActivity extends Activity implements View.OnClickListener{
	private ImageButton ib_back;
	private ListView lv_buyers;
	@SuppressWarnings("all")
    private List buyers = new ArrayList();

	private void initViews() {
		findViews();
		loadBuyers();
	}

	private void findViews(){
		lv_buyers = (ListView)findViewById(R.id.lv_buyers);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}


	/**
	 * The intent must carry a Bundle under "bundle" whose parcelable list "buyerList" holds the
	 * buyer list as its first element. If the bundle is absent, param is null and this throws.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void loadBuyers(){
		Intent intent = getIntent();
		Bundle param = intent.getBundleExtra("bundle");
		// Element 0 is taken and cast, so the caller has to wrap the real list inside a
		// one-element list.
		ArrayList displayList = (ArrayList) param.getParcelableArrayList("buyerList" ).get(0);
		BidderListAdapter adapter = new BidderListAdapter(this,displayList);
		lv_buyers.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_back:
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv_selltime_bidder);
		initViews();
	}

}
