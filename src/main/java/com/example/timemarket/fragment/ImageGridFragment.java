/*
 * Builds its GridView in code, not from a layout. It reads the photo list from the host activity's
 * intent each time the view is created. A tap passes the same list and the tapped position to the
 * viewer.
 */
package com.example.timemarket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.timemarket.R;
import com.example.timemarket.activity.PhotoesScanActivity;
import com.example.timemarket.bidding.ImageGridAdapter;
import com.example.timemarket.utils.DensityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Three-column grid of the host activity's "imgList" photos; a tap opens them in
 * PhotoesScanActivity at that photo.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List imageList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageList = (List) getActivity().getIntent().getSerializableExtra("imgList");
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		// Each cell is a third of the screen width, which matches the three columns.
		grid.setAdapter(new ImageGridAdapter(getActivity(), imageList, DensityUtil.getScreenWidth(getActivity()) / 3));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PhotoesScanActivity.class);
		// The cast is needed because putExtra takes a Serializable. The list itself came from a
		// serializable extra.
		intent.putExtra("imgList", (Serializable) imageList);
		intent.putExtra("startItem", position);
		startActivity(intent);
		// The transition is overridden after startActivity so that it applies to this launch.
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
