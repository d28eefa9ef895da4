/*
 * Reacts to the result strings posted by the two pay threads. For what=1, it cuts the resultStatus
 * value out of the string. A status of 9000 shows a success toast, 6001 shows nothing, and
 * anything else shows a failure toast. For what=2, it shows the AlipayResult's result text as is.
 */
package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.pay.AlipayResult;

class RechargePayResultHandler extends Handler {
	final RechargeActivity activity;
	
	RechargePayResultHandler(RechargeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
        String str = (String) msg.obj;
        AlipayResult ar = new AlipayResult(str);
        switch (msg.what) {
            case 1:{
            	try{
            		int si = str.indexOf("resultStatus=");
            		// Takes the text between "resultStatus={" and "};memo=", so
            		// "resultStatus={9000};memo={}" yields 9000; if "};memo=" is absent the end
            		// index is -1 and substring throws, which the catch below swallows.
            		String rs = str.substring("resultStatus={".length()+si, str.indexOf("};memo="));
            		
            		ar.parse();
            		Log.e("tradeStatus", rs);
            		
            		if(rs.equals("9000")){
                		AppUtils.showToast(activity, "充值成功");
                		Log.i("result of this pay:", "successful");
            		}else if(!rs.equals("6001")){
            			AppUtils.showToast(activity, "充值失败");
            			Log.e("result of this pay", "falied");
            		}
            	}catch(Exception e){
          			e.printStackTrace();
           	}      
                break;    
            }	     			
            case 2:{
        		Toast.makeText(activity, ar.getResult(),
        				Toast.LENGTH_SHORT).show();          			
            	break;
            }  
            default:
                break;
        }
    };	
}
