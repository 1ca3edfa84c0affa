/*
 * Lists the available forms in a two-column grid and opens a form or its records on tap. Building
 * the view wires the RecyclerView and its adapter, then starts an automatic refresh. The refresh
 * fetches the form list from the service, replaces the adapter's data on the handler's thread and
 * ends the refresh. Each card's click handler finds its form through the view holder stored as the
 * view's tag. A tap on the card opens FormDrawActivity with the form uuid and "1", while the
 * record button opens RecordListActivity. Load-more only shows a toast.
 */
package com.melmeno.penform.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.FormDrawActivity;
import com.melmeno.penform.activity.RecordListActivity;
import com.melmeno.penform.util.MelmeNoLog;
import com.melmeno.penform.view.GridDividerItemDecorationEx;
import com.melmeno.penform.widget.pullrefresh.PtrClassicFrameLayout;
import com.melmeno.penform.widget.pullrefresh.PtrDefaultHandler;
import com.melmeno.penform.widget.pullrefresh.PtrFrameLayout;
import com.melmeno.penform.widget.pullrefresh.loadmore.OnLoadMoreListener;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.util.List;

public class FormGridFragment extends MelmeNoBaseFragment {

    public static final String TAG = FormGridFragment.class.getSimpleName();

    /**
     * Set in onAttach, before onCreateView runs, and used for the adapter, the divider, Glide and
     * launching activities.
     */
    private Context mContext;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * network results are posted back through it.
     */
    private Handler handler = new Handler();

    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        MelmeNoLog.i(TAG, "onAttach, set fragment change listener");
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, which uses mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_fromlist, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view){
        ptrClassicFrameLayout = view.findViewById(R.id.form_grid_view_frame);
        mRecyclerView = view.findViewById(R.id.form_recycler_view);
        mRecyclerView.addItemDecoration(new GridDividerItemDecorationEx(mContext));
    }

    private void initData(){
        mAdapter = new RecyclerViewAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // Two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        loadFormLists();
    }

    /**
     * 下拉刷新,加载更多
     */
    private void loadFormLists(){
        // The zero-delay post runs after this method returns, so the refresh handler set below is
        // registered before autoRefresh calls it.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 0);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                 // The request starts from the handler with zero delay instead of directly inside
                 // onRefreshBegin.
                 handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         MelmeNoClient.getService(MelmeNoHttpService.class).queryFormInfoList(new MelmeNoRequestCallback<List<MelmeNoInfo>>() {
                             @Override
                             public void onSuccess(final List<MelmeNoInfo> melmeNoInfoList) {
                                 // Results are applied through handler, on its looper, whatever
                                 // thread delivered the callback.
                                 handler.post(new Runnable() {
                                     public void run() {
                                         // A null list keeps the previous data, but the refresh
                                         // still completes.
                                         if (null != mAdapter && null != melmeNoInfoList) {
                                             // The adapter keeps this list reference itself, and
                                             // notifyDataSetChanged rebinds every visible item.
                                             mAdapter.setData(melmeNoInfoList);
                                             mAdapter.notifyDataSetChanged();
                                         }
                                         ptrClassicFrameLayout.refreshComplete();
                                     }
                                 });
                             }

                             @Override
                             public void onFailed(final String error) {
                                 // After detach there is no activity to run on, so the refresh is
                                 // left as is.
                                 if (getActivity() == null) {
                                     return;
                                 }
                                 getActivity().runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         showMsg(error);
                                         ptrClassicFrameLayout.refreshComplete();
                                     }
                                 });
                             }
                         });
                     }
                 }, 0);

            }
        });

        // Load-more fetches nothing and only shows a toast.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "load more complete", Toast.LENGTH_SHORT).show();
                    }
                }, 0);
            }
        });
    }


    //Holder
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public View itemContent;
        public TextView itemName;
        public ImageView itemImg;
        /**
         * Filled on each bind, so click handlers read the form currently shown by this holder.
         */
        public MelmeNoInfo formItem;
        public String url;
        public Bitmap formBitmap;
        public TextView itemViewRecord;


        public ChildViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemContent = this.itemView.findViewById(R.id.item_content);
            itemName = itemView.findViewById(R.id.form_name);
            itemImg = itemView.findViewById(R.id.form_img);
            itemViewRecord = itemView.findViewById(R.id.view_record);
        }
    }


    /**
     * One adapter instance is the click listener for every item, and it picks the action by the
     * clicked view's id and the holder in its tag.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<ChildViewHolder> implements View.OnClickListener {

        private List<MelmeNoInfo> datas;
        private LayoutInflater inflater;


        /**
         * datas stays null here, so getItemCount reports 0 until setData is called.
         */
        public RecyclerViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);

        }

        public RecyclerViewAdapter(Context context, List<MelmeNoInfo> remoteBookshelfList) {
            this.inflater = LayoutInflater.from(context);
            datas = remoteBookshelfList;

        }


        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.formlistgriditem_layout2, null);
            ChildViewHolder childViewHolder = new ChildViewHolder(view);
            // The tag is set once per holder; since bind updates holder.formItem, a recycled
            // holder's tag still points to the right form.
            view.findViewById(R.id.view_record).setTag(childViewHolder);
            return childViewHolder;
        }


        @Override
        public void onBindViewHolder(final ChildViewHolder holder, int position) {
            // datas is non-null here because getItemCount returned 0 otherwise.
            MelmeNoInfo formItem = datas.get(position);
            holder.formItem = formItem;
            // Removes every ".pdf" occurrence, so "Survey.pdf" becomes "Survey".
            holder.itemName.setText(formItem.getName().replace(".pdf", ""));
            holder.itemContent.setTag(holder);
            holder.itemContent.setOnClickListener(this);
            holder.itemViewRecord.setOnClickListener(this);
            String url = MelmeNoUtil.getFormImgURL(formItem.getUuid());
            holder.url = url;
            // drawdefault shows until the bitmap from the uuid-based URL loads into the card.
            Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.drawdefault).into(holder.itemImg);
        }

        @Override
        public int getItemCount() {
            // A null list counts as 0 items.
            int size = 0;
            if (null != datas) {
                size = datas.size();
            }
            return size;
        }


        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }

        public void onViewRecycled(ChildViewHolder holder) {
            super.onViewRecycled(holder);


        }

        public List<MelmeNoInfo> getData() {
            return this.datas;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as the refresh does.
         */
        public void setData(List<MelmeNoInfo> data) {
            this.datas = data;
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_content) {
                if (v.getTag() == null) {
                    return;
                }
                // Only item_content gets its tag in bind, and for the record button it is set when
                // the holder is created.
                ChildViewHolder holder = (ChildViewHolder) v.getTag();
                MelmeNoLog.i(TAG, "item=" + holder.formItem.getName());
                // Opens the drawing screen for the tapped form with "1" as its second argument.
                FormDrawActivity.launch(mContext, holder.formItem.getUuid(), String.valueOf(1));
            } else if (v.getId() == R.id.view_record) {
                MelmeNoLog.i(TAG, "onclick view record");
                if (v.getTag() != null) {
                    ChildViewHolder holder = (ChildViewHolder) v.getTag();
                    String formUuid = holder.formItem.getUuid();
                    MelmeNoLog.i(TAG, "form onclick formId = " + formUuid);
                    // Opens the record list filtered by the tapped form's uuid.
                    RecordListActivity.launch(mContext, formUuid);
                }
            } else if (v.getId() == R.id.view_createrecord) {
                if (v.getTag() == null) {
                    Log.e("devtag", "fasdfadf");
                }
                if (v.getTag() != null) {
                    ChildViewHolder holder = (ChildViewHolder) v.getTag();
                    Log.i(TAG, "item=" + holder.formItem.getName());

                    FormDrawActivity.launch(mContext, holder.formItem.getUuid(), String.valueOf(1));
                }
            }
        }
    }


}
