/*
 * Dialog that lists MelmeNoInfo entries with one radio button each and reports the chosen entry
 * through OnDialogClickListener. The constructor sets the content view; setMelmeNoInfoList then
 * installs a MyAdapter. MyAdapter is an inner class, so a radio tap writes the outer mMelmeNoInfo,
 * which the create button later reads: with nothing chosen it shows a toast and stays open,
 * otherwise it calls the listener and dismisses. Each time the window gains focus, its height is
 * capped at 60% of the screen.
 */
package com.melmeno.penform.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melmeno.penform.R;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;

import java.util.HashMap;
import java.util.List;

public class CustomListViewDialog extends Dialog {
    private ListView mListView;
    private Button mCreate;
    private Button mCancel;
    private Context mContext;
    private OnDialogClickListener mOnDialogClickListener;
    private List<MelmeNoInfo> melmeNoInfoList;
    private MelmeNoInfo mMelmeNoInfo;

    public CustomListViewDialog(Context context) {
        super(context);
        // Must be set before initView, which inflates with this context.
        mContext = context;
        // The content view is set here, so setMelmeNoInfoList can be called any time after
        // construction.
        initView();
    }

    public OnDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }

    public interface OnDialogClickListener {
        void create(MelmeNoInfo mMelmeNoInfo);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.customlistviewdialog, null);
        mListView = view.findViewById(R.id.lv);
        mCreate = view.findViewById(R.id.create);
        mCancel = view.findViewById(R.id.cancel);
        // mOnClickListener is a field initializer, which runs before this constructor body, so it
        // is already assigned here.
        mCreate.setOnClickListener(mOnClickListener);
        mCancel.setOnClickListener(mOnClickListener);
        this.setContentView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        // Runs on every focus gain, not just the first, so the cap is rechecked after the dialog
        // returns from behind another window.
        setHeight();
    }

    // Limits the dialog height to 60% of the screen height
    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: heightPixels 2000 gives a cap of 1200; a 1500 px decor view gets height 1200,
        // while a 900 px one keeps its current height.
        if (window.getDecorView().getHeight() >= (int) (displayMetrics.heightPixels * 0.6)) {
            lp.height = (int) (displayMetrics.heightPixels * 0.6);
        }
        window.setAttributes(lp);
    }

    /**
     * Each call installs a new adapter, which starts with no rows checked, and drops the form
     * chosen from the previous list.
     */
    public void setMelmeNoInfoList(List<MelmeNoInfo> list) {
        this.melmeNoInfoList = list;
        mMelmeNoInfo = null;
        initData(melmeNoInfoList);
    }

    private void initData(List<MelmeNoInfo> melmeNoInfoList) {
        MyAdapter mMyAdapter = new MyAdapter(melmeNoInfoList, mContext);
        mListView.setAdapter(mMyAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click reported by the ListView only closes the dialog; it neither sets
                // mMelmeNoInfo nor calls the listener.
                dismiss();
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.create) {
                // Selection happens only through a row's radio button, so a fresh list or no tap
                // at all ends here.
                if (mMelmeNoInfo == null) {
                    MelmeNoToast.showLong(mContext,"请选择一个本子创建");
                    return;
                }
                // The listener is optional; without one, a valid choice still just closes the
                // dialog.
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.create(mMelmeNoInfo);
                }
                CustomListViewDialog.this.dismiss();

            } else if (v.getId() == R.id.cancel) {
                CustomListViewDialog.this.dismiss();
            }
        }
    };

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MelmeNoInfo> mMelmeNoInfoList;
        private LayoutInflater mLayoutInflater;
        /**
         * Checked state keyed by row position as a string; a key exists only for rows that getView
         * has drawn.
         */
        HashMap<String, Boolean> states = new HashMap<String, Boolean>();

        public MyAdapter(List<MelmeNoInfo> melmeNoInfoList, Context context) {
            mContext = context;
            mMelmeNoInfoList = melmeNoInfoList;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows, so getItem is never reached with a null list.
            return mMelmeNoInfoList == null ? 0 : mMelmeNoInfoList.size();
        }

        @Override
        public MelmeNoInfo getItem(int position) {
            return mMelmeNoInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so a reused row
            // never carries an old radio state; only states decides it.
            convertView = mLayoutInflater.inflate(R.layout.customlistviewdialogitem, null);
            TextView mTextView = convertView.findViewById(R.id.formname);
            RadioButton mRadioButton = convertView.findViewById(R.id.rb);
            mTextView.setText(String.valueOf(getItem(position).getName()));
            mRadioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // single choice: clear all other selections
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    // Position is captured when the row is bound; getItem resolves it against the
                    // current list at tap time.
                    mMelmeNoInfo = getItem(position);
                    states.put(String.valueOf(position), true);
                    MyAdapter.this.notifyDataSetChanged();

                }
            });
            boolean res;
            // A row missing from states is unchecked and recorded as false. Example: after tapping
            // row 2 with rows 0 to 3 drawn, states holds 0, 1 and 3 false and 2 true.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);
            } else
                res = true;

            mRadioButton.setChecked(res);
            return convertView;
        }
    }
}
