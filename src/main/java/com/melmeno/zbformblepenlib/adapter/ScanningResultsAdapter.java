package com.melmeno.zbformblepenlib.adapter;

import android.content.Context;

/**
 * The scan list of the Nav screens: the same rows and clicks as CloudScanningResultsAdapter.
 */
public class ScanningResultsAdapter extends CloudScanningResultsAdapter {

    public ScanningResultsAdapter(Context context) {
        super(context);
    }
}
