/*
 * Makes an ImageView look rounded by painting its four corners in a solid colour over the picture.
 * The constructors load the corner radius from a dimension resource, and onMeasure stores the
 * measured size. onDraw lets the ImageView draw the picture first, then lays a full-size overlay
 * on top that is opaque only outside a rounded rectangle. setColorBack changes the overlay colour
 * and redraws.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norneto.sandeyiliao.R;

/**
 * 四个角是圆角的ImageView
 */
@SuppressLint("DrawAllocation")
public class CornerImageView extends ImageView {

	/** 上下文 */
	private Context context;
	/** 资源获取 */
	private Resources resource;
	/** 圆角的半径 */
	private int radius = 40;
	/** 默认背景的颜色 */
	private int colorBack = Color.BLUE;

	/** 控件的长宽 */
	int width = 0, height = 0;
	
	// 构造器
	public CornerImageView(Context context) {
		super(context);
		init(context);
	}

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttr(attrs);
		init(context);
	}

	public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getAttr(attrs);
		init(context);
	}
	
	/**
	 * 初始化图片
	 * @param context
	 */
	private void init(Context context) {
		resource = context.getResources();
		
		// The resource value replaces the default of 40; every constructor calls init, so the
		// radius in pixels comes from R.dimen.corner_radius.
		radius = resource.getDimensionPixelSize(R.dimen.corner_radius);
	}

	/**
	 * 获取xml属性
	 */
	private void getAttr(AttributeSet attrs) {}

	/**
	 * 设置View的大小
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The measured sizes are kept; onDraw builds its bitmaps from
		// these two fields.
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

		// 如果绘制过的图形大小不合适，直接跳过 防止报错
		if(width <= 0 || height <= 0) return;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置画笔的锯齿效果

		// 得到一个空的bitmap,以它为基准创建一个新的画布
		Bitmap bmpRect = Bitmap.createBitmap(width, height, Config.ARGB_8888);// 空bitmap
		// bmpRect becomes a rounded-rectangle mask made of four corner circles and two crossing
		// rectangles. For a 200x100 view with radius 20, the circles sit at (20,20), (180,20),
		// (20,80) and (180,80). One rectangle spans x 20..180 at full height and the other spans y
		// 20..80 at full width; their union is the rounded shape. Red only supplies opaque alpha.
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
		// DST_OUT keeps the overlay's colour only where the mask is transparent, so bmpCor ends up
		// colorBack in the four corner areas and clear elsewhere.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvasBitmap.drawBitmap(bmpRect, 0, 0, paint);

		// Drawn after super.onDraw, so the coloured corners cover the picture's corners.
		canvas.drawBitmap(bmpCor, 0, 0, null);
		
		// A new pair of bitmaps is allocated on every draw, so both are recycled once used.
		bmpRect.recycle();
		
		bmpCor.recycle();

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
		// The argument is a colour resource id, not a colour value; it is resolved here, and
		// invalidate repaints the corners with it.
		this.colorBack = resource.getColor(colorBackId);
		invalidate();
	}
}
