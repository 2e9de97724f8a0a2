/*
 * Builds one TagView per string with its colour set, and reports clicks and long clicks with the
 * tag's position and text. It places the tags in rows that wrap when the next tag would pass the
 * right padding. onMeasure and onLayout share layoutTags: measuring runs it without placing to get
 * the height and the widest row, and layout runs it again to position the children. Tags are
 * separated by an 8 dp gap both across and between rows.
 */
package com.example.lsq.developmentandproduction.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays its tags out left to right, wrapping to a new row when one is full.
 */
public class TagContainerLayout extends ViewGroup {
    private TagView.OnTagClickListener onTagClickListener;
    /**
     * 8 dp in pixels; e.g. at density 2.0 it is 16 px.
     */
    private final int gap;
    /**
     * Right edge of the widest row. It is set by each layoutTags pass and read by onMeasure when
     * the width is unbounded.
     */
    private int rowsWidth;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces all existing tags; colors must have at least as many entries as tags, since
     * colors.get(i) is read for each one.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tagView = new TagView(getContext(), text, colors.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setting it after setTags still works.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position, text);
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(position, text);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, Integer.MAX_VALUE lets every tag stay on one row; the real width is
        // then taken from rowsWidth.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int right = width - getPaddingRight();
        // Children may be as wide as the space inside the padding, but no wider, and any height.
        measureChildren(MeasureSpec.makeMeasureSpec(Math.max(0, right - getPaddingLeft()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // layoutTags returns the bottom of the last row, top padding included; bottom padding is
        // added here.
        int height = layoutTags(right, false) + getPaddingBottom();
        if (width == Integer.MAX_VALUE) {
            width = rowsWidth + getPaddingRight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is this view's width, so the right bound matches the one onMeasure used when the
        // width was exact.
        layoutTags(r - l - getPaddingRight(), true);
    }

    /**
     * Places the tags in rows within right and returns the bottom of the last row.
     */
    private int layoutTags(int right, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        rowsWidth = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag wraps only when it is not first in its row, so a tag wider than the row still
            // sits alone on it. Example: with left padding 0, right bound 100, gap 16 and tags 50
            // wide, the first tag sits at 0 and the second starts at 66. It would end at 116, so
            // it moves to the next row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                // The next row starts below the tallest tag of the row just finished, plus the
                // gap.
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            // Takes the right edge before the gap is added, so no trailing gap is counted in the
            // row width.
            rowsWidth = Math.max(rowsWidth, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no children this is just the top padding.
        return y + rowHeight;
    }
}
