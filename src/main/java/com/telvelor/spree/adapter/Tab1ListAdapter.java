/*
 * Adds nothing to ListBaseAdapter; it only passes the context along unchanged.
 */
package com.telvelor.spree.adapter;

import android.content.Context;

public class Tab1ListAdapter extends ListBaseAdapter {

    public Tab1ListAdapter(Context context) {
        super(context);
    }

}
