/*
 * Carries one command's text in a single mutable field.
 */
package com.velmelix.xuanwu;

/** 待发送给Socket服务端的一条命令 */
class SendCommand {
    String text;
}
