/*
 * Grid adapter whose items are FolderBean here and plain path strings in ChildAdapter, which
 * reuses showImage. Each bind tags the image view with its path and asks ImageLoader for a bitmap
 * at the last measured cell size. A returned bitmap is shown at once; otherwise a placeholder
 * stays until onImageLoaded finds a cell still tagged with that path. The cells' MyImageView
 * report their measured size back here through onSizeChanged.
 */
package com.example.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The folders' grid: each cell shows a folder's first photo, name and count. Photos load in the
 * background at the cell's measured size and are set on the cell still tagged with their path.
 */
class GroupAdapter extends BaseAdapter implements SizeListener,
		ImageLoadCallback
{
	final LayoutInflater inflater;
	/**
	 * Raw list: FolderBean items in this class, path strings in ChildAdapter.
	 */
	final List list;
	private final GridView gridView;
	/**
	 * The last size any cell measured, shared by every cell as the size to decode at. It is 0,0
	 * until the first measure.
	 */
	private final Point point = new Point();

	GroupAdapter(final Context context, final List list, final GridView gridView)
	{
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.gridView = gridView;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutIds.grid_group_item, null);
		}
		final FolderBean bean = (FolderBean) list.get(position);
		((TextView) convertView.findViewById(ViewIds.group_title)).setText(bean
				.getFolderName());
		((TextView) convertView.findViewById(ViewIds.group_count))
				.setText(Integer.toString(bean.getImageCounts()));
		showImage((MyImageView) convertView.findViewById(ViewIds.group_image),
				bean.getTopImagePath());
		return convertView;
	}

	final void showImage(final MyImageView imageView, final String path)
	{
		imageView.sizeListener = this;
		// The tag is how onImageLoaded finds this cell. Re-tagging a recycled cell means a late
		// bitmap for its old path finds no view.
		imageView.setTag(path);
		final Bitmap bitmap = ImageLoader.getInstance().loadBitmap(path, point,
				this);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		} else
		{
			imageView.setImageResource(DrawableIds.friends_sends_pictures_no);
		}
	}

	@Override
	public void onSizeChanged(final int w, final int h)
	{
		point.set(w, h);
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap, final String path)
	{
		// findViewWithTag gives null once the cell has scrolled away or been re-tagged, and the
		// bitmap is then not shown.
		final ImageView imageView = (ImageView) gridView.findViewWithTag(path);
		if (bitmap != null && imageView != null)
		{
			imageView.setImageBitmap(bitmap);
		}
	}
}
