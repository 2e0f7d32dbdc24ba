/*
 * Vertical letter index bar that draws its letters evenly down its height and maps the touch Y to
 * a letter. Each time the touched letter changes, it calls the registered listener and mirrors the
 * letter into an optional overlay `TextView`. On release or cancel it clears the highlight
 * background, hides the overlay and forgets the last letter. The letter array starts as A–Z and
 * may be extended from XML attributes when the view is inflated from a layout.
 */
package com.beldetor.business.aution.view.xrefreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beldetor.business.aution.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LetterSideBar extends View {

    /**
     * Replaced by `initAttributes` when the view comes from XML; the one-argument constructor
     * keeps plain A–Z.
     */
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    /**
     * -1 means no letter is selected; this guarantees that the first touch fires the listener.
     */
    private int lastIndex = -1;
    private Paint paint = new Paint();
    private TextView overlayTextView;
    private OnLetterChangedListener listener;

    public void setTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
    }

    public LetterSideBar(Context context) {
        super(context);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Reads two styleable flags. `is_show_all` (default false) puts "*" at index 0, and
     * `is_show_other` (default true) appends "#". With the defaults the bar has 27 entries, A–Z
     * then "#". The array is replaced only if at least one flag added an entry.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CWLetterSideBar);
        boolean isShowStar = attributes.getBoolean(R.styleable.CWLetterSideBar_is_show_all, false);
        boolean isShowWell = attributes.getBoolean(R.styleable.CWLetterSideBar_is_show_other, true);

        List<String> initLetters = new ArrayList<String>(Arrays.asList(letters));
        if (isShowStar) initLetters.add(0, "*");
        if (isShowWell) initLetters.add("#");
        if (isShowStar || isShowWell) {
            letters = initLetters.toArray(new String[initLetters.size()]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float cellHeight = height * 1.0f;
        // Splits the height into rows, less half a row. For example, height 540 with 27 letters
        // gives 540/27/2 = 10, so (540 − 10)/27 ≈ 19.6 px per row.
        float singleHeight = (cellHeight - cellHeight / letters.length / 2) / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.font_color_orange));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(20f);

            // Centres each letter horizontally by subtracting half its measured width.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Y is the text baseline, so letter i sits at the bottom of row i; the first baseline
            // is one row down, which keeps the glyph inside the view.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The paint is reset after each letter, which is why colour, typeface and size are set
            // again at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = lastIndex;
        final OnLetterChangedListener listener = this.listener;
        // Scales the touch Y across the full height. For example, y = 100 with height 540 and 27
        // letters gives (int)(100/540 × 27) = 5, which is "F". Touches above or below the view
        // give indices outside the array; the range check below filters them out.
        final int index = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting `lastIndex` to -1 lets the next touch on the same letter fire the
                // listener again.
                setBackgroundDrawable(new ColorDrawable(0));
                lastIndex = -1;
                invalidate();
                if (overlayTextView != null)
                    overlayTextView.setVisibility(View.INVISIBLE);
                break;
            default:
                setBackgroundDrawable(new ColorDrawable(320213782));
                // The listener fires only when the finger moves into a different letter, not on
                // every move event inside one row.
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[index]);
                        }
                        if (overlayTextView != null) {
                            overlayTextView.setText(letters[index]);
                            overlayTextView.setVisibility(View.VISIBLE);
                        }
                        lastIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Every touch event is consumed, so the bar keeps the whole gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

}
