package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;
import com.example.timemarket.utils.EncryptUtil;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOneActivity extends Activity implements View.OnClickListener {
    EditText mobileInput;
    private EditText codeInput;
    Button nextButton;
    Button obtainButton;
    private ImageButton backButton;
    String phone;
    int countdown;
    String checkCode;
    private TextView termsView;

    private Handler smsHandler = new RegisterOneHandler(this);
    Handler timerHandler = new RegisterOneCountdownHandler(this);

    private void initialize() {
        findViews();
    }

    private void findViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        obtainButton = (Button) findViewById(R.id.btn_obtain);
        obtainButton.setEnabled(false);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        mobileInput = (EditText) findViewById(R.id.edit_mobile);
        codeInput = (EditText) findViewById(R.id.edit_code);

        nextButton.setOnClickListener(this);
        nextButton.setClickable(false);
        nextButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_login_p));
        backButton.setOnClickListener(this);
        obtainButton.setOnClickListener(this);
        mobileInput.addTextChangedListener(new RegisterOneObtainWatcher(this));
        codeInput.addTextChangedListener(new RegisterOnePhoneWatcher(this));

        termsView = (TextView) findViewById(R.id.tv_terms);
        termsView.setOnClickListener(this);
    }

    private void requestSmsCode() {
        JSONObject params = new JSONObject();
        try {
            phone = mobileInput.getText().toString();
            params.put("telephone", phone);
            params.put("token", EncryptUtil.encrypt("secret" + phone));
            params.put("forget", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new RequestTask(smsHandler, params, "getsms")).start();
        startCountdown();
    }

    private void verifyAndNext() {
        String phone = mobileInput.getText().toString();
        if (!phone.matches("^1[34589]\\d{9}$")) {
            AppUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        String enteredCode = codeInput.getText().toString();
        if (enteredCode.equals(checkCode)) {
            Intent intent = new Intent(this, RegisterTwoActivity.class);
            intent.putExtra("telephone", this.phone);
            intent.putExtra("checkcode", checkCode);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        } else {
            AppUtils.showToast(this, "验证码有误");
        }

    }

    public void startCountdown() {
        countdown = 60;
        obtainButton.setClickable(false);
        Timer timer = new Timer();
        timer.schedule(new RegisterOneCountdownTask(this, timer), 0, 1000);
    }

    protected void handleCheckCode(JSONObject data) throws JSONException {
        checkCode = data.getString("checkcode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                startActivity(new Intent(this, GuideActivity.class));
                this.finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            }
            case R.id.btn_obtain: {
                requestSmsCode();
                break;
            }
            case R.id.btn_next: {
                verifyAndNext();
                break;
            }
            case R.id.tv_terms: {
                startActivity(new Intent(this, ServiceActivity.class));
                overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_one);
        initialize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        }
        return false;

    }
}
