/*
 * Maps eight bracketed expression codes to drawables by position and turns any text holding the
 * codes into a Spannable that draws each occurrence as its picture.
 */
package com.example.timemarket.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.example.timemarket.R;

import java.util.Arrays;

/**
 * 表情: each field is named after its drawable (the expression grid finds it by that name) and
 * holds the code put in the text; getSmiledText shows the codes as their pictures.
 */
public class SmileUtils {
	public static final String smiley_1 = "[微笑]";
	public static final String smiley_2 = "[大笑]";
	public static final String smiley_3 = "[害羞]";
	public static final String smiley_4 = "[眨眼]";
	public static final String smiley_5 = "[生气]";
	public static final String smiley_6 = "[流泪]";
	public static final String smiley_7 = "[惊讶]";
	public static final String smiley_8 = "[爱心]";
	/**
	 * codes and pictures are parallel arrays: the code at index i is drawn with the drawable at
	 * index i, so both must keep the same order and length.
	 */
	private static final String[] codes = { smiley_1, smiley_2, smiley_3, smiley_4, smiley_5, smiley_6, smiley_7,
			smiley_8 };
	private static final int[] pictures = { R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3,
			R.drawable.smiley_4, R.drawable.smiley_5, R.drawable.smiley_6, R.drawable.smiley_7, R.drawable.smiley_8 };

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String s = text.toString();
		// Each occurrence of each code gets its own ImageSpan; the search goes on after the code
		// just matched, so "[微笑][微笑]" gets spans at 0 and 4.
		for (int i = 0; i < codes.length; i++)
			for (int at = s.indexOf(codes[i]); at >= 0; at = s.indexOf(codes[i], at + codes[i].length()))
				spannable.setSpan(new ImageSpan(context, pictures[i]), at, at + codes[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Exact match only: "[微笑]" is a key, while "微笑" or longer text holding a code is not.
	 */
	public static boolean containsKey(String key) {
		return Arrays.asList(codes).contains(key);
	}
}
