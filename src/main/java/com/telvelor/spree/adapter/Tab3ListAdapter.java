/*
 * Adds nothing to ListBaseAdapter; it only passes the context along unchanged.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class Tab3ListAdapter extends ListBaseAdapter {

    public Tab3ListAdapter(Context context) {
        super(context);
    }

}
