/*
 * Shows one of four account record lists, chosen by the intent's selection extra. onCreate binds
 * the views and reads the selection. loadData then starts a RequestTask thread with the matching
 * handler and action name, hiding the list behind a progress bar. onDataLoaded takes a JSON
 * response and a request type from 0 to 3 and passes it to that list's parser. Each parser appends
 * TradeRecord rows to the shared items list, then installs a new RecordAdapter and sets the tips
 * text and title.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bidding.RecordAdapter;
import com.example.timemarket.bean.TradeRecord;
import com.example.timemarket.net.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity   extends Activity implements View.OnClickListener{
	ListView listView;
	List items = new ArrayList<>();
	ProgressBar progressBar;

	private int selection = 0;
	private TextView tipsText;
	private ImageButton backButton;
	private TextView titleText;

	/**
	 * There is one handler per request kind. loadData passes only the one that matches selection
	 * to RequestTask.
	 */
	private Handler biddingHandler = new BiddingDetailHandler(this);
	private Handler blockHandler = new BlockDetailHandler(this);
	private Handler withdrawHandler = new WithdrawDetailHandler(this);
	private Handler availableHandler = new AvailableDetailHandler(this);

	private void initialize() {
		findViews();
		readSelection();
	}

	private void parseBidding(JSONObject data) throws JSONException {
				JSONArray biddingArray = data.getJSONArray("bidding");
				for (int idx = 0; idx < biddingArray.length(); ++idx) {
					JSONObject bid = biddingArray.getJSONObject(idx);
					// getJSONObject, getLong and getString throw JSONException when a key is
					// missing. One incomplete entry therefore stops the loop, and the adapter
					// below is not set.
					JSONObject product = bid.getJSONObject("product");
					
					TradeRecord trade = new TradeRecord();
					// Count is 0 here and 1, 2 and 3 in the other parsers, so each record keeps
					// which response it came from.
					trade.setCount(0);
					trade.setStartTime(product.getLong("startTime"));
					trade.setEndTime(product.getLong("endTime"));
					JSONObject user = product.getJSONObject("user");
					String nickname = user.getString("nickname");
					trade.setSubtitle(nickname);
					trade.setUpdateTime(bid.getLong("executeTime"));
					
					// Status holds the bid price from myprice, read as an int. Quantity is set
					// only when redenvelopeid is present and not JSON null.
					trade.setStatus(bid.getInt("myprice"));
					if (!bid.isNull("redenvelopeid"))
						trade.setQuantity(bid.getInt("redenvelopeid"));
					items.add(trade);
				}
				
				tipsText.setText(getResources().getString(R.string.join_bidding));
				listView.setAdapter(new RecordAdapter(this, items));
				titleText.setText("参与竞拍中");
	}

	private void readSelection() {
		// Defaults to 0, the bidding list, when the caller passes no selection.
		selection = getIntent().getIntExtra("selection", 0);
	}

	private void parseBlock(JSONObject data) throws JSONException {
				JSONArray blockArray = data.getJSONArray("block");
				for (int idx = 0; idx < blockArray.length(); ++idx) {
					JSONObject block = blockArray.getJSONObject(idx);
					JSONObject product = block.getJSONObject("product");
					
					TradeRecord trade = new TradeRecord();
					trade.setCount(1);
					trade.setStartTime(product.getLong("startTime"));
					trade.setEndTime(product.getLong("endTime"));
					JSONObject user = product.getJSONObject("user");
					String nickname = user.getString("nickname");
					trade.setSubtitle(nickname);
					trade.setUpdateTime(block.getLong("executeTime"));
					
					trade.setStatus(block.getInt("myprice"));
					if (!block.isNull("redenvelopeid"))
						trade.setQuantity(block.getInt("redenvelopeid"));
					items.add(trade);
				}
				
				tipsText.setText(getResources().getString(R.string.bidding_freeze));
				listView.setAdapter(new RecordAdapter(this, items));
				titleText.setText("中标冻结中");
	}

	private void loadData() {
		// The request body is an empty JSON object for every list.
		JSONObject send = new JSONObject();
		
		// Values outside 0 to 3 start no request, but the list is still hidden and the progress
		// bar shown below.
		switch (selection) {
			case 0: {
				new Thread(new RequestTask(biddingHandler, send, "detail_bidding")).start();
				break;
			}
			case 1: {
				new Thread(new RequestTask(blockHandler, send, "detail_block")).start();
				break;
			}
			case 2: {
				new Thread(new RequestTask(withdrawHandler, send, "detail_withdraw")).start();
				break;
			}
			case 3: {
				new Thread(new RequestTask(availableHandler, send, "detail_available")).start();
				break;
			}
		}

		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void parseWithdraw(JSONObject data) throws JSONException {
				JSONArray withdrawArray = data.getJSONArray("withdrawList");
				for (int idx = 0; idx < withdrawArray.length(); ++idx) {
					JSONObject withdraw = withdrawArray.getJSONObject(idx);
					
					TradeRecord trade = new TradeRecord();
					trade.setCount(2);
					// Withdraw entries carry only a creation time and the amount, stored as an int
					// status. No product, user or time range is read.
					trade.setUpdateTime(withdraw.getLong("createTime"));
					trade.setStatus(withdraw.getInt("money"));
					items.add(trade);
				}
				
				tipsText.setText(getResources().getString(R.string.deposit_applying));
				listView.setAdapter(new RecordAdapter(this, items));
				titleText.setText("提现申请中");
	}

	private void findViews() {
		listView = (ListView) this.findViewById(R.id.lv_detail);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		tipsText = (TextView) findViewById(R.id.tips_tv);
		titleText = (TextView) findViewById(R.id.tv_title);
		progressBar = (ProgressBar) findViewById(R.id.pb);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		initialize();
		loadData();
	}

	private void parseDetail(JSONObject data) throws JSONException {
				JSONArray detailArray = data.getJSONArray("detail");
				for (int idx = 0; idx < detailArray.length(); ++idx) {
					JSONObject detail = detailArray.getJSONObject(idx);
					
					TradeRecord trade = new TradeRecord();
					trade.setCount(3);
					trade.setUpdateTime(detail.getLong("executeTime"));
					// Unlike the other lists, the amount is read as a double into price, and the
					// entry type goes into title.
					trade.setPrice(detail.getDouble("money"));
					trade.setTitle(detail.getString("type"));
					// A nickname marks an entry tied to a product, and only then are the start and
					// end times read. Entries without one keep TradeRecord's defaults for these
					// fields.
					if (!detail.isNull("nickname")) {
						trade.setSubtitle(detail.getString("nickname"));
						trade.setStartTime(detail.getLong("startTime"));
						trade.setEndTime(detail.getLong("endTime"));
					}
					if (!detail.isNull("redenvelopeid"))
						trade.setQuantity(detail.getInt("redenvelopeid"));
					
					items.add(trade);
				}
				
				// This list has no tips text, so the view is hidden instead of filled.
				tipsText.setVisibility(View.GONE);
				listView.setAdapter(new RecordAdapter(this, items));
				titleText.setText("明细");
	}

	protected void onDataLoaded(JSONObject data, int requestType) throws JSONException {
		// The request types follow the order loadData uses for selection, with 3, the available
		// list, parsed from the detail array. Any other value is ignored.
		if (requestType == 0) {
			parseBidding(data);
		} else if (requestType == 1) {
			parseBlock(data);
		} else if (requestType == 2) {
			parseWithdraw(data);
		} else if (requestType == 3) {
			parseDetail(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;

			default:
				break;
		}
	}
}
