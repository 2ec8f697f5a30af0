package com.sytenia.calendar.widget;

/**
 * 为了触发长按事件的接收者，响应项的略表长按后，由该接口通知。
 * 
 */
public interface PositionListener {
  /**
   * 对应视图的长按事件处理
   * 
   * @param id 被选择项的提醒 _id
   */
  void onItemLongClick(int id);
}
