/*
 * A vertical LinearLayout that pages through its children one full screen at a time by dragging,
 * with a pull-down header kept at child index 0. init inserts the header, and onMeasure sizes
 * every other child to the view's full width and height, so page n starts at scroll offset n times
 * the height. dispatchTouchEvent hands each event to onDrag after normal dispatch: onDrag first
 * lets headOntouch stretch the header while on the first page, then scrolls with the finger and on
 * release snaps to a page through goToItem, animating from the last saved scroll offset. Releasing
 * the header at twice its height starts the head task and calls the listener; clearHeader
 * collapses it and snaps back to the current page. The footer methods do nothing.
 */
package com.wp.common.ui.views.slidviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.ui.views.animations.DragSlidAnimation;
import com.norneto.sandeyiliao.R;

/**
 * 拖动分页处理
 * 
 */
public class LinearLayoutDrag extends LinearLayout implements ISlideView {
   private int width;
   private int height;

   private float dragStartY;
   private float dragOffsetY;
   private float dragCurrentY;

   /**
    * Scroll offset of the top of the last page, computed in onMeasure.
    */
   private int maxY;
   private int maxHeight;
   private int childCount = 0;
   private int itemPosition = 0;
   /**
    * Scroll offset of the current page; drags are measured from it and goToItem sets it.
    */
   private int nowY = 0;

   /**
    * Scroll offset reached by the latest move event, used as the start of the snap animation.
    */
   private int nowSaveY = 0;

   private Resources resources;
   private View headerView;
   private ViewHolder headHolder;
   private int headStartY;
   private LayoutInflater inflater;
   private boolean headInTask = false;
   private int headDistance; // 头部拖动的距离。
   private int headerHeight; // 下拉刷新布局的高度
   private int headerHeightLimit; // 二倍数值
   private int refreshTargetTop = -headerHeight;
   private OnStartTaskListener onStartTaskListener;
   private boolean headSwitch = true;

   public LinearLayoutDrag(Context context) {
      super(context);
      init(context);
   }

   public LinearLayoutDrag(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   private void init(Context context) {
      resources = context.getResources();
      inflater = LayoutInflater.from(context);
      headerHeight = (int) resources.getDimension(R.dimen.list_loading);
      // Pull distance at which the header is clamped and at which a release starts the head task.
      headerHeightLimit = headerHeight * 2;
      refreshTargetTop = -headerHeight;
      headerView = inflater.inflate(R.layout.xb_slidlist_header, null);
      View viewHead = headerView.findViewById(R.id.loadingHead);
      headHolder = new ViewHolder();
      View imageView = headerView.findViewById(R.id.imagHead);
      TextView textView = (TextView) headerView.findViewById(R.id.textInfoHead);
      headHolder.setImageView(imageView);
      headHolder.setTextView(textView);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, headerHeight);
      viewHead.setLayoutParams(params);
      // With headDistance still 0 this applies the collapsed padding, so the header starts hidden.
      setHeaderPadding();
      // super.addView bypasses this class's overrides, which would give the header the still-zero
      // width and height.
      super.addView(headerView, 0, new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      width = MeasureSpec.getSize(widthMeasureSpec);
      height = MeasureSpec.getSize(heightMeasureSpec);
      // Skipped while a dimension is unknown, so pages are never sized to zero.
      if (width > 0 && height > 0) {
         setMeasuredDimension(width, height);
         childCount = getChildCount();
         // The header is one of the children, so it is left out: header plus three pages with
         // height 800 gives maxHeight 2400 and maxY 1600, the top of the third page.
         maxHeight = (childCount - 1) * height;
         maxY = maxHeight - height;
         // Starts at 1 so the header keeps its wrap-content height.
         for (int i = 1; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.height = height;
            params.width = width;
         }
      }
   }

   @Override
   public void addView(View child) {
      // Uses the size from the last measure pass, which is 0 before the first one; onMeasure
      // rewrites these params for every page.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
            height);
      super.addView(child, params);
   }

   @Override
   public void addView(View child, int index) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
            height);
      super.addView(child, index, params);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Children still get the event first; onDrag then sees every event, even those a child
      // consumed.
      boolean res = super.dispatchTouchEvent(ev);
      onDrag(ev);
      return res;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      boolean res = super.onInterceptTouchEvent(ev);
      // Once the vertical drag passes 15 pixels the gesture is taken from the children, so a
      // scrollable page cannot keep it.
      if (Math.abs(dragOffsetY) > 15) {
         res = true;
      }
      return res;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Consuming every event keeps the rest of the gesture coming to this view.
      return true;
   }

   private void onDrag(MotionEvent event) {
       
      headOntouch(event);
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         dragOffsetY = 0;
         dragStartY = event.getRawY();
         break;
      case MotionEvent.ACTION_MOVE:
         dragCurrentY = event.getRawY();
         dragOffsetY = dragCurrentY - dragStartY;
         // Dragging down gives a positive offset and a smaller scroll value. Only the upper end is
         // clamped, so on the first page pulling down scrolls above the top and reveals the
         // header: nowY 0 and offset 120 give -120.
         int py = (int) (nowY - dragOffsetY);
         if (py > 0) {
            if (py > maxY) {
               py = maxY;
            }
         }
         // Saved so that goToItem animates from where the finger left the content.
         setNowSaveY(py);
         scrollTo(0, py);
         break;
      case MotionEvent.ACTION_UP:
         dragCurrentY = event.getRawY();
         dragOffsetY = dragCurrentY - dragStartY;
         int py1 = (int) (nowY - dragOffsetY);
         // Past the top snaps to the first page and past the bottom to the last (childCount minus
         // 2, as the header counts as a child). Otherwise the page changes only if the drag
         // exceeded a quarter of the height: with height 800, an upward drag of 250 moves to the
         // next page and one of 150 snaps back.
         if (py1 <= 0) {
            itemPosition = 0;
         } else if (py1 > maxY) {
            itemPosition = getChildCount() - 2;
         } else {
            int quarterHeight = height / 4;
            float dragDistance = Math.abs(dragOffsetY);
            if (dragOffsetY > 0 && dragDistance > quarterHeight) {
               itemPosition--;
            } else if (dragOffsetY < 0 && dragDistance > quarterHeight) {
               itemPosition++;
            }
         }
         goToItem(itemPosition);
         break;
      }
   }

   /**
    * Posts the jump to this view's message queue so it runs after the given delay.
    */
   public void goToItem(final int position, long delayMillis) {
      postDelayed(new Runnable() {
         @Override
         public void run() {
            goToItem(position);
         }
      }, delayMillis);
   }

   public void goToItem(int position) {
      // Page indexes run from 0 to childCount minus 2 because the header is child 0; any other
      // position does nothing.
      if (position >= 0 && position < getChildCount() - 1) {
         itemPosition = position;
         int py = itemPosition * height;
         DragSlidAnimation animation = new DragSlidAnimation(this, height,
               getNowSaveY(), py);
         startAnimation(animation);

         // nowY is set at once rather than when the animation ends, so a new drag is measured from
         // the target page.
         nowY = py;
         dragOffsetY = 0;
      }
   }

   public int getItemPosition() {
       
      return itemPosition;
   }

   @Override
   public boolean isHeadInTask() {
      return headInTask;
   }

   @Override
   public void clearHeader() {
      headInTask = false;
      headDistance = 0;
      headHolder.stopHeadFresh();
      setHeaderPadding();
      goToItem(itemPosition);
   }

   @Override
   public boolean isFootInTask() {
      return false;
   }

   @Override
   public void clearFooter() {

   }

   public int getNowSaveY() {
      return nowSaveY;
   }

   public void setNowSaveY(int nowSaveY) {
      this.nowSaveY = nowSaveY;
   }

   /**
    * 头部下拉事件
    * 
    * @param event
    * @return 头部是否被拉开
    */
   private boolean headOntouch(MotionEvent event) {
       
      // The header responds only while no head task runs, the switch is on, and the first page is
      // showing.
      if (!headInTask && isHeadSwitch() ) {
         if(nowY<=0){
            final int rawY = (int) event.getRawY();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
               // 记录头部下拉的起始位置。
               headStartY = (int) event.getRawY();
               break;
            case MotionEvent.ACTION_UP: // 松开。
               // Releasing below the limit collapses the header instead of starting the task.
               if (headDistance >= headerHeightLimit) {
                  startHeadTask();
               } else {
                  clearHeader();
               }
               break;
            case MotionEvent.ACTION_MOVE:
               if (headStartY != -1) {
                  // The distance follows the finger from the down position. Moving headStartY when
                  // clamping keeps the distance at the limit while the finger goes further, and
                  // makes it shrink as soon as the finger comes back: limit 200, start 300, finger
                  // at 600 gives 200 and start 400, then finger at 550 gives 150.
                  headDistance = rawY - headStartY;
                  if (headDistance >= headerHeightLimit) {
                     headDistance = headerHeightLimit;
                     headStartY = rawY - headDistance;
                  }
                  setHeaderPadding();
               }
               break;
            default:
               break;
            }
            if (headDistance > 0) {
               return true;
            } }
      }
      return false;
   }

   /**
    * 设置header布局padding
    */
   private void setHeaderPadding() {
      // Half the unpulled height becomes negative padding on each side. With headerHeight 100:
      // distance 0 gives 50 plus the extra 5, so 55; distance 100 gives 0, the natural height;
      // distance 200 gives -50, so the padding turns positive and the header grows.
      int collapseExtra = 0;
      if (headDistance == 0) {
         collapseExtra = 5;

      }
      int padding = (headerHeight - headDistance) / 2 + collapseExtra;
      if (headerView != null) {
         headerView.setPadding(0, -padding, 0, -padding);
      }
   }

   @Override
   public void startHeadTask(Object... objects) {
      if (this.headHolder != null) {
         this.headHolder.startHeadFresh();
      }
      // While the task runs the header stays open at its natural height.
      headDistance = headerHeight;
      setHeaderPadding();
      // headOntouch ignores gestures until clearHeader resets this flag.
      headInTask = true;
      if (this.onStartTaskListener != null) {
         // The listener is called without the arguments passed to this method.
         onStartTaskListener.onStartHeadTask();
      }
   }

   @Override
   public void startFootTask(Object... objects) {

   }

   public OnStartTaskListener getOnStartTaskListener() {
      return onStartTaskListener;
   }

   @Override
   public void setOnStartTaskListener(  OnStartTaskListener onStartTaskListener) {
      this.onStartTaskListener = onStartTaskListener;
   }

   public boolean isHeadSwitch() {
      return headSwitch;
   }

   @Override
   public void setHeadSwitch(boolean headSwitch) {
      this.headSwitch = headSwitch;
   }
   
   
   
}
