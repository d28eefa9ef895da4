/*
 * Fixed int constants in a final class with no instance members, read statically by name.
 */
package com.example.imagescan;

public final class ViewIds
{
	/**
	 * Each constant is public static final and so is inlined into the code that reads it at
	 * compile time; a changed value only reaches that code once it is recompiled.
	 */
	public static final int bottom_layout           = 0x7f0a0006;
	public static final int child_checkbox          = 0x7f0a00b9;
	public static final int child_grid              = 0x7f0a01a3;
	public static final int child_image             = 0x7f0a00b8;
	public static final int framelayout             = 0x7f0a00b7;
	public static final int group_count             = 0x7f0a00bb;
	public static final int group_image             = 0x7f0a00ba;
	public static final int group_title             = 0x7f0a00bc;
	public static final int main_grid               = 0x7f0a00f9;
	public static final int menu_settings           = 0x7f0a0276;
	public static final int ok_button               = 0x7f0a0007;
}
