/*
 * Abstract RelativeLayout base for pages; each subclass must implement refresh.
 */
package com.example.cridaniel.blestand;

import android.content.Context;
import android.widget.RelativeLayout;

abstract public class PageView extends RelativeLayout {

    abstract public void refresh();

    public PageView(Context context) {
        super(context);
    }

}
