package com.example.timemarket.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtils {
	/** Longest side, in pixels, of a shrunk photo. */
	private static final int MAX_SIDE = 1280;

	/** A blurred copy (box blur of the given radius, both ways); the source is left as it is. */
	public static Bitmap blurBitmap(Bitmap source, int radius) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] transposed = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		// The first pass blurs rows into a transposed h × w buffer. The second blurs that buffer's
		// rows, which are the original columns, and transposes back into pixels as w × h.
		blurRows(pixels, transposed, w, h, radius);
		blurRows(transposed, pixels, h, w, radius);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** Averages each row of in (w x h) over 2r+1 pixels and writes it as a column of out (h x w). */
	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		// Radius 0 gives div 1, a plain copy. Past the edges the edge pixel repeats.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int[] sum = new int[4];
			// This fills the window centred on x = 0, with indices clamped into the row.
			for (int i = -r; i <= r; i++)
				add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			for (int x = 0; x < w; x++) {
				out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				// The window slides by adding pixel x + r + 1 and dropping pixel x − r, both
				// clamped. Each sum then always covers 2r + 1 pixels.
				add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - r, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int pixel, int sign) {
		// The unsigned shift keeps alpha from sign-extending into a negative sum.
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * ((pixel >> 16) & 0xff);
		sum[2] += sign * ((pixel >> 8) & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}

	public static String generateFileName() {
		return UUID.randomUUID().toString();
	}

	/** Writes a copy of src, shrunk to at most MAX_SIDE, to dest as JPEG. */
	public static File scaleImageToFile(Context context, String src, String dest) throws IOException {
		Bitmap bitmap = decodeShrunk(src);
		if (bitmap == null)
			throw new IOException("cannot decode " + src);
		save(bitmap, dest);
		return new File(dest);
	}

	/** Turns the photo upright as its EXIF orientation says, shrinks it and writes it back over the file. */
	public static void compressAndRotateImage(Context context, String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			Bitmap bitmap = decodeShrunk(path);
			if (bitmap == null)
				return;
			if (degrees != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// The rotation works on the shrunk bitmap, so both sides still stay within
				// MAX_SIDE.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			// The original file is always replaced by a JPEG at quality 80, even when no rotation
			// was needed.
			save(bitmap, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap decodeShrunk(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass reads the size without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void save(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			// The stream is closed even if compress throws.
			out.close();
		}
	}
}
