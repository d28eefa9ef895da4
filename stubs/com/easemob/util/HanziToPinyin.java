// Replacement for the chat SDK, written from the app's calls.
package com.easemob.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/** Pinyin through pinyin4j. */
public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		/** The pinyin of a Chinese character (first reading, no tone), else the character. */
		public String target;
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	/** One token per character. */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<>();
		for (char c : input.toCharArray()) {
			Token token = new Token();
			try {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				token.target = pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				throw new IllegalStateException(e);
			}
			tokens.add(token);
		}
		return tokens;
	}
}
