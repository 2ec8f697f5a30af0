package com.sytenia.calendar.widget;

import android.content.Intent;

/**
 * 用于启动意向并接收其返回值。
 *
 */
public interface IntentLauncher {
  /**
   * 启动目标意向，以获取返回结果。
   * @param intent  要发起的意向。
   * @param code 结果的标识，由触发者指定。
   */
  void startForResult(Intent intent, int code);
}
