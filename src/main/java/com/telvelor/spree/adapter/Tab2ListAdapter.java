/*
 * Adds nothing to ListBaseAdapter; it only passes the context along unchanged.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class Tab2ListAdapter extends ListBaseAdapter {

    public Tab2ListAdapter(Context context) {
        super(context);
    }

}
