/*
 * Opens the screen that a tapped banner asks for, based on the banner item's action string of the
 * form type$content. An img action opens the large-image viewer, passing the local file when it
 * exists and the remote path otherwise. An html action opens the web view with the URL, and a
 * product action parses "productId,sellerId" and opens the seller's page with both ids. Other
 * types do nothing.
 */
package com.example.timemarket.banner;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.example.timemarket.activity.ShowBigImage;
import com.example.timemarket.activity.UserInterfaceActivity;
import com.example.timemarket.activity.WebViewActivity;
import com.example.timemarket.utils.FileUtils;

import java.io.File;

class BannerClickListener implements View.OnClickListener {
    final BannerFragment fragment;

    @Override
    public void onClick(View view) {
    // 获取bannerItem的项目
	String action = fragment.item.getAction();
	Log.d("action", action);
	// 通过$符号来分割$符号前面的字符为类别而后面的为内容
	String parts[] = action.split("\\$");
	String type = parts[0];
	Log.d("type", type);
	Intent intent;
	// 如果是图片, 则跳转到图片展示界面
	if (type.equals("img")) {
		String remotePath = parts[1];
		intent = new Intent(fragment.getActivity(), ShowBigImage.class);
		intent.putExtra("isBanner", true);
		// 获取本地下载的文件
		String localPath = FileUtils.getLocalPath(remotePath);
		File file = new File(localPath);
		//若本地存在, 直接传本地文件, 否则传远程路径
		if (file.exists()) {
		    intent.putExtra("uri", Uri.fromFile(file));
		    System.err.println("here need to check why download everytime");
		} else {
		    intent.putExtra("secret", "");
		    intent.putExtra("remotepath", remotePath);
		}
		fragment.startActivity(intent);
	}
	// 如果是超链接则跳转到网页界面
	else if (type.equals("html")) {
	    intent = new Intent(fragment.getActivity(), WebViewActivity.class);
	    String webUrl = parts[1];
	    intent.putExtra("html", webUrl);
	    fragment.startActivity(intent);
	}
	// product = id,sellerid
	else if (type.equals("product")) {
	    intent = new Intent(fragment.getActivity(), UserInterfaceActivity.class);
	    String ids = parts[1];
	    // For "12,7" this gives productId 12 and sellerId 7; a piece that is not a number makes
	    // parseInt throw.
	    String[] arr = ids.split(",");
	    // 获取要跳转到的商品id
	    int productId = Integer.parseInt(arr[0]);
	    // 获取要跳转到的商品的卖家id
	    int sellerId = Integer.parseInt(arr[1]);
	    intent.putExtra("userid", sellerId);
	    intent.putExtra("productid", productId);
	    fragment.startActivity(intent);
	}
    }

    BannerClickListener(BannerFragment bannerfragment) {
	fragment = bannerfragment;
    }
}
