/*
 * Builds a single-line, centred tag label at 14sp with padding scaled from dp to pixels. When a
 * colour array is given, it also draws a rounded, bordered background. The nested listener
 * interface defines callbacks for a tag's click, long click and cross click, keyed by the tag's
 * position.
 */
package com.example.lsq.developmentandproduction.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag: its text on a rounded background with a border, colours {background, border, text}.
 */
public class TagView extends TextView {

    public TagView(Context context, String text, int[] colors) {
        super(context);
        // Every dp size below is multiplied by density and then truncated. At density 1.5, for
        // example, padH is 18 px and padV is 7 px (7.5 is cut to 7).
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (5 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setText(text);
        // With null colours the view keeps its default background and text colour. A non-null
        // array needs at least three entries, read as background, border and text, or indexing
        // throws.
        if (colors != null) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(15 * density);
            background.setColor(colors[0]);
            // The border width is density truncated to an int. At density 3.0 it is 3 px, and at
            // 0.75 it becomes 0.
            background.setStroke((int) density, colors[1]);
            setBackgroundDrawable(background);
            setTextColor(colors[2]);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
