/*
 * Sells VIP membership for four periods, paid from the wallet's available amount. onCreate binds
 * the views and, when MyAppFragment.isVip is set, requests VIP info behind a loading dialog;
 * onCreate and onResume both request the balance. Each plan method passes its label, type code and
 * price to purchaseVip, which picks the insufficient or the confirm dialog by comparing price and
 * balance. onVipInfoResult shows the membership panel, and finish hands openSuccess back to the
 * caller.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fiker.lib.iphoneDialog.e_2;

import com.example.timemarket.R;
import com.example.timemarket.fragment.MyAppFragment;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVipActivity extends Activity{
	
	TextView balanceText;
	/**
	 * Set from each balance reply, and lowered locally by the plan price after a successful
	 * purchase reply.
	 */
	private double availableBalance;
	/**
	 * getvipinfo requests carry this handler and balance requests carry balanceHandler, so the two
	 * reply kinds arrive apart.
	 */
	Handler vipInfoHandler=new VipHandler(this);
	DecimalFormat moneyFormat=new DecimalFormat("#.##");
	Dialog loadingDialog;
	private Handler balanceHandler=new VipResultHandler(this);
	private LinearLayout openedLayout;
	
	private void init(){
		bindViews();
		initData();
	}
	
	private void showInsufficientDialog(String time, final int money){
		new e_2(this)
		.b(time+"VIP("+money+"元)")
				.a("余额不足")
				.c("取消",
						new CancelDialogListener(this))
				.a("充值",
				 new GoRechargeListener(this)).a().show();
	}
	
	private void purchaseVip(String time, String type, int money){
		// An exact match counts as enough. A plan priced 30 with 30.0 available shows the confirm
		// dialog, and with 29.5 it shows the insufficient dialog.
		if(availableBalance<money){
			showInsufficientDialog(time, money);
		}else{
			showConfirmDialog(time, type, money);
		}
	}
	
	private void initData(){
		
	}
	
	private void showConfirmDialog(final String time, final String type, final int money){
		new e_2(this)
		.b(time+"VIP("+money+"元)")
				.a("直接从你的余额里扣除")
				.c("取消",
					 new DismissDialogListener(this))
				.a("确定购买",
				new VipRechargeListener(this, type, money)).a().show();
	}
	
	/**
	 * Only a success reply sets this to true; finish returns it as isOpenSuccess.
	 */
	private boolean openSuccess;
	private void checkVip(){
		if(MyAppFragment.isVip){
			queryVipInfo();
		}
		queryBalance();
	}
	
	private void bindViews(){
		openedLayout=(LinearLayout) findViewById(R.id.ll_opened);
		balanceText=(TextView) findViewById(R.id.tv_balance);
	}
	
	private void queryBalance(){
		try {
			JSONObject data=new JSONObject();
			new Thread(new RequestTask(balanceHandler, data, "queryBalance")).start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "请求数据过程有异常");
		}
	}
	
	private void queryVipInfo(){
		try {
			JSONObject data=new JSONObject();
			new Thread(new RequestTask(vipInfoHandler, data, "getvipinfo")).start();
			// The dialog is created and shown after the request thread has started.
			loadingDialog=AppUtils.createLoadingDialog(this, new String[0]);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "请求数据过程有异常");
		}
	}
	
	/**
	 * Handles two reply shapes: a purchase result with "success", or a membership record with
	 * "type". success true shows the panel and success false hides it. With no success key, a
	 * present type shows the existing membership.
	 */
	protected void onVipInfoResult(JSONObject result) throws JSONException{
		boolean opened=false;
		if(!result.isNull("success")){
			if(result.getBoolean("success")){
				AppUtils.showToast(this, "恭喜您，vip已开通成功");
				opened=true;
				openSuccess=true;
				MyAppFragment.isVip=true;
			}
		}else if(!result.isNull("type")){
			opened=true;
		}
		if(opened){
			TextView typeText=(TextView) openedLayout.findViewById(R.id.tv_type);
			// Once the panel is to be shown, the reply must carry type and validDate; if either is
			// missing, JSONException reaches the caller.
			String type=result.getString("type");
			if(result.isNull("success")){
				// An existing membership: the queried balance already holds.
			}else if("1m".equals(type)){
				// A purchase: deducts the plan price locally, matching the purchase prices. The next
				// queryBalance reply, including the one from onResume, overwrites this value.
				availableBalance-=30;
			}else if("3m".equals(type)){
				availableBalance-=80;
			}else if("6m".equals(type)){
				availableBalance-=150;
			}else if("12m".equals(type)){
				availableBalance-=280;
			}
			balanceText.setText(moneyFormat.format(availableBalance)+"元");
			typeText.setText("您已开通VIP会员");
			// validDate is read as a long and formatted as epoch milliseconds in the device's
			// default time zone.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
			TextView endTimeText=(TextView) openedLayout.findViewById(R.id.tv_endTime);
			endTimeText.setText("到期时间:"+dateFormat.format(result.getLong("validDate")));
			openedLayout.setVisibility(View.VISIBLE);
		}else{
			openedLayout.setVisibility(View.GONE);
		}
	}
	
	protected void onBalanceResult(JSONObject result) throws JSONException{
		if(result.getInt("error")==0){ //balanceQueryed
			availableBalance=result.getDouble("availableMoney");
			balanceText.setText(moneyFormat.format(availableBalance)+"元");
		}else{
			AppUtils.showToast(this, "余额查询失败！");
			this.finish();
		}
	}
	
	@Override
	public void finish(){
		Intent intent=new Intent();
		intent.putExtra("isOpenSuccess", openSuccess);
		this.setResult(9, intent);
		super.finish();
	}
	
	public void finish(View view){
		this.finish();
	}
	/**
	 * Half a year costs 150, the amount onVipInfoResult deducts for type "6m".
	 */
	public void halfYear(View v){
		purchaseVip("半年", "6m", 150);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openvip);
		init();
		checkVip();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		queryBalance();
	}

	public void oneMonth(View v){
		purchaseVip("1个月","1m",30);
	}
	
	public void oneYear(View view){
		purchaseVip("一年", "12m", 280);
	}
	
	public void threeMonth(View v){
		purchaseVip("3个月", "3m", 80);
	}
}
