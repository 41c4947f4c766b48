/*
 * Contract for a view with a head task and a foot task: callers start and clear each one, ask
 * whether it is running, register an OnStartTaskListener told when a task starts, and switch the
 * head gesture on or off.
 */
package com.wp.common.ui.views.slidviews;

/**
 * 滑动视图的接口
 * 
 */
public interface ISlideView {

   /**
    * 开始触发头部任务
    */
   void startHeadTask(Object... objects);

   /**
    * 开始触发尾部任务
    */
   void startFootTask(Object... objects);

   /** 清理header **/
   void clearHeader();

   /** 清理footer **/
   void clearFooter();

   /** 头部是否在任务中 **/
   boolean isHeadInTask();

   /** 尾部是否在任务中 **/
   boolean isFootInTask();

   public interface OnStartTaskListener {
      /** 头部任务 **/
      void onStartHeadTask(Object... objects);

      /** 底部任务 **/
      void onStartFootTask(Object... objects);
   }

   /**
    * 设置触发接口
    * 
    * @param listener
    */
   void setOnStartTaskListener(OnStartTaskListener listener);

   void setHeadSwitch(boolean switchValue);
}
