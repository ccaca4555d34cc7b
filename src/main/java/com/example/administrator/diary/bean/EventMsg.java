/*
 * Immutable string message posted on EventBus, such as "refresh" or "refresh_theme".
 */
package com.example.administrator.diary.bean;

public class EventMsg {
    private String message;

    public EventMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
