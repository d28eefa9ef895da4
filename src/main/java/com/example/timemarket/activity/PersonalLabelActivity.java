/*
 * Lets the user pick personal labels from LabelData.labels and returns the picks as a
 * comma-separated string of label indices. readIntent takes the incoming string, and bindViews
 * draws one removable chip per stored index in selectedLayout. initPager builds 16-slot pages with
 * one dot per page, and each filled slot gets an AddLabelListener built with its text. addLabel
 * takes a label's text, maps it back to its index, appends that index to personalLabel and adds a
 * chip. save returns the string with result code 13.
 */
package com.example.timemarket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;
import com.example.timemarket.utils.DensityUtil;
import com.example.timemarket.views.FlowLayout;

public class PersonalLabelActivity extends Activity implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener{

	private ImageButton delButton;
	private ImageButton saveButton;
	FlowLayout selectedLayout;
	/**
	 * Comma-separated indices into LabelData.labels; null when the intent brought none and no
	 * label has been added.
	 */
	String personalLabel;
	int labelCount;
	/**
	 * One page per 16 labels; its length drives the dot mapping in onPageSelected.
	 */
	FlowLayout[] pageLayouts;
	
	private void init(){
		readIntent();
		bindViews();
		initPager();
	}
	@SuppressLint("NewApi")
	private void setLabelBackground(int index, View labelView){
		// Cycles four backgrounds by index, so 5 gives label_bg2. Page slots pass their slot
		// number, and chips pass the global label index.
		switch(index%4){
		case 0:
			labelView.setBackground(getResources().getDrawable(R.drawable.label_bg1));
			break;
		case 1:
			labelView.setBackground(getResources().getDrawable(R.drawable.label_bg2));
			break;
		case 2:
			labelView.setBackground(getResources().getDrawable(R.drawable.label_bg3));
			break;
		case 3:
			labelView.setBackground(getResources().getDrawable(R.drawable.label_bg4));
			break;
		}
	}
	
	private void initPager(){
		ViewGroup group = (ViewGroup)findViewById(R.id.viewGroup);
		ViewPager pager=(ViewPager) findViewById(R.id.viewPager);
		// Integer division: 48 labels give 3 pages, and a remainder under 16 adds no page.
		int pageCount=LabelData.labels.length/16;
		dotViews=new ImageView[pageCount];
		for (int i = 0; i < dotViews.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			dotViews[i] = dot;
			// Page 0 starts active, matching setCurrentItem(0) below.
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.dot_p);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_n);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 5;
			params.rightMargin = 5;
			group.addView(dot, params);
		}
		pageLayouts=new FlowLayout[pageCount];
		for(int i=0; i<pageCount; i++){
			pageLayouts[i]=createLabelPage(i);
		}
		pager.setAdapter(new LabelPagerAdapter(this));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
	}
	
	@SuppressLint("NewApi")
	private FlowLayout createLabelPage(int pageIndex){
		FlowLayout layout=(FlowLayout) LayoutInflater.from(this).inflate(R.layout.personal_label_item, null, false);
		// limit is the smaller of the page's end and the array length, so page 1 covers indices 16
		// to 31.
		int limit=(pageIndex+1)*16>LabelData.labels.length?LabelData.labels.length:(pageIndex+1)*16;
		for(int i=pageIndex*16; i<limit; i++){
			// This is the slot within the page. The inflated layout needs a child per filled slot,
			// up to 16, each nested as layout, container and tv_label. Only filled slots are made
			// visible.
			int index=i%16;
			LinearLayout labelLayout=(LinearLayout) layout.getChildAt(index);
			LinearLayout labelContainer=(LinearLayout) labelLayout.getChildAt(0);
			TextView labelText=(TextView) labelContainer.findViewById(R.id.tv_label);
			setLabelBackground(index, labelText);
			String label=LabelData.labels[i];
			labelText.setText(label);
			// The listener is built with the label's text, not its index.
			labelContainer.setOnClickListener(new AddLabelListener(this, label));
			labelContainer.setVisibility(View.VISIBLE);
		}
		return layout;
	}
	
	private void readIntent(){
		if(getIntent().getStringExtra("personalLabel")!=null){
			personalLabel=getIntent().getStringExtra("personalLabel");
		}
	}
	
	@SuppressLint("NewApi")
	private void bindViews(){
		delButton=(ImageButton) findViewById(R.id.ib_del);
		saveButton=(ImageButton) findViewById(R.id.ib_save);
		selectedLayout=(FlowLayout) findViewById(R.id.fl_select);
		// split drops trailing empty strings, so "2,5," yields two entries. A non-numeric entry
		// makes Integer.valueOf throw NumberFormatException.
		if(personalLabel!=null && !personalLabel.isEmpty()){
			String[] labels=personalLabel.split(",");
			labelCount=labels.length;
			for(int i=0; i<labels.length; i++){
				View selectedLabelView=LayoutInflater.from(this).inflate(R.layout.label_select, null, false);
				TextView labelText=(TextView) selectedLabelView.findViewById(R.id.tv_label);
				ImageView labelDeleteView=(ImageView) selectedLabelView.findViewById(R.id.label_delete);
				labelText.setText(LabelData.labels[Integer.valueOf(labels[i])]);
				setLabelBackground(Integer.valueOf(labels[i]), selectedLabelView);
				android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are given in dp and converted to pixels: 5 dp top and 10 dp left.
				int topMargin=DensityUtil.dip2px(this, 5);
				lp.leftMargin=DensityUtil.dip2px(this, 10);
				lp.topMargin=topMargin;
				selectedLayout.addView(selectedLabelView, lp);
				labelDeleteView.setOnClickListener(new RemoveLabelListener(this, labelText, selectedLabelView));
			}
		}
		delButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	private void updateDots(int currentItem) {
		for (int i = 0; i < dotViews.length; i++) {
			if (i == currentItem) {
				dotViews[i].setBackgroundResource(R.drawable.dot_p);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dot_n);
			}
		}
	}
	private ImageView[] dotViews;
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions map onto dots by remainder, so with 3 pages position 4 lights dot 1.
		updateDots(position%pageLayouts.length);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Compares str with the text of every stored index and keeps scanning after a match. A null or
	 * empty personalLabel returns false.
	 */
	protected boolean isLabelSelected(String str){
		boolean flag=false;
		if(personalLabel==null||personalLabel.isEmpty()){
			return flag;
		}else{
			String[] labels=personalLabel.split(",");
			for(int i=0; i<labels.length; i++){
				if(str.equals(LabelData.labels[Integer.valueOf(labels[i])])){
					flag=true;
				}
			}
			return flag;
		}
	}
	
	@SuppressLint("NewApi")
	public void addLabel(String label){
		// Linear search by text in which the last equal entry wins; text that matches no entry
		// leaves labelId at 0.
		int labelId=0;
		for(int i=0; i<LabelData.labels.length; i++){
			if(label.equals(LabelData.labels[i])){
				labelId=i;
			}
		}
		if(personalLabel==null){
			personalLabel="";
		}
		// Appends the index with a trailing comma. Starting from null, adding index 5 and then 9
		// gives "5," and then "5,9,". No duplicate check is made here.
		personalLabel=personalLabel.concat(labelId+"").concat(",");
		
		View selectedLabelView=LayoutInflater.from(this).inflate(R.layout.label_select, null, false);
		TextView labelText=(TextView) selectedLabelView.findViewById(R.id.tv_label);
		labelText.setText(label);
		// Colored by global index, the same way bindViews colors incoming chips.
		setLabelBackground(labelId, selectedLabelView);
		ImageView labelDeleteButton=(ImageView) selectedLabelView.findViewById(R.id.label_delete);
		labelDeleteButton.setOnClickListener(new RemoveSelectedLabelListener(this, labelText, selectedLabelView));
		android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		int topMargin=DensityUtil.dip2px(this, 5);
		lp.leftMargin=DensityUtil.dip2px(this, 10);
		lp.topMargin=topMargin;
		selectedLayout.addView(selectedLabelView, lp);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_del:
			// Closing here sets no result, unlike save.
			this.finish();
			break;
		case R.id.ib_save:
			save();
			break;
		}
	}

	/**
	 * 保存个性化标签的选择
	 */
	private void save(){
		// The intent is only handed back through setResult and never started; personalLabel may
		// still be null.
		Intent intent=new Intent(this, UserInfoUpdateActivity.class);
		intent.putExtra("personalLabel", personalLabel);
		Log.d("返回Label", String.valueOf(personalLabel));
		this.setResult(13, intent);
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_label);
		init();
	}
}
