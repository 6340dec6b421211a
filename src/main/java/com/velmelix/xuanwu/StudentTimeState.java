package com.velmelix.xuanwu;

public enum StudentTimeState {
    Before, In, Out
}
