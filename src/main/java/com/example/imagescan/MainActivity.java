/*
 * Shows the device's photo folders in a grid: onCreate opens a progress dialog and runs
 * ImageScanTask on its own thread. buildGroupList turns the folder-to-paths map into one
 * FolderBean per folder. Folder clicks go to GroupClickListener. A RESULT_OK from the opened
 * screen is passed up unchanged to this screen's caller.
 */
package com.example.imagescan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-photo picker: the device's photos grouped by folder. A folder opens ShowImageActivity;
 * its pick (RESULT_OK, "dataList") is handed back to this screen's caller.
 */
public class MainActivity extends Activity
{
	/**
	 * Folder name mapped to that folder's photo paths.
	 */
	final HashMap<String, List<String>> groupMap = new HashMap<String, List<String>>();
	List<FolderBean> groupList;
	GroupAdapter adapter;
	GridView gridView;
	ProgressDialog progressDialog;
	final Handler handler = new GridLoadHandler(this);
	/**
	 * How many photos may be picked, from the "remind" extra; 0 when the extra is absent.
	 */
	int remind;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main);
		remind = getIntent().getIntExtra("remind", 0);
		gridView = (GridView) findViewById(ViewIds.main_grid);
		gridView.setOnItemClickListener(new GroupClickListener(this));
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new ImageScanTask(this)).start();
	}

	List<FolderBean> buildGroupList(final HashMap<String, List<String>> map)
	{
		final List<FolderBean> list = new ArrayList<FolderBean>();
		for (final Map.Entry<String, List<String>> entry : map.entrySet())
		{
			// The first path is the folder's cover, so every list in the map needs at least one
			// entry. HashMap order means folder order is not fixed.
			list.add(new FolderBean(entry.getKey(), entry.getValue().get(0),
					entry.getValue().size()));
		}
		return list;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result keeps this screen open so another folder can be chosen.
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
