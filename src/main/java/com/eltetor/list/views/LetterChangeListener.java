/*
 * Callback receiving the string touched on the letter index strip.
 */
package com.eltetor.list.views;

public interface LetterChangeListener {
	/**
	 * 实现字母位置定位
	 */
	public void onLetterChanged(String s);
}
