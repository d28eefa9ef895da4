/*
 * Fixed int constants in a final class with no instance members, read statically by name.
 */
package com.example.imagescan;

public final class DrawableIds
{
	/**
	 * Each constant is public static final and so is inlined into the code that reads it at
	 * compile time; a changed value only reaches that code once it is recompiled.
	 */
	public static final int albums_bg               = 0x7f02000b;
	public static final int albums_icon_bg          = 0x7f02000c;
	public static final int checkupdate_n           = 0x7f020077;
	public static final int checkupdate_p           = 0x7f020078;
	public static final int checkupdate_style       = 0x7f020079;
	public static final int friends_sends_pictures_no = 0x7f0200d0;
	public static final int friends_sends_pictures_select_icon_selected = 0x7f0200d1;
	public static final int friends_sends_pictures_select_icon_unselected = 0x7f0200d2;
	public static final int ic_launcher             = 0x7f0200de;
	public static final int pictures_select_icon    = 0x7f02013c;
}
