package com.example.timemarket.image;

import android.widget.ImageView;

/** One image request: the view, the URL, its cache key, the crop size (0 = none) and the blur level. */
public class ImageSlot {
	ImageView imageView;
	String url;
	String name;
	int width;
	int height;
	/**
	 * 0 means no blur. HomeListAdapter passes 50 for hidden avatars.
	 */
	int blurLevel;

	ImageSlot(ImageLoader loader, ImageView imageView, String url, String name, int placeholder, int blur) {
		// This form has no crop: width and height are 0.
		this(loader, imageView, url, name, placeholder, 0, 0, blur);
	}

	ImageSlot(ImageLoader loader, ImageView imageView, String url, String name, int placeholder, int width,
			int height, int blur) {
		this.imageView = imageView;
		this.url = url;
		this.name = name;
		this.width = width;
		this.height = height;
		this.blurLevel = blur;
	}
}
