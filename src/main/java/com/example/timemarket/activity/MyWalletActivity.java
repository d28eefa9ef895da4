/*
 * Shows the wallet balances and leads to the recharge, withdrawal and detail screens. onCreate
 * binds the views and click listeners once. Each onResume starts a balance request on a new thread
 * carrying handler, and onBalanceResult fills the amount fields and stores the available amount.
 * withdraw reads that stored amount, so it refuses until a successful reply has arrived. The three
 * rows and the detail button all open DetailActivity and differ only in the selection number.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.picker.MessageDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends Activity implements View.OnClickListener {
	
	private Button rechargeButton;
	private Button withdrawButton;
	private Button detailButton;
	private ImageButton backButton;
	private TextView balanceText;
	private TextView biddingBalanceText;
	private TextView blockedBalanceText;
	private TextView withdrawBalanceText;
	private TextView availableBalanceText;
	private RelativeLayout joinBiddingLayout;
	private RelativeLayout biddingFreezeLayout;
	private RelativeLayout requestDepositLayout;
	private ImageButton vocherButton;
	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros, so 12.0 shows as "12" and 3.456
	 * as "3.46".
	 */
	DecimalFormat moneyFormat=new DecimalFormat("#.##");
	/**
	 * Only onBalanceResult writes this, and it stays 0 until then, so an early withdraw tap is
	 * refused.
	 */
	double availableBalance;
	
	private void init(){
		bindViews();
		initData();
	}
	
	/**
	 * The selection extra is all that differs between the four detail entries: 0 for the join
	 * bidding row, 1 for bidding freeze, 2 for request deposit and 3 for the detail button.
	 */
	private void openDetail(int selection){
		Intent intent=new Intent(this, DetailActivity.class);
		intent.putExtra("selection", selection);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	
	private Handler handler=new WalletHandler(this);
	
	private void initData(){
		
	}
	
	/**
	 * Holds the last redstatus from a reply; only the value 1 reveals the voucher button.
	 */
	int redStatus;
	private void queryBalance(){
		try {
			JSONObject data=new JSONObject();

			// The request runs on its own thread with an empty payload, and its reply comes back
			// through handler rather than as a return value here.
			new Thread(new RequestTask(handler, data, "queryBalance")).start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "请求数据过程有异常");
		}
	}
	
	private void bindViews(){
		rechargeButton=(Button) findViewById(R.id.btn_recharge);
		withdrawButton=(Button) findViewById(R.id.btn_withdraw_deposit);
		detailButton=(Button) findViewById(R.id.btn_detail);
		balanceText=(TextView) findViewById(R.id.tv_balance);
		biddingBalanceText=(TextView) findViewById(R.id.tv_bidding_balance);
		blockedBalanceText=(TextView) findViewById(R.id.tv_blocked_balance);
		withdrawBalanceText=(TextView) findViewById(R.id.tv_withraw_balance);
		availableBalanceText=(TextView) findViewById(R.id.tv_available_balance);
		backButton=(ImageButton) findViewById(R.id.ib_back);
		joinBiddingLayout=(RelativeLayout) findViewById(R.id.rl_join_bidding);
		biddingFreezeLayout=(RelativeLayout) findViewById(R.id.rl_bidding_freeze);
		requestDepositLayout=(RelativeLayout) findViewById(R.id.rl_request_deposit);
		vocherButton=(ImageButton) findViewById(R.id.ib_vocher);
		
		rechargeButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		joinBiddingLayout.setOnClickListener(this);
		biddingFreezeLayout.setOnClickListener(this);
		requestDepositLayout.setOnClickListener(this);
	}
	
	private void withdraw(){
		// The threshold is 1 yuan. 0.99 is refused with a toast, while 1.0 opens WithdrawDeposit
		// with the amount as the "balance" extra.
		if(availableBalance<1){
			AppUtils.showToast(this, "可用余额不足1元，不能提现");
		}else{
			Intent intent=new Intent(this, WithdrawDeposit.class);
			intent.putExtra("balance", availableBalance);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		}
	}
	
	protected void onBalanceResult(JSONObject result) throws JSONException{
		// Any error value other than 0 shows a failure toast and closes the screen; missing keys
		// throw JSONException to the caller.
		if(result.getInt("error")==0){ //balanceQueryed
			double biddingMoney=result.getDouble("biddingMoney");
			double blockedMoney=result.getDouble("blockedMoney");
			double withdrawMoney=result.getDouble("withdrawMoney");
			availableBalance=result.getDouble("availableMoney");
			// These three use plain double concatenation, so 5.0 shows as "5.0", while the
			// available and total amounts go through moneyFormat.
			biddingBalanceText.setText(biddingMoney+"");
			blockedBalanceText.setText(blockedMoney+"");
			withdrawBalanceText.setText(withdrawMoney+"");
			availableBalanceText.setText(moneyFormat.format(availableBalance)+"");
			double balance=result.getDouble("balance");
			balanceText.setText(moneyFormat.format(balance)+"");
			// redstatus may be absent or null, and then redStatus and the button keep their
			// previous state; nothing here hides the button again.
			if(!result.isNull("redstatus")){
				redStatus=result.getInt("redstatus");
				if(redStatus==1){//代金券可用
					vocherButton.setVisibility(View.VISIBLE);
				}
			}
		}else{
			AppUtils.showToast(this, "余额查询失败！");
			this.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch(v.getId()){
		case R.id.ib_back:
			this.finish();
			// Leaving uses the alpha animation pair, while forward navigation uses tran_in and
			// tran_out.
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			break;
		case R.id.btn_recharge:
			
			intent=new Intent(this, RechargeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			break;
		case R.id.btn_detail:
		{
			openDetail(3);
			break;
		}
			
		case R.id.rl_join_bidding:
		{
			openDetail(0);
			break;
		}
		case R.id.rl_bidding_freeze:
		{
			openDetail(1);
			break;
		}
		case R.id.rl_request_deposit:
		{
			openDetail(2);
			break;
		}
		case R.id.btn_withdraw_deposit:
		{
			withdraw();	
			break;
		}	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet);
		init();
	}

	/** Asked again on every return, so a recharge or withdrawal made meanwhile shows. */
	@Override
	protected void onResume() {
		super.onResume();
		queryBalance();
	}

	public void vocher(View view){
		MessageDialog.show(this, getString(R.string.vocher_desc));
	}
}
