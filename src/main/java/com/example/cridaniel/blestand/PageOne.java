/*
 * Shows a fixed page: the constructor inflates page_one and attaches it, and refresh does nothing
 * afterwards.
 */
package com.example.cridaniel.blestand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class PageOne extends PageView{
    public PageOne(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.page_one,null);
        addView(view);
    }

    @Override
    public void refresh() {

    }
}
