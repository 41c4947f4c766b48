/*
 * Draws a TextView whose corners are covered with a solid colour and, optionally, outlined by a
 * border. init loads the corner radius, and onMeasure stores the measured size. onDraw paints the
 * text first, then a corner overlay built from a rounded-rectangle mask, then a border path along
 * the view's edges when strokColor is not null. The colour setters take resource ids, resolve them
 * through the stored Resources and trigger a redraw.
 */
package com.wp.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.norneto.sandeyiliao.R;

/**
 * 四个角是圆角的TextView
 */
@SuppressLint("DrawAllocation")
public class CornerView extends TextView {

	/** 上下文 */
	private Context context;
	
	/** 资源获取 */
	private Resources resource;

	/** 圆角的半径 */
	private int radius = 40;

	/** 默认背景的颜色 */
	private int colorBack = Color.WHITE;
	
	/** 边框的颜色 */
	private Integer strokColor = null;
	
	/** 边框的宽度 */
	private int strokWidth = 1;

	/** 控件的长宽 */
	int width = 0, height = 0;

	// 构造器
	public CornerView(Context context) {
		super(context);
		
		init(context);
	}

	public CornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(attrs);
		
		init(context);
	}

	public CornerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(attrs);
		
		init(context);
	}

	/**
	 * 初始化图片
	 * @param context
	 */
	private void init(Context context) {
		this.resource = context.getResources();
		
		// The dimension resource overrides the field's default of 40 for every constructor, since
		// each one calls init.
		radius = resource.getDimensionPixelSize(R.dimen.corner_radius);
		
	}

	/**
	 * 获取xml属性
	 */
	private void getAttr(AttributeSet attrs) {
	}

	/**
	 * 设置View的大小
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The measured sizes are kept; onDraw and the border path use
		// these fields.
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		
		/** 宽度大于0时，直接使用测量到的宽高 */
		if (width > 0)
			setMeasuredDimension(width, height);
	}

	/**
	 * 绘制View
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		/** 如果绘制过的图形大小不合适，直接跳过 防止报错 */
		if(width <= 0 || height <= 0 ) return;
		
		// 构建画笔
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果

		// 得到一个空的bitmap,以它为基准创建一个新的画布
		Bitmap bmpRect = Bitmap.createBitmap(width, height, Config.ARGB_8888);// 空bitmap
		// This bitmap receives an opaque rounded rectangle: four circles of the corner radius at
		// the corner insets, plus one rectangle inset horizontally and one inset vertically.
		// Together they fill the view except the four corner cut-outs. The paint colour only
		// matters for its alpha.
		Canvas canvasRect = new Canvas(bmpRect);
		paint.setColor(Color.RED);// 画笔颜色

		// 在画布上面绘制四个圆来支撑四个矩形
		canvasRect.drawCircle(radius, radius, radius, paint); // 左上圆框
		canvasRect.drawCircle(width - radius, radius, radius, paint);// 右上圆框
		canvasRect.drawCircle(radius, height - radius, radius, paint);// 左下圆框
		canvasRect.drawCircle(width - radius, height - radius, radius, paint);// 右下圆框

		// 补上中间的矩形框
		canvasRect.drawRect(radius, 0, width - radius, height, paint);
		canvasRect.drawRect(0, radius, width, height - radius, paint);

		// 要被知道的颜色
		paint.setColor(colorBack);
		
		/** 模式 DST_OUT 正好和 SRC_IN相反 **/
		Bitmap bmpCor = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvasBitmap = new Canvas(bmpCor);
		canvasBitmap.drawRect(0, 0, width, height, paint);
		// With DST_OUT, the colorBack fill survives only where the mask has no alpha. bmpCor is
		// therefore coloured in the corner cut-outs and transparent over the text.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvasBitmap.drawBitmap(bmpRect, 0, 0, paint);

		canvas.drawBitmap(bmpCor, 0, 0, null);
		
		// The border is drawn only after setStrokColor received a non-null id; the default null
		// leaves it out. The paint reset below clears the DST_OUT mode left from the overlay;
		// without it the stroke would erase the view's pixels instead of painting the colour.
		if(strokColor != null){
			// 绘制圆角边框
			paint.reset();
	        paint.setAntiAlias(true);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setColor(strokColor);
	        paint.setStrokeWidth(strokWidth);
	        // The twelve points run clockwise from the top edge. Each edge contributes its two
	        // ends inset by radius, and the four view corners (p3, p6, p9, p12) lie between them.
	        Point p1 = new Point(0 + radius, 0);
	        Point p2 = new Point(width - radius, 0);
	        Point p3 = new Point(width, 0);
	        Point p4 = new Point(width, 0 + radius);
	        Point p5 = new Point(width, height - radius);
	        Point p6 = new Point(width, height);
	        Point p7 = new Point(width - radius, height);
	        Point p8 = new Point(0 + radius, height);
	        Point p9 = new Point(0, height);
	        Point p10 = new Point(0, height - radius);
	        Point p11 = new Point(0, 0 + radius);
	        Point p12 = new Point(0, 0);
	        Path path = new Path();
	        path.moveTo(p1.x, p1.y);
	        path.lineTo(p2.x, p2.y);
	        // Each cubic starts at the end of a straight edge, uses that same point and the view
	        // corner as control points, and ends at the start of the next edge. The result is a
	        // curve bent toward the corner, not a circular arc. For width 200 and radius 20, the
	        // top-right curve runs from (180,0) with control (200,0) to (200,20).
	        path.cubicTo(p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);
	        path.lineTo(p5.x, p5.y);
	        path.cubicTo(p5.x, p5.y, p6.x, p6.y, p7.x, p7.y);
	        path.lineTo(p8.x, p8.y);
	        path.cubicTo(p8.x, p8.y, p9.x, p9.y, p10.x, p10.y);
	        path.lineTo(p11.x, p11.y);
	        path.cubicTo(p11.x, p11.y, p12.x, p12.y, p1.x, p1.y);
	        canvas.drawPath(path, paint);
		}

		// Both bitmaps are recreated on each draw, so they are recycled here once the frame is
		// drawn.
		bmpRect.recycle();
		bmpRect = null;
		
		bmpCor.recycle();
		bmpCor = null;
	}

	/**
	 * 获取背景色
	 */
	public int getColorBack() {
		return colorBack;
	}

	/**
	 * 设置背景色
	 */
	public void setColorBack(int colorBackId) {
		this.colorBack = resource.getColor(colorBackId);
		invalidate();
	}
	
	/**
	 * 获取边框颜色
	 * @return
	 */
	public Integer getStrokColor() {
		return strokColor;
	}

	/**
	 *  设置边框颜色
	 * @param colorStroke
	 */
	public void setStrokColor(Integer colorStroke) {
		if(colorStroke == null){
			this.strokColor = null;
		}else {
			// strokColor stores the resolved colour value even though the parameter is a resource
			// id; a null argument removes the border.
			this.strokColor = resource.getColor(colorStroke);
		}
		LogActs.d("strokColor-->" + strokColor);
		invalidate();
	}

	public int getStrokWidth() {
		return strokWidth;
	}

	public void setStrokWidth(int strokWidth) {
		// invalidate is not called, so a new width appears at the next redraw.
		this.strokWidth = strokWidth;
	}
}
