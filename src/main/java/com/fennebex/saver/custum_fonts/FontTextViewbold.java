/*
 * Same as the regular-weight view but with Lato-Bold.ttf: each constructor, for creation in code
 * or XML inflation with or without a default style, loads that asset into a Typeface and sets it
 * once the superclass constructor has run.
 */
package com.fennebex.saver.custum_fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextViewbold extends TextView {
    public FontTextViewbold(Context context) {
        super(context);

        // The file name must match an asset exactly, since it is looked up by this name.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");

        setTypeface(myFont);
    }
    public FontTextViewbold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");

        setTypeface(myFont);
    }
    public FontTextViewbold(Context context, AttributeSet attrs, int defstyle){
        super(context, attrs, defstyle);
        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");

        setTypeface(myFont);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
