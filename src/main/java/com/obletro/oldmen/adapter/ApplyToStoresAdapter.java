package com.obletro.oldmen.adapter;

import android.content.Context;

/**
 * The store list rows; the same text rows as LifeMainAdapter.
 */
public class ApplyToStoresAdapter extends LifeMainAdapter {
    /**
     * Keeps LifeMainAdapter's rows unchanged; only the type differs.
     */
    public ApplyToStoresAdapter(Context context) {
        super(context);
    }
}
