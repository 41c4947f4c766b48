/*
 * Base adapter for list rows that slide left by a fixed width to show a second panel, driven by
 * horizontal swipes caught by a gesture detector on a SlidListView. anim updates selectedPosition
 * (the row being opened) and lastSelectedPosition (the row being closed) and refreshes the list;
 * row binding in each subclass must call towslideFor, which starts the expand or shrink animation
 * or snaps the row to its resting offset. The isSlide and isShrink flags block new swipes while an
 * animation runs, and anim clears them once 600 ms have passed since the last start. Taps are
 * forwarded to OnItemclickListener.
 */
package com.wp.common.ui.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wp.common.ui.views.animations.ScrollAnimation;
import com.wp.common.ui.views.slidviews.SlidListView;

public abstract class ListDoubleSlideAdapter extends BaseAdapter {

	private ListView listView;
	private final long ANIM_DURATION = 400;
	private float toXDelta = 60;
	public boolean isSlide = false;
	public boolean isShrink = false;
	public int selectedPosition = -1;
	public int lastSelectedPosition = -1;
	private View lastAnimView = null;
	private View animView = null;
	private long lastTM = 0l;
	
	/**
	 * slideWidth is a dimension resource id, resolved to the slide distance in pixels. The
	 * detector is attached only when the list is a SlidListView.
	 */
	public void setListView(Context context, ListView listView, int slideWidth) {
		toXDelta = context.getResources().getDimension(slideWidth);
		this.listView = listView;
		this.listView.setAdapter(this);
		if (listView instanceof SlidListView) {
			SlidListView slidListView = (SlidListView) listView;
			GestureDetector detector = new GestureDetector(
					new SlideGestureListener());
			slidListView.setDetector(detector);
			
		}
	}

	/**
	 * Its isScroll and isSlide fields shadow the adapter's and track one gesture only; onDown
	 * resets them.
	 */
	class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final int VER_DISTANCE = 25;
		private final int HOR_DISTANCE = 30;
		private boolean isScroll = true;
		private boolean isSlide = true;

		public boolean onDown(MotionEvent e) {
			isScroll = true;
			isSlide = true;
			return super.onDown(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (e1 != null && e2 != null) {
				float downY = e1.getY();
				float upY = e2.getY();
				// Once the finger moves more than 25 px vertically the gesture is treated as a
				// list scroll for the rest of its length.
				if (isScroll) {
					if (Math.abs(downY - upY) > VER_DISTANCE) {
						isScroll = false;
					}
				}
				if (isScroll) {
					float downX = e1.getX();
					float upX = e2.getX();
					float direction = downX - upX;
					// A horizontal move over 30 px that starts and ends on the same data row,
					// header rows subtracted, triggers anim; direction is positive when the finger
					// moves left. After that the gesture's scroll and fling events are consumed.
					if (Math.abs(direction) > HOR_DISTANCE) {
						int headCount = listView.getHeaderViewsCount();
						int start = listView.pointToPosition((int) downX,
								(int) downY) - headCount;
						int end = listView.pointToPosition((int) upX, (int) upY) - headCount;
						if (start == end) {
							if (start >= 0) {
								isSlide = false;
								anim(start, direction);
							}
						}

					}
				}
			}
			return isSlide ? super.onScroll(e1, e2, distanceX, distanceY) : true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return isSlide ? super.onFling(e1, e2, velocityX, velocityY) : true;
		}

		/**
		 * Passes the raw list position, header rows included, as both position and id, with a null
		 * view.
		 */
		public boolean onSingleTapUp(MotionEvent e) {
			if (e != null) {
				float downX = e.getX();
				float downY = e.getY();
				int selectPosition = listView.pointToPosition((int) downX, (int) downY);
				if (selectPosition > -1) {
					if (onItemclickListener != null) {
						onItemclickListener.onItemClick(listView, null, selectPosition, selectPosition);
					}
				}
			}
			return super.onSingleTapUp(e);
		}
	}

	/**
	 * Call from row binding with the slidable layout. Because rows are recycled, a view remembered
	 * as animView or lastAnimView but now bound to another position is forgotten and its running
	 * animation cancelled before the new state is applied.
	 */
	public void towslideFor(int position, LinearLayout view) {
		if (animView == view) {
			if (position != selectedPosition) {
				animView = null;
				Animation animation = view.getAnimation();
				if (animation != null && !animation.hasEnded()) {
					animation.cancel();
				}
			}
		}

		if (lastAnimView == view) {
			if (position != lastSelectedPosition) {
				lastAnimView = null;
				Animation animation = view.getAnimation();
				if (animation != null && !animation.hasEnded()) {
					animation.cancel();
				}
			}
		}

		if (position == selectedPosition) {// 当前显示第二行
			animView = view;
		}
		if (position == lastSelectedPosition) {// 上一个滑动的
			lastAnimView = view;
		}

		// The opening row animates only while isSlide is set and no animation is running;
		// otherwise it is snapped to the slid offset. The closing row likewise animates while
		// isShrink is set, and every other row is snapped back to 0.
		if (selectedPosition == position) {
			//当前显示第二行
			if (isSlide) {
				Animation animation = view.getAnimation();
				if (animation == null || animation.hasEnded()) {
					startExpandAnim(view, position);
				}
			} else {
				view.scrollTo((int) toXDelta, 0);
			}
		} else if (lastSelectedPosition == position) {
			// 上一个滑动的需要缩小
			if (isShrink) {
				Animation animation = view.getAnimation();
				if (animation == null || animation.hasEnded()) {
					startShrinkAnim(view, position);
				}
			} else {
				view.scrollTo(0, 0);
			}
		} else {
			view.scrollTo(0, 0);
		}
	}

	public void startExpandAnim(final View view, final int position) {
		Animation animation = new ScrollAnimation(view, ScrollAnimation.TOLEFT, (int) toXDelta);
		animation.setDuration(ANIM_DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();//清除
				if (animView != null && selectedPosition == position) {
				}
				isSlide = false;
			}
		});
		view.startAnimation(animation);
		animView = view;
	}
	
	public void startShrinkAnim(final View view, final int position) {
		Animation animation = new ScrollAnimation(view, ScrollAnimation.TOBACK, (int) toXDelta);
		animation.setDuration(ANIM_DURATION);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// If this row is still the closing one, the open row becomes the last one, so a later
			// swipe closes it.
			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				if (lastAnimView != null && lastSelectedPosition == position) {
					lastAnimView = animView;
					lastSelectedPosition = selectedPosition;
				}
				isShrink = false;
			}
		});
		view.startAnimation(animation);
		lastAnimView = view;
	}

	/**
	 * Elapsed time is taken from nanoTime in milliseconds; after more than 600 ms any flags still
	 * set are cleared so a missed animation end cannot block swipes. A left swipe (direction > 0)
	 * opens a row and closes the previously open one, shrinking only if its view was tracked; a
	 * right swipe on the open row closes it. With row 2 open, a left swipe on row 5 gives
	 * lastSelectedPosition 2 and selectedPosition 5.
	 */
	public void anim(int position, float direction) {
		long nowTM = System.nanoTime();
		long elapsedMillis = (nowTM - lastTM) / 1000000;
		if (elapsedMillis > ANIM_DURATION + 200) {
			isSlide = false;
			isShrink = false;
		}
		if (selectedPosition == -1) {
			//第一次
			if (!isSlide && !isShrink && direction > 0) {
				lastAnimView = animView;
				lastSelectedPosition = -1;
				selectedPosition = position;
				isSlide = true;
				isShrink = false;
				notifyDataSetChanged();
				lastTM = System.nanoTime();
			}
		} else {
			if (position != selectedPosition) {
				if (!isSlide && !isShrink && direction > 0) {
					lastAnimView = animView;
					lastSelectedPosition = selectedPosition;
					selectedPosition = position;
					isSlide = true;
					isShrink = lastAnimView != null;
					notifyDataSetChanged();
					lastTM = System.nanoTime();
				}
			} else {
				if (!isShrink && !isSlide && direction < 0) {
					lastAnimView = animView;
					lastSelectedPosition = selectedPosition;
					selectedPosition = -1;
					isSlide = false;
					isShrink = true;
					notifyDataSetChanged();
					lastTM = System.nanoTime();
				}
			}
		}
	}

	private OnItemclickListener onItemclickListener = null;

	public void setOnItemclickListener(OnItemclickListener listener) {
		onItemclickListener = listener;
	}

	public interface OnItemclickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
