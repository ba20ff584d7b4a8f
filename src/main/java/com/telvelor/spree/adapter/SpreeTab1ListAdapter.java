/*
 * Adds nothing to SpreeListBaseAdapter; it only passes the context along.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class SpreeTab1ListAdapter extends SpreeListBaseAdapter {

    public SpreeTab1ListAdapter(Context context) {
        super(context);
    }

}
