/*
 * Replacement of the push SDK's message class (the SDK is not served): a pushed message's
 * title and text.
 */
package com.netease.push.utils;

public class NotifyMessage {
    private final String mTitle;
    private final String mText;

    public NotifyMessage(String title, String text) {
        mTitle = title;
        mText = text;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }
}
