/*
 * Single-method callback that passes a value of type T to its implementer.
 */
package com.garnonia.chongwu.main.live;

/**
 * 发送消息回调
 */
public interface EMSendMsgListener<T> {
    void sendMsg(T t);
}
