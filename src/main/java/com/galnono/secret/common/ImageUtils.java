/*
 * Loads images for views from three sources: bundled assets under images/, raw resources, and
 * files in the app's private files directory. Each loader checks DrawableCache first and caches
 * what it decodes. In an ImageInfo, type 0 marks an asset and type 1 marks an internal file, and
 * setImageFromRepository and setImageByType send each type to the matching loader. The class also
 * holds small helpers for timestamps, blank strings, file deletion and toasts.
 */
package com.galnono.secret.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ImageUtils {

	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and has no alpha; the purgeable and
		// shareable flags let platform versions that honour them reclaim the decoded pixel memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				// Closed in finally so the stream is released even when decoding throws.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap the same size as the input: it draws an opaque rounded
	 * rectangle with corner radius pixels, then draws the source with SRC_IN so only pixels inside
	 * that shape stay. The corners end up transparent and the input bitmap is not modified.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// Only this colour's full alpha affects the SRC_IN result; its RGB never shows.
		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPx = pixels;
		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas so the area outside the rounded shape stays
		// clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Drawable loadAssetDrawable(Context context, String name) {
		// Only the red add-image icon is themed. With themeColor green or orange the matching file
		// is loaded instead, and any other theme keeps the red one.
		if (name.equals("red_add_image_icon.png")) {
			if (AppConfig.themeColor.equals("green")) {
				name = "green_add_image_icon.png";
			} else if (AppConfig.themeColor.equals("orange")) {
				name = "orange_add_image_icon.png";
			}
		}
		// The cache key is the name after the theme swap, so each colour variant is cached
		// separately.
		Drawable drawable = DrawableCache.getInstance().getDrawable(name, context);
		if (drawable == null) {
			try {
				String path = "images/" + name;
				InputStream is = context.getApplicationContext().getAssets().open(path);
				if (is != null) {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					drawable = new BitmapDrawable(context.getResources(), bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This also runs when loading failed and drawable is null; the stored entry then
			// returns null, so the next call tries the asset again.
			DrawableCache.getInstance().putDrawable(drawable, name);
		}
		return drawable;
	}

	/**
	 * 时间戳.
	 * 
	 */
	public static String getTimestamp() {
		// Current time as decimal digits of epoch milliseconds.
		return String.valueOf(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * 清除图像.
	 * 
	 */
	public static void deleteImageFile(Context context, ImageInfo img) {
		// A null image is ignored.
		if (img == null) {
			return;
		}
		// 类型 0: assets 中的系统图像, 1: 内部图像.
		if (img.getType() == 1) {
			// 内部图像.
			String path = context.getFilesDir() + File.separator + img.getFileName();
			File imgFile = new File(path);
			if (imgFile.exists()) {
				imgFile.delete();
			}
		}
	}

	/**
	 * When the item has no image record, default_img.png from assets is shown. A record whose type
	 * is neither 0 nor 1 leaves the view unchanged.
	 */
	public static void setImageFromRepository(ImageView imageView, int itemId, Context context, SecretDatabaseHelper dbHelper) {
		ImageInfo img = dbHelper.getImage(itemId);
		if (img != null) {
			if (img.getType() == 0) {
				imageView.setImageDrawable(ImageUtils.loadAssetDrawable(context, img.getFileName()));
			} else if (img.getType() == 1) {
				imageView.setImageDrawable(ImageUtils.loadFileDrawable(context, img.getFileName()));
			}
		} else {
			imageView.setImageDrawable(ImageUtils.loadAssetDrawable(context, "default_img.png"));
		}
	}

	/**
	 * 根据图片来源设置图片.
	 * 
	 */
	public static void setImageByType(ImageView imageView, int type, Context context, String fileName) {
		// A type other than 0 or 1 leaves the view unchanged.
		if (type == 0) {
			imageView.setImageDrawable(ImageUtils.loadAssetDrawable(context, fileName));
		} else if (type == 1) {
			imageView.setImageDrawable(ImageUtils.loadFileDrawable(context, fileName));
		}
	}

	/**
	 * 判断字符串是否为空.
	 * 
	 */
	public static boolean isBlank(String s) {
		// Text made only of whitespace counts as blank, so "  " is blank but " a " is not.
		return s == null || s.trim().equals("");
	}

	public static Drawable loadResourceDrawable(Context context, int resId) {
		Drawable drawable = DrawableCache.getInstance().getDrawable(resId, context);
		if (drawable == null) {
			Bitmap bitmap = ImageUtils.decodeResource(context, resId);
			drawable = new BitmapDrawable(context.getResources(), bitmap);
			// Cached under the id's decimal text, for example 42 becomes "42".
			DrawableCache.getInstance().putDrawable(drawable, resId);
		}
		return drawable;
	}

	public static Drawable loadFileDrawable(Context context, String fileName) {
		Drawable drawable = DrawableCache.getInstance().getDrawable(fileName, context);
		if (drawable == null) {
			String path = context.getFilesDir() + File.separator + fileName;
			File imgFile = new File(path);
			if (imgFile.exists()) {
				// decodeFile returns null for content it cannot decode; in that case nothing is
				// cached and null is returned.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null) {
					// The corners are rounded with a 5-pixel radius before caching, so later cache
					// hits get the rounded version without redoing the work.
					bitmap = toRoundedCorners(bitmap, 5);
					drawable = new BitmapDrawable(context.getResources(), bitmap);
					DrawableCache.getInstance().putDrawable(drawable, fileName);
				}
			}
		}
		return drawable;
	}

	/**
	 * 显示一个提示信息.
	 * 
	 */
	public static void showToast(Context context, String message) {
		// Uses the short display duration.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
