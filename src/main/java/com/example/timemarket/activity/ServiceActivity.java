/*
 * Shows the terms of service: loadServiceItems finds the matching file under the "files" asset
 * folder, converts its text to half-width characters and puts it in the content view. A read
 * failure closes the screen.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.FileUtils;
import com.example.timemarket.image.TextLookup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ServiceActivity extends Activity {

	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_service);
		loadServiceItems();
	}

	private void loadServiceItems() {
		try {
			contentText = (TextView) findViewById(R.id.tv_content);
			AssetManager am = getAssets();
			String[] assetFiles = am.list("files");
			// If several asset names match, the last one read wins; if none match, the text view
			// keeps its layout text.
			for (int i = 0; i < assetFiles.length; i++) {
				if (assetFiles[i].endsWith("items_of_service.txt")) {
					InputStream inputStream = am.open("files" + File.separator + assetFiles[i]);
					String content = TextLookup.toHalfWidth(FileUtils.readStreamToString(inputStream));
					contentText.setText(content);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any failure to list or read assets closes the screen instead of showing an empty
			// page.
			finish();
		}
	}

	/**
	 * Its View parameter matches the signature a layout onClick attribute needs.
	 */
	public void finish(View v) {
		finish();
	}
}
