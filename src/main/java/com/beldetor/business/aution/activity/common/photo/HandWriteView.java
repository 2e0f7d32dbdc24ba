/*
 * Draws freehand strokes directly onto a mutable copy of an image file. setImgFile decodes the
 * file, copies it to ARGB_8888 and, inside EditPictureActivity, computes offsets that centre it on
 * the display. onTouchEvent records each position relative to those offsets and requests a redraw.
 * onDraw then draws a line from the previous position to the current one into the bitmap and
 * paints the result. Strokes build up in the bitmap itself.
 */
package com.beldetor.business.aution.activity.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;

public class HandWriteView extends View {
	private Paint paint = null;
	private Bitmap srcBitmap = null, canvasBitmap = null, tempBitmap = null;
	private float touchX = 0, touchY = 0, lastX = 0, lastY = 0;
	private boolean drawing = true, useTempBitmap = false;
	private int color = Color.WHITE;
	private float strokeWidth = 5f;
	private int offsetX = 0, offsetY = 0;
	private File imgFile;

	public HandWriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public File getImgFile() {
		return imgFile;
	}

	public void setImgFile(File imgFile) {
		this.imgFile = imgFile;
		if (imgFile != null && imgFile.isFile() && imgFile.exists()) {
			try (FileInputStream fis = new FileInputStream(imgFile)) {
				Bitmap srcBitmap = BitmapFactory.decodeStream(fis);
				// The decoded bitmap is copied as mutable because a Canvas can only draw into a
				// mutable bitmap.
				this.srcBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
				canvasBitmap = Bitmap.createBitmap(this.srcBitmap);

				if (getContext() instanceof EditPictureActivity) {
					DisplayMetrics displayMetrics = ((EditPictureActivity) getContext()).displayMetrics;
					int width = displayMetrics.widthPixels;
					int height = displayMetrics.heightPixels;
					int bw = canvasBitmap.getWidth();
					int bh = canvasBitmap.getHeight();
					// Centring offsets: a 1080 px wide display and an 800 px bitmap give offsetX =
					// 140. A bitmap larger than the display gives a negative offset.
					offsetX = (width - bw) / 2;
					offsetY = (height - bh) / 2;
				}

				invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setstyle(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvasBitmap == null) {
			return;
		}
		canvas.drawBitmap(drawStroke(canvasBitmap), offsetX, offsetY, null);
	}

	public Bitmap drawStroke(Bitmap bitmap) {
		Canvas canvas = null;
		if (useTempBitmap) {
			canvas = new Canvas(tempBitmap);
		} else {
			canvas = new Canvas(bitmap);
		}
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		// After ACTION_DOWN, drawing is false, so no line is drawn, but the last point still moves
		// to the touch point; the next move then starts a segment where the finger landed.
		if (drawing) {
			canvas.drawLine(lastX, lastY, touchX, touchY, paint);
		}
		lastX = touchX;
		lastY = touchY;
		if (useTempBitmap) {
			return tempBitmap;
		}
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are screen-relative. Subtracting the offset maps them into bitmap space
		// only as far as the offsets match where the bitmap appears on screen.
		touchX = event.getRawX() - offsetX;
		touchY = event.getRawY() - offsetY;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawing = false;
			invalidate();
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			drawing = true;
			invalidate();
			return true;
		}

		// Other actions, such as ACTION_UP, go to the default handling and leave the stored points
		// unchanged.
		return super.onTouchEvent(event);
	}

}
