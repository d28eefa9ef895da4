/*
 * Two booleans, enabled and visible, each false until set; Serializable so it can be written as
 * part of a ProductDetail.
 */
package com.example.timemarket.bean;

import java.io.Serializable;

public class ProductFlags implements Serializable {
	
	private boolean enabled;
	private boolean visible;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
}
