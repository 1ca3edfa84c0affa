/*
 * An empty Fragment that has just the public no-argument constructor.
 */
package com.melmeno.zbformblepenlib.cloudguideconnectpen;

import androidx.fragment.app.Fragment;

public class CloudGuideThirdFragment extends Fragment {
    public CloudGuideThirdFragment() {
        // Required empty public constructor
    }


}
