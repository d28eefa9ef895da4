/*
 * Fixed int constants in a final class with no instance members, read statically by name.
 */
package com.example.imagescan;

public final class LayoutIds
{
	public static final int grid_child_item          = 0x7f030028;
	public static final int grid_group_item          = 0x7f030029;
	public static final int main                     = 0x7f03003e;
	public static final int show_image_activity      = 0x7f030070;
}
