/*
 * Adds nothing to SpreeListBaseAdapter; it only passes the context along.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class MySpreeListAdapter extends SpreeListBaseAdapter {

    public MySpreeListAdapter(Context context) {
        super(context);
    }

}
