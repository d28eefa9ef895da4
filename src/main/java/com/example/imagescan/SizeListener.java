/*
 * Declares one callback that receives a new width and height as ints.
 */
package com.example.imagescan;

public interface SizeListener
{
	public void onSizeChanged(int w, int h);
}
