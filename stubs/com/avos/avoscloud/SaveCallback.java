package com.avos.avoscloud;

// Stands in for the push service's save callback.
public abstract class SaveCallback {
	public abstract void done(AVException e);
}
