package com.obletro.oldmen.adapter;

import android.content.Context;

/**
 * The address picker of the booking screens; the same single-choice rows as AddressAdapter.
 */
public class ArchivesAddressAdapter extends AddressAdapter {
    /**
     * Selection stays keyed by position and is cleared on every new list.
     */
    public ArchivesAddressAdapter(Context context) {
        super(context);
    }
}
