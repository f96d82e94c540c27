/*
 * A subclass of the platform WebView used as the game view's type; it adds no behaviour.
 */
package com.belrelor.downlocal;

import android.content.Context;

/**
 * The game's WebView.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
