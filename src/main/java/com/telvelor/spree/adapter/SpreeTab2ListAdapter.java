/*
 * Adds nothing to SpreeListBaseAdapter; it only passes the context along.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class SpreeTab2ListAdapter extends SpreeListBaseAdapter {

    public SpreeTab2ListAdapter(Context context) {
        super(context);
    }

}
