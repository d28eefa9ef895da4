package com.example.timemarket.bean;

/**
 * Two boolean switches that both default to false.
 */
public class ProductFlags {
	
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
