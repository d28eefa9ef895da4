package com.example.imagescan;

/**
 * One photo folder in the album grid: its name, how many photos it holds and the one shown.
 */
public class FolderBean
{
	private final String folderName;
	/**
	 * The folder's first photo, which is shown as its cover.
	 */
	private final String topImagePath;
	/**
	 * The number of photos in the folder, shown as the cell's count.
	 */
	private final int imageCounts;

	public FolderBean(final String folderName, final String topImagePath,
			final int imageCounts)
	{
		this.folderName = folderName;
		this.topImagePath = topImagePath;
		this.imageCounts = imageCounts;
	}

	public String getFolderName()
	{
		return folderName;
	}

	public String getTopImagePath()
	{
		return topImagePath;
	}

	public int getImageCounts()
	{
		return imageCounts;
	}
}
