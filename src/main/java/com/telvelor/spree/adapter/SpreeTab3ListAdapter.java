/*
 * Adds nothing to SpreeListBaseAdapter; it only passes the context along.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class SpreeTab3ListAdapter extends SpreeListBaseAdapter {

    public SpreeTab3ListAdapter(Context context) {
        super(context);
    }

}
