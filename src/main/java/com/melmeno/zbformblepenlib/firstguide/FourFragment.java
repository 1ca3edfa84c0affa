/*
 * Last page of the first-use guide. onCreateView looks the form up through MelmeNoDBManager by the
 * uuid in its arguments, puts the form's name in the title and makes the finish button close the
 * hosting activity. The fragment must be created with arguments, because getArguments() is read
 * without a null check.
 */
package com.melmeno.zbformblepenlib.firstguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melmeno.zbformblepenlib.R;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

/**
 * @ClassName: FourFragment
 * @Description: 识别到表单，引导结束
 */
public class FourFragment extends Fragment {

    private View view = null;

    public FourFragment() {
    }

    /**
     * Shows the form whose uuid ThirdFragment handed over under "zbforminfo"; the button ends the
     * guide.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fourfragment, container, false);
        MelmeNoInfo melmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(getArguments().getString("zbforminfo"));
        // The result is null when no user is stored or the form is not among that user's forms;
        // the title then keeps the layout's own text.
        if (melmeNoInfo != null) {
            ((TextView) view.findViewById(R.id.formname)).setText(melmeNoInfo.getName());
        }
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }
}
