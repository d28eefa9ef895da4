/*
 * Shows one folder's paths from the "data" extra in a ChildAdapter grid. Each tap toggles that
 * path in the adapter's selected list, and a new pick is refused once remind is reached. The OK
 * button returns the list as "dataList" with RESULT_OK.
 */
package com.example.imagescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

/**
 * The photos of one folder ("data"); up to "remind" of them are picked and returned with
 * RESULT_OK as "dataList".
 */
public class ShowImageActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener
{
	private ChildAdapter adapter;
	private int remind;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.show_image_activity);
		// 0 when the extra is absent, and then every new pick is refused.
		remind = getIntent().getIntExtra("remind", 0);
		final GridView gridView = (GridView) findViewById(ViewIds.child_grid);
		adapter = new ChildAdapter(this, getIntent().getStringArrayListExtra(
				"data"), gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(ViewIds.ok_button).setOnClickListener(this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id)
	{
		final String path = (String) adapter.getItem(position);
		// remove returns true when the path was already picked, so the tap unpicks it; otherwise
		// the path is added only if room remains. For example, with remind 3 and 3 picked, a
		// fourth photo shows the toast and nothing changes.
		if (!adapter.selected.remove(path))
		{
			if (adapter.selected.size() >= remind)
			{
				Toast.makeText(this, "最多只能选择" + remind + "张图片",
						Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.selected.add(path);
		}
		((CheckBox) view.findViewById(ViewIds.child_checkbox))
				.setChecked(adapter.selected.contains(path));
	}

	@Override
	public void onClick(final View v)
	{
		final Intent data = new Intent();
		// The list may be empty if OK is pressed before any pick.
		data.putExtra("dataList", adapter.selected);
		setResult(RESULT_OK, data);
		finish();
	}
}
