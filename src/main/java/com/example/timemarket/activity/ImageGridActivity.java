/*
 * Hosts ImageGridFragment full-screen in android.R.id.content. The tag lookup skips adding it when
 * the fragment manager already holds it after the activity is recreated, so no second copy is
 * stacked.
 */
package com.example.timemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.example.timemarket.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls super, which in FragmentActivity forwards results to the fragment that
		// started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragment = new ImageGridFragment();
			ft.add(android.R.id.content, fragment, "ImageGridActivity");
			ft.commit();
		}
	}
}
