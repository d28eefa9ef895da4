/*
 * Lets the user enter a bid for a product and submit it. onCreate reads the minimum price from the
 * launching intent. Every onResume starts a background RequestTask for the balance, whose reply
 * goes to balanceHandler. handleBalance stores the available money and any coupon fields from that
 * reply. The pay button opens a confirmation dialog. validateBid parses the entered price and
 * offers the coupon when it applies, and checkBid enforces the minimum and the balance before
 * submitBid posts the bid for bidHandler. handleBidResult returns RESULT_OK with the list position
 * on success.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.image.AppUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BiddingActivity extends Activity implements View.OnClickListener {
    /**
     * Set by validateBid from the input field; submitBid sends this field, not checkBid's price
     * argument.
     */
    int bidPrice;
    /**
     * Filled by handleBalance and compared against the bid in checkBid.
     */
    double availableMoney;
    private Button btn_recharge,btn_pay;
    private ImageButton ib_back;
    private TextView tv_balance;
    private EditText edit_auction;
    Dialog progressDialog;
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Taken from the "minprice" intent extra, 0 when absent.
     */
    int minPrice;
    /**
     * Stays 0, which disables the coupon prompt, until a balance reply carries "redmoney".
     */
    int redEnvelopeMoney = 0;
    /**
     * The coupon is offered only when this equals 1.
     */
    int redEnvelopeStatus;
    /**
     * Sent as "redenvelope" when the bid uses the coupon.
     */
    int redEnvelopeId;

    /**
     * These handlers receive the replies of the background balance and bid requests.
     */
    private Handler balanceHandler = new BalanceHandler(
            this);
    private Handler bidHandler = new BidHandler(
            this);

    private void initViews(){
        findViews();
        loadMinPrice();
    }

    /**
     * With tripAmount set, the coupon value is subtracted from the floor. For example, minPrice
     * 100 and a coupon of 20 accept bids down to 80. The toast always quotes minPrice.
     */
    final void checkBid(int price, boolean tripAmount) {
        int minBid = minPrice;
        if (tripAmount) {
            minBid = minPrice - redEnvelopeMoney;
        }
        if (price < minBid) {
            AppUtils.showToast(this, "对不起，竞拍价不能少于拍卖价("+minPrice+"元)");
            edit_auction.requestFocus();
            return;
        }

        // The whole price is compared with the balance. When it is too high, a dialog is shown
        // with "取消" and "充值" options wired to BiddingDismissListener and BiddingRetryListener.
        if (price > availableMoney) {
            new cn.fiker.lib.iphoneDialog.e_2(this).a("余额不足").c("取消",
                    new BiddingDismissListener(this)).
                    a("充值", new BiddingRetryListener(this)).a().show();
        } else {
            this.submitBid(tripAmount);
        }
    }

    /**
     * The request runs on its own thread, and the loading dialog is shown once the thread has
     * started. productid falls back to "0" when the intent lacks it.
     */
    private void submitBid(final boolean tripAmount) {
        JSONObject params = new JSONObject();
        try {
            params.put("productid", "" + getIntent().getIntExtra("productid", 0));
            params.put("price", bidPrice + "");
            if (tripAmount) {
                params.put("redenvelope", redEnvelopeId+"");
            }
            @SuppressWarnings("unused")
            Thread sendLoginCodeReqThread = new Thread(
                    new RequestTask(bidHandler, params, "posttobuy"));
            sendLoginCodeReqThread.start();
            progressDialog = AppUtils.createLoadingDialog(this, new String[0]);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "请求数据过程有异常");
        }
    }

    private void loadMinPrice(){
        this.minPrice = getIntent().getIntExtra("minprice", 0);
        String disPrice = String.valueOf(minPrice);
        edit_auction.setHint("竞拍价格需大于" + disPrice + "元");
    }

    /**
     * The request body is an empty JSON object; the action name "queryBalance" alone selects the
     * query.
     */
    private void queryBalance(){
        JSONObject params = new JSONObject();
        try {
            @SuppressWarnings("unused")
            Thread sendLoginCodeReqThread = new Thread(
                    new RequestTask(balanceHandler, params,
                            "queryBalance"));
            sendLoginCodeReqThread.start();
            progressDialog = AppUtils.createLoadingDialog(this, new String[0]);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "请求数据过程有异常");
        }
    }

    private void findViews(){
        btn_recharge = (Button)findViewById(R.id.btn_recharge);
        btn_pay = (Button)findViewById(R.id.btn_pay);
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        tv_balance = (TextView)findViewById(R.id.tv_balance);
        edit_auction = (EditText)findViewById(R.id.edit_auction);

        btn_recharge.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        ib_back.setOnClickListener(this);
    }

    final void goToRecharge() {
        startActivity(new Intent(this, RechargeActivity.class));
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    private void confirmBid() {
        new cn.fiker.lib.iphoneDialog.e_2(this).a("确认竞拍该时间吗")
                .c("取消", new BiddingCancelClickListener(this)).a("确定",
                new BiddingConfirmClickListener(this)).a().show();
    }

    /**
     * The text must parse as an int; parseInt throws NumberFormatException on anything else.
     */
    final void validateBid() {
        String bid = edit_auction.getText().toString().trim();
        if (bid.isEmpty()) {
            AppUtils.showToast(this, "请输入竞拍价格");
        } else {
            this.bidPrice = Integer.parseInt(bid);
            int bidVal = this.bidPrice;
            // The coupon payment prompt appears only when all three hold: a coupon value above 0,
            // a bid of at least 100, and redEnvelopeStatus 1. For example, a bid of 150 with a 20
            // coupon shows an actual payment of 130. Otherwise the code falls through to checkBid
            // without the coupon.
            if (redEnvelopeMoney > 0) {
                if ((bidVal >= 100) && (redEnvelopeStatus == 1)) {
                    int amount = bidVal - redEnvelopeMoney;
                    String msg = "您有代金券一张(" + redEnvelopeMoney + "元),本次竞拍实际支付" + amount + "元。确定竞标后无法取消。";
                    new cn.fiker.lib.iphoneDialog.e_2(this).b("支付提示").a(msg)
                            .c("取消", new PaymentCancelClickListener(this)).a("确定支付",
                            new PaymentConfirmClickListener(this, amount)).a().show();
                    return;
                }
            }
            this.checkBid(bidVal, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_recharge:
                this.goToRecharge();
                break;
            case R.id.btn_pay:
                this.confirmBid();
                break;
        }
    }

    /**
     * On error 0, the coupon fields are updated only when present and non-null, so missing keys
     * keep their earlier values. availableMoney is required, and getDouble throws JSONException if
     * it is missing. The format shows two decimals, so 12.5 becomes "12.50元". Any other error
     * shows a toast and closes the screen.
     */
    protected void handleBalance(JSONObject data) throws JSONException {
        int error = data.getInt("error");
        if (error == 0) {
            if (!data.isNull("redmoney")) {
                redEnvelopeMoney = data.getInt("redmoney");
            }
            if (!data.isNull("redstatus")) {
                redEnvelopeStatus = data.getInt("redstatus");
            }
            if (!data.isNull("redid")) {
                redEnvelopeId = data.getInt("redid");
            }
            availableMoney = data.getDouble("availableMoney");
            tv_balance.setText(df.format(availableMoney) + "元");
            return;
        }
        AppUtils.showToast(this, "余额查询失败！");
        finish();
    }

    /**
     * On success, the "position" extra (default -1) goes back to the caller with RESULT_OK. Known
     * error codes map to toasts. Codes without a branch, such as 607, show nothing and leave the
     * screen open.
     */
    protected void handleBidResult(JSONObject data) throws JSONException {
        int error = data.getInt("error");
        if (error == 0) {
            Intent intent = new Intent();
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (error == 601) {
            AppUtils.showToast(this, "参数不足！");
        } else if (error == 602) {
            AppUtils.showToast(this, "竞拍用户不存在！");
        } else if (error == 603) {
            AppUtils.showToast(this, "竞拍产品不存在！");
        } else if (error == 604) {
            AppUtils.showToast(this, "竞拍数据库读写错误！");
        } else if (error == 605) {
            AppUtils.showToast(this, "竞拍金额不足！");
        } else if (error == 606) {
            AppUtils.showToast(this, "竞拍不存在！");
        } else if (error == 608) {
            AppUtils.showToast(this, "竞拍冻结金额错误！");
        } else if (error == 613) {
            AppUtils.showToast(this, "报价低于标记！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bidding);
        initViews();
    }

    /**
     * Re-querying on every resume refreshes the balance after the user returns from
     * RechargeActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryBalance();
    }


}
