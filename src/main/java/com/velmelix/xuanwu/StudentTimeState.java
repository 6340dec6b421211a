/*
 * Ordinals run In 0, Before 1, Out 2.
 */
package com.velmelix.xuanwu;

/** 考生所处的考试时段；序号经 Bundle "studentTimeState" 传递，顺序不可改（不带此值的启动读到 0 = In） */
public enum StudentTimeState {
    In, Before, Out
}
