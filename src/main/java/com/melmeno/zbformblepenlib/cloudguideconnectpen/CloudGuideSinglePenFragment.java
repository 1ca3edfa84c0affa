/*
 * An empty Fragment with only the public no-argument constructor the framework needs.
 */
package com.melmeno.zbformblepenlib.cloudguideconnectpen;

import androidx.fragment.app.Fragment;

public class CloudGuideSinglePenFragment extends Fragment {
    public CloudGuideSinglePenFragment() {
        // Required empty public constructor
    }


}
