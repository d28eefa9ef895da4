/*
 * Shows four tables of skill labels and lets the user mark one skill at a time, returning it to
 * the caller as a code string. readSkillExtra decodes an incoming "skill" extra into savedSkills,
 * and initViews copies that into the static skillSelection grid and builds every table.
 * selectSkill enforces the single mark and tracks the marked cell in selectedCategory and
 * selectedIndex. On OK the grid is encoded as ",code" entries, with code = (category+1)*1000 +
 * index, and returned with RESULT_OK.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;

public class SelectSkillActivity extends Activity implements OnClickListener {

	private ImageButton backButton;
	private Button okButton;
	/**
	 * Fixed at 4 by 8, so an incoming code must have category 1–4 and index 0–7 to fit.
	 */
	int[][] savedSkills = new int[4][8];
	/**
	 * Static, so it is shared by every instance; initViews rewrites it from savedSkills on each
	 * launch, so a new screen starts from the incoming extra and not from the last selection.
	 */
	static int[][] skillSelection = new int[][] { new int[LabelData.eatSkills.length], new int[LabelData.drinkSkills.length],
			new int[LabelData.entertainmentSkills.length], new int[LabelData.havingfunSkills.length] };
	/**
	 * Row-major position of the currently marked cell, which selectSkill uses to find and hide its
	 * check mark.
	 */
	private int selectedIndex, selectedCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skills_table_layout);
		loadSelection();
	}

	private void loadSelection() {
		readSkillExtra();
		initViews();
	}

	private void readSkillExtra() {
		if (null != getIntent().getStringExtra("skill") && !getIntent().getStringExtra("skill").isEmpty()) {
			// substring(1) drops the leading comma written by onClick; e.g. ",2003" becomes
			// "2003".
			String skillStr = getIntent().getStringExtra("skill").substring(1);
			Log.d("selectskill-receive-selected", getIntent().getStringExtra("skill"));

			int index = Integer.parseInt(skillStr);
			// Reverses the encoding: 2003 gives i = 2 - 1 = 1 and j = 3.
			int i = index / 1000 - 1;
			int j = index % 1000;
			savedSkills[i][j] = 1;
		}
	}

	private void initViews() {
		// 在开启Activity之前，恢复之前的状态
		for (int i = 0; i < skillSelection.length; i++) {
			for (int j = 0; j < skillSelection[i].length; j++) {
				skillSelection[i][j] = savedSkills[i][j];
				if (savedSkills[i][j] == 1) {
					Log.d("selectSkill页面", "i=" + i + "j=" + j);
				}
			}
		}

		okButton = (Button) findViewById(R.id.btn_ok);
		backButton = (ImageButton) findViewById(R.id.ib_back);

		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		TableLayout layoutEat = (TableLayout) findViewById(R.id.tl_skill_eat);
		for (int k1 = 0; k1 < layoutEat.getChildCount(); k1++) {
			TableRow tableRow = (TableRow) layoutEat.getChildAt(k1);
			// Only the first three rows are wired. Index = row * 3 + column assumes three cells
			// per row, e.g. row 1 column 2 is index 5.
			if (k1 <= 2) {
				for (int k2 = 0; k2 < tableRow.getChildCount(); k2++) {
					FrameLayout cell = (FrameLayout) ((LinearLayout) tableRow.getChildAt(k2)).getChildAt(0);
					TextView textView = (TextView) cell.getChildAt(0);
					final ImageView imageView = (ImageView) cell.getChildAt(1);
					final int index = k1 * 3 + k2;
					// Only cells that have a name get a label and possibly a check mark.
					if (index < LabelData.skillNames[0].length) {
						textView.setText(LabelData.skillNames[0][index]);
						if (skillSelection[0][index] == 1) {
							imageView.setVisibility(View.VISIBLE);
							// Marks the preloaded cell as current, so the first click elsewhere
							// can clear it.
							selectedCategory = 0;
							selectedIndex = index;
						}
					}
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectSkill(0, index, imageView);
						}
					});
				}
			}
		}

		TableLayout layoutDrink = (TableLayout) findViewById(R.id.tl_skill_drink);
		for (int k1 = 0; k1 < layoutDrink.getChildCount(); k1++) {
			TableRow tableRow = (TableRow) layoutDrink.getChildAt(k1);
			// The drink table uses its first two rows.
			if (k1 < 2) {
				for (int k2 = 0; k2 < tableRow.getChildCount(); k2++) {
					FrameLayout cell = (FrameLayout) ((LinearLayout) tableRow.getChildAt(k2)).getChildAt(0);
					TextView textView = (TextView) cell.getChildAt(0);
					final ImageView imageView = (ImageView) cell.getChildAt(1);
					final int index = k1 * 3 + k2;
					if (index < LabelData.skillNames[1].length) {
						textView.setText(LabelData.skillNames[1][index]);
						if (skillSelection[1][index] == 1) {
							imageView.setVisibility(View.VISIBLE);
							selectedCategory = 1;
							selectedIndex = index;
						}
					}
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectSkill(1, index, imageView);
						}
					});
				}
			}
		}

		TableLayout layoutEntertainment = (TableLayout) findViewById(R.id.tl_skill_entertainment);
		for (int k1 = 0; k1 < layoutEntertainment.getChildCount(); k1++) {
			TableRow tableRow = (TableRow) layoutEntertainment.getChildAt(k1);
			// The entertainment table uses its first two rows, as the having-fun table does below.
			if (k1 <= 1) {
				for (int k2 = 0; k2 < tableRow.getChildCount(); k2++) {
					FrameLayout cell = (FrameLayout) ((LinearLayout) tableRow.getChildAt(k2)).getChildAt(0);
					TextView textView = (TextView) cell.getChildAt(0);
					final ImageView imageView = (ImageView) cell.getChildAt(1);
					final int index = k1 * 3 + k2;
					if (index < LabelData.skillNames[2].length) {
						textView.setText(LabelData.skillNames[2][index]);
						if (skillSelection[2][index] == 1) {
							imageView.setVisibility(View.VISIBLE);
							selectedCategory = 2;
							selectedIndex = index;
						}
					}
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectSkill(2, index, imageView);
						}
					});
				}
			}
		}

		TableLayout layoutHavingFun = (TableLayout) findViewById(R.id.tl_skill_havingfun);
		for (int k1 = 0; k1 < layoutHavingFun.getChildCount(); k1++) {
			TableRow tableRow = (TableRow) layoutHavingFun.getChildAt(k1);
			if (k1 <= 1) {
				for (int k2 = 0; k2 < tableRow.getChildCount(); k2++) {
					FrameLayout cell = (FrameLayout) ((LinearLayout) tableRow.getChildAt(k2)).getChildAt(0);
					TextView textView = (TextView) cell.getChildAt(0);
					final ImageView imageView = (ImageView) cell.getChildAt(1);
					final int index = k1 * 3 + k2;
					if (index < LabelData.skillNames[3].length) {
						textView.setText(LabelData.skillNames[3][index]);
						if (skillSelection[3][index] == 1) {
							imageView.setVisibility(View.VISIBLE);
							selectedCategory = 3;
							selectedIndex = index;
						}
					}
					textView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							selectSkill(3, index, imageView);
						}
					});
				}
			}
		}
	}

	/**
	 * Counts marked cells across all four categories; selectSkill uses the result to decide
	 * whether an existing mark must be moved.
	 */
	private int countSelected() {
		int count = 0;
		for (int i = 0; i < skillSelection.length; i++) {
			for (int j = 0; j < skillSelection[i].length; j++) {
				if (skillSelection[i][j] == 1) {
					count += 1;
				}
			}
		}
		return count;
	}

	protected void selectSkill(int category, int index, ImageView imageView) {
		if (skillSelection[category][index] == 0) {
			if (countSelected() == 1) {
				// Inverts index = row * 3 + column: index 0–2 give row 0, 3–5 row 1, 6 row 2; e.g.
				// index 4 gives ceil(2/3) = 1, column 1. The check mark in that cell is hidden
				// before the new one is shown.
				int k1 = (int) Math.ceil((selectedIndex - 2.0) / 3.0), k2 = selectedIndex - k1 * 3;
				TableLayout layout = null;
				switch (selectedCategory) {
				case 0:
					layout = (TableLayout) findViewById(R.id.tl_skill_eat);
					break;
				case 1:
					layout = (TableLayout) findViewById(R.id.tl_skill_drink);
					break;
				case 2:
					layout = (TableLayout) findViewById(R.id.tl_skill_entertainment);
					break;
				case 3:
					layout = (TableLayout) findViewById(R.id.tl_skill_havingfun);
					break;
				default:
					break;
				}
				((ImageView) ((FrameLayout) ((LinearLayout) ((TableRow) layout.getChildAt(k1)).getChildAt(k2))
						.getChildAt(0)).getChildAt(1)).setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				// The old cell is cleared before the new one is set, so exactly one cell stays
				// marked.
				skillSelection[selectedCategory][selectedIndex] = 0;
				skillSelection[category][index] = 1;
				selectedCategory = category;
				selectedIndex = index;
			} else {
				// Nothing is marked here, so clearing the tracked cell only rewrites a 0 before
				// the new mark is set.
				imageView.setVisibility(View.VISIBLE);
				skillSelection[selectedCategory][selectedIndex] = 0;
				skillSelection[category][index] = 1;
				selectedCategory = category;
				selectedIndex = index;
			}
		} else {
			// Clicking a marked cell unmarks it and leaves selectedCategory and selectedIndex
			// pointing at it.
			imageView.setVisibility(View.GONE);
			skillSelection[category][index] = 0;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			// Commits the working grid before encoding it.
			for (int i = 0; i < skillSelection.length; i++) {
				for (int j = 0; j < skillSelection[i].length; j++) {
					savedSkills[i][j] = skillSelection[i][j];
				}
			}
			Intent data = new Intent(SelectSkillActivity.this, PublishMytimeActivity.class);
		    StringBuilder skillBuilder = new StringBuilder();
			for (int i = 0; i < savedSkills.length; i++) {
				for (int j = 0; j < savedSkills[i].length; j++) {
					if (savedSkills[i][j] == 1) {
						// E.g. category 1, index 3 appends ",2003", which readSkillExtra can
						// decode.
						skillBuilder.append("," + ((i + 1) * 1000 + j));
					}
				}
			}
			// An empty string when nothing is marked, which readSkillExtra treats as no selection.
			data.putExtra("skill", skillBuilder.toString());
			Log.d("skill", skillBuilder.toString());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.ib_back:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}
	}
}
