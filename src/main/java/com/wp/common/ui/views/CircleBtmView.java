/*
 * Fills the whole view with one colour and then clears the lower half of an ellipse centred on the
 * top edge, leaving only the two bottom corners outside the curve coloured. Drawing happens in an
 * offscreen layer, so the cleared area becomes transparent and what lies behind the view shows
 * through.
 */
package com.wp.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleBtmView extends View {
    private Paint paint;
    
    public CircleBtmView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }
    
    public CircleBtmView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public CircleBtmView(Context context){
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int wCanvas = canvas.getWidth();
        int hCanvas = canvas.getHeight();
        int wCircle = wCanvas;
        int hCircle = hCanvas;
        
        // The offscreen layer confines the CLEAR mode to this view's pixels; restoreToCount below
        // composites the result onto the canvas.
        int sc = canvas.saveLayer(0, 0, wCanvas, hCanvas, null, Canvas.ALL_SAVE_FLAG);
        
        int top = 0xff1bb7fa;
        
        paint.setColor(top);
        canvas.drawRect(0, 0, wCanvas, hCanvas, paint);
        paint.setColor(0xff00ff00);
        // clear a half-ellipse along the bottom edge of the filled rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // For a 200x100 view the oval is (0,-100,200,100), centred at (100,0); sweeping 0 to 180
        // degrees clockwise covers its lower half, from the top edge down to the bottom edge.
        RectF oval2 = new RectF(0, -hCircle, wCircle, hCircle);
        canvas.drawArc(oval2, 0, 180, true, paint);
        
        // The paint is reused across draws, so the mode is reset or the next fill would also
        // clear.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

}
