/*
 * Draws per-item dividers on a RecyclerView and reserves room for them. A subclass supplies a
 * DividerSides for each layout position through getDividers; getItemOffsets turns each enabled
 * side's size into space around the item, and onDraw paints a rectangle of the same converted size
 * just outside that side's margin, so the line falls in that space. Disabled sides get neither
 * space nor drawing.
 */
package com.beldetor.business.aution.view.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.utils.DensityUtils;

public abstract class CWDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Shared by all four sides; each draw method sets its colour just before drawing.
     */
    private Paint paint;

    public CWDividerItemDecoration(Context context) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建一个画笔
        paint.setStyle(Paint.Style.FILL);//设置画笔风格是充满
    }

    /**
     * 按每个item的配置绘制四边的分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are visited, so only those items get dividers drawn.
        int childCount = parent.getChildCount();//同一时间屏幕内的孩子的个数
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);//根据角标在视图树中取出child
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();//获取item的布局参数
            // A null configuration draws nothing for this child, while getItemOffsets treats null
            // as all sides disabled.
            DividerSides dividerSides = getDividers(layoutParams.getViewLayoutPosition());
            if (dividerSides == null) {
                continue;
            }
            if (dividerSides.getLeft().isEnabled()) {
                // Converted with the same DensityUtils.dp2px call as getItemOffsets, so the drawn
                // thickness equals the reserved space.
                int dividerPixels = DensityUtils.dp2px(context, dividerSides.getLeft().getSize());
                int dividerStart = DensityUtils.dp2px(context, dividerSides.getLeft().getStart());
                int dividerEnd = DensityUtils.dp2px(context, dividerSides.getLeft().getEnd());
                drawLeft(view, c, parent, dividerSides.getLeft().getColor(), dividerPixels, dividerStart, dividerEnd);
            }
            if (dividerSides.getTop().isEnabled()) {
                int dividerPixels = DensityUtils.dp2px(context, dividerSides.getTop().getSize());
                int dividerStart = DensityUtils.dp2px(context, dividerSides.getTop().getStart());
                int dividerEnd = DensityUtils.dp2px(context, dividerSides.getTop().getEnd());
                drawTop(view, c, parent, dividerSides.getTop().getColor(), dividerPixels, dividerStart, dividerEnd);
            }
            if (dividerSides.getRight().isEnabled()) {
                int dividerPixels = DensityUtils.dp2px(context, dividerSides.getRight().getSize());
                int dividerStart = DensityUtils.dp2px(context, dividerSides.getRight().getStart());
                int dividerEnd = DensityUtils.dp2px(context, dividerSides.getRight().getEnd());
                drawRight(view, c, parent, dividerSides.getRight().getColor(), dividerPixels, dividerStart, dividerEnd);
            }
            if (dividerSides.getBottom().isEnabled()) {
                int dividerPixels = DensityUtils.dp2px(context, dividerSides.getBottom().getSize());
                int dividerStart = DensityUtils.dp2px(context, dividerSides.getBottom().getStart());
                int dividerEnd = DensityUtils.dp2px(context, dividerSides.getBottom().getEnd());
                drawBottom(view, c, parent, dividerSides.getBottom().getColor(), dividerPixels, dividerStart, dividerEnd);
            }
        }
    }

    private void drawBottom(View view, Canvas c, RecyclerView parent, int color, int dividerPixels, int dividerStart, int dividerEnd) {
        // A start or end of zero or less becomes -dividerPixels, stretching the line that far past
        // the margin edge at that end. With 2 px, start 0 and end 0: left = L - margin - 2, right
        // = R + margin + 2; start 4 and end 6 inset it to L - margin + 4 and R + margin - 6.
        if (dividerStart <= 0) {
            dividerStart = -dividerPixels;
        }
        if (dividerEnd <= 0) {
            dividerEnd = -dividerPixels;
        }
        // End is negated because it counts inward from the far edge: a positive end pulls the
        // right edge left.
        dividerEnd = -dividerEnd;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left, bottom, right;
        left = view.getLeft() - params.leftMargin + dividerStart;
        right = view.getRight() + params.rightMargin + dividerEnd;
        bottom = view.getBottom() + params.bottomMargin;
        paint.setColor(color);//分割线的颜色
        // The band lies directly below the bottom margin, inside the offset reserved by
        // getItemOffsets.
        c.drawRect(left, bottom, right, bottom + dividerPixels, paint);
    }

    private void drawTop(View view, Canvas c, RecyclerView parent, int color, int dividerPixels, int dividerStart, int dividerEnd) {
        // Same start/end rule as drawBottom; the band lies directly above the top margin.
        if (dividerStart <= 0) {
            dividerStart = -dividerPixels;
        }
        if (dividerEnd <= 0) {
            dividerEnd = -dividerPixels;
        }
        dividerEnd = -dividerEnd;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left, top, right;
        left = view.getLeft() - params.leftMargin + dividerStart;
        right = view.getRight() + params.rightMargin + dividerEnd;
        top = view.getTop() - params.topMargin;
        paint.setColor(color);
        c.drawRect(left, top - dividerPixels, right, top, paint);
    }

    private void drawLeft(View view, Canvas c, RecyclerView parent, int color, int dividerPixels, int dividerStart, int dividerEnd) {
        // Here start and end run vertically: start moves the top edge down and end moves the
        // bottom edge up, with the same rule for values of zero or less.
        if (dividerStart <= 0) {
            dividerStart = -dividerPixels;
        }
        if (dividerEnd <= 0) {
            dividerEnd = -dividerPixels;
        }
        dividerEnd = -dividerEnd;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left, top, bottom;
        top = view.getTop() - params.topMargin + dividerStart;
        bottom = view.getBottom() + params.bottomMargin + dividerEnd;
        left = view.getLeft() - params.leftMargin;
        paint.setColor(color);
        // The band lies directly left of the left margin.
        c.drawRect(left - dividerPixels, top, left, bottom, paint);
    }

    private void drawRight(View view, Canvas c, RecyclerView parent, int color, int dividerPixels, int dividerStart, int dividerEnd) {
        // Same vertical start/end rule as drawLeft; the band lies directly right of the right
        // margin.
        if (dividerStart <= 0) {
            dividerStart = -dividerPixels;
        }
        if (dividerEnd <= 0) {
            dividerEnd = -dividerPixels;
        }
        dividerEnd = -dividerEnd;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int top, bottom, right;
        top = view.getTop() - params.topMargin + dividerStart;
        bottom = view.getBottom() + params.bottomMargin + dividerEnd;
        right = view.getRight() + params.rightMargin;
        paint.setColor(color);
        c.drawRect(right, top, right + dividerPixels, bottom, paint);
    }

    /**
     * {@link #onDraw},{@link #getItemOffsets}的时候执行，获取item四边的分割线配置
     *
     * @return 指定position上的divider
     */
    public abstract DividerSides getDividers(int position);

    /**
     * 获取指定item的偏移量，即分割线所占的空间
     *
     * @param outRect rect to receive divider sizes
     * @param view    current child view to query for offsets
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   the current {@link RecyclerView.State} of RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();//获取item的布局参数
        // Called per item during layout, apart from onDraw; a null result falls back to a built
        // default with every side disabled, giving (0, 0, 0, 0).
        DividerSides dividerSides = getDividers(layoutParams.getViewLayoutPosition());
        if (dividerSides == null) {
            dividerSides = new DividerSidesBuilder().build();
        }

        // 通过dp2px转px的方法转换，建议使用dp单位
        int left = 0, top = 0, right = 0, bottom = 0;
        if (dividerSides.getLeft().isEnabled()) {
            left = DensityUtils.dp2px(context, dividerSides.getLeft().getSize());
        }
        if (dividerSides.getTop().isEnabled()) {
            top = DensityUtils.dp2px(context, dividerSides.getTop().getSize());
        }
        if (dividerSides.getRight().isEnabled()) {
            right = DensityUtils.dp2px(context, dividerSides.getRight().getSize());
        }
        if (dividerSides.getBottom().isEnabled()) {
            bottom = DensityUtils.dp2px(context, dividerSides.getBottom().getSize());
        }
        // Each value is the converted size of an enabled side, or 0: only bottom enabled, at a
        // size that converts to 3 px, gives (0, 0, 0, 3).
        outRect.set(left, top, right, bottom);
    }
}
