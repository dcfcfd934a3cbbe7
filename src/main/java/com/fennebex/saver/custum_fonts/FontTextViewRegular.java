/*
 * Shows text in the Lato-Regular.ttf font from the app's assets. Each of the three constructors
 * creates the Typeface and applies it right after the superclass constructor, whether the view is
 * built in code or inflated from layout XML, with or without a default style.
 */
package com.fennebex.saver.custum_fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextViewRegular extends TextView {
    public FontTextViewRegular(Context context) {
        super(context);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");

        setTypeface(myFont);
    }
    public FontTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");

        setTypeface(myFont);
    }
    public FontTextViewRegular(Context context, AttributeSet attrs,int defstyle){
        super(context, attrs, defstyle);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Regular.ttf");

        setTypeface(myFont);
    }

    /**
     * Drawing is left entirely to TextView; the font is changed only at construction.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
