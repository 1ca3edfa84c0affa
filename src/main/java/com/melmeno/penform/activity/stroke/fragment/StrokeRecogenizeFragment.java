/*
 * Shows one page of a pen-written record in two independent parts: the page image with the
 * record's strokes drawn into it, and the text recognized for that record and page, which the copy
 * button puts on the clipboard. onCreate reads the form, record and page from the arguments and
 * looks the form up locally, then initView starts both requests. The recognition request fills the
 * text view. The image request runs only when the form is known locally; it loads the page bitmap,
 * then fetches the stroke points and draws them into that bitmap through a shared canvas and path,
 * scaled from page units to bitmap pixels. Each callback returns early once the fragment has no
 * activity.
 */
package com.melmeno.penform.activity.stroke.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melmeno.penform.R;
import com.melmeno.penform.activity.fragment.MelmeNoBaseFragment;
import com.melmeno.penform.util.MelmeNoToast;
import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;
import com.melmeno.zbformblepenlib.widget.MelmeNoPaint;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.jsonparse.HWDataParse;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.response.MelmeNoRecognizedDataResponse.CloudRecognizedData;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoInfo;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.utils.MelmeNoUtil;

import java.util.List;

/**
 * 描述:云平台图片识别
 */
public class StrokeRecogenizeFragment extends MelmeNoBaseFragment {

    private View view = null;
    private String mFormUuid = null;
    private String mRecordUuid = null;
    /**
     * -1000 is the fallback when the arguments carry no recordPage; it is then sent as is in the
     * image URL and in both requests.
     */
    private int mPage = -1000;
    /**
     * Starting values only: drawStroke recomputes both from the bitmap and page size before
     * addHwData2Path scales any point.
     */
    private float mScaleX = 0.19290f;
    private float mScaleY = 0.23457f;
    private double mFormHeight = 0;
    private double mFormWidth = 0;
    private Canvas mCanvas;
    /**
     * A single path reused by every drawStroke call, which resets it and then appends all strokes
     * of the record to it.
     */
    private Path mPath = new Path();
    private Bitmap mBitmap;
    private SubsamplingScaleImageView imageView;
    private MelmeNoInfo mMelmeNoInfo;
    private TextView textView;
    /**
     * Rebuilt from the recognized items on each non-empty result, one item per line.
     */
    private String recognizedText = "";
    private RelativeLayout recongniedrlid;
    private Button copy;
    private ClipboardManager clip;

    /**
     * The arguments must be present; a missing bundle throws here. mMelmeNoInfo is null when the
     * form is not in the local database, and then no page image or strokes are loaded.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mFormUuid = bundle.getString("formUuid");
        mRecordUuid = bundle.getString("recordUuid");
        mPage = bundle.getInt("recordPage", -1000);
        mMelmeNoInfo = MelmeNoDBManager.getInstance().queryMelmeNoInfo(mFormUuid);
        clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The field must be set before initView, which looks every widget up through it.
        view = inflater.inflate(R.layout.strokerecognizefragment, container, false);
        initView();
        return view;
    }

    private void initView() {
        imageView = view.findViewById(R.id.scale_image_view);
        textView = view.findViewById(R.id.textview);
        textView.setText("");
        recongniedrlid = view.findViewById(R.id.recongniedrlid);
        setListener();
        // The image and recognition requests do not wait for each other, so either callback may
        // arrive first.
        loadImageView();
        recognizeStroke();
    }

    private void setListener() {
        copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // initView clears the text, and each recognized item adds a newline, so the text
                // is empty only until a non-empty result arrives.
                if(TextUtils.isEmpty(String.valueOf(textView.getText()))){
                    MelmeNoToast.showLong(getActivity(),"无复制数据");
                }else {
                    // The text is copied exactly as shown, trailing newline included.
                    clip.setText(String.valueOf(textView.getText()));
                    MelmeNoToast.showLong(getActivity(),"复制成功");
                }
            }
        });
    }

    /**
     * 云平台笔迹文字和图片对应数据加载
     */
    private void recognizeStroke() {
        // This runs whether or not mMelmeNoInfo was found. It shows only the recognized text, never
        // the strokes.
        MelmeNoClient.getService(MelmeNoHttpService.class).loadMelmeNoRecognizedRecordStrokeData(
                mRecordUuid,
                String.valueOf(mPage),
                new MelmeNoRequestCallback<List<CloudRecognizedData>>() {
                    @Override
                    public void onSuccess(final List<CloudRecognizedData> cloudRecognizedDatas) {
                        // The response can arrive after the fragment is detached; returning early
                        // avoids using a null activity for toasts or views.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null list and an empty list are handled alike: only a toast is shown,
                        // and the text and its container keep their current state.
                        if (cloudRecognizedDatas == null || (cloudRecognizedDatas != null && cloudRecognizedDatas.size() <= 0)) {
                            MelmeNoToast.showLong(getActivity(),"无识别数据");
                        }else{
                            // Reset before concatenating so the text holds only this response;
                            // items "a" and "b" give "a\nb\n".
                            recognizedText = "";
                            for (CloudRecognizedData cloudRecognizedData:cloudRecognizedDatas
                                 ) {
                                    recognizedText = recognizedText + cloudRecognizedData.getItemData()+"\n" ;
                            }
                            textView.setText(recognizedText);
                            // Only a non-empty result makes the container visible, and nothing in
                            // this class hides it again.
                            recongniedrlid.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null to the toast.
                        MelmeNoToast.showLong(getActivity(), String.valueOf(msg));
                    }
                }
        );
    }

    private void loadImageView() {
        if (mMelmeNoInfo != null) {
            // With the memory cache skipped, the bitmap that strokes are drawn into is not handed
            // to another record's page, as in the replay.
            Glide.with(getActivity())
                    .load(MelmeNoUtil.getFormBitMapURL(mMelmeNoInfo.getUuid(), mPage))
                    .asBitmap()
                    .placeholder(R.drawable.drawdefault)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Clearing mCanvas here makes drawStroke bind a canvas to this new
                            // bitmap rather than to the previous one.
                            mBitmap = resource;
                            mCanvas = null;
                            imageView.setImage(ImageSource.bitmap(resource));
                            // Stroke points are requested only after the bitmap exists, because
                            // drawStroke does nothing while mBitmap is null.
                            loadRecordStroke();
                        }
                    });
        }
    }


    /**
     * 加载当前page页中的记录详情
     */
    private void loadRecordStroke() {
        // mMelmeNoInfo is non-null here, since this is reached only from the non-null branch of
        // loadImageView.
        MelmeNoClient.getService(MelmeNoHttpService.class).loadRecordItemInfoDetail(mMelmeNoInfo.getUuid(), mRecordUuid, String.valueOf(mPage), new MelmeNoRequestCallback<List<HWDataParse>>() {
            @Override
            public void onSuccess(final List<HWDataParse> hwDataParses) {
                if (getActivity() == null) {
                    return;
                }
                // Drawing touches the bitmap, canvas and view, so it is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawStroke(hwDataParses);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                if (getActivity() == null) {
                    return;
                }
                MelmeNoToast.showLong(getActivity(), String.valueOf(msg));
            }
        });
    }

    /**
     * 绘画笔迹
     *
     * @param list
     */
    private void drawStroke(List<HWDataParse> list) {
        //如果笔迹画在哪张图片上
        if (mBitmap != null) {
            // The canvas draws straight onto the loaded bitmap and is created once for each
            // bitmap loaded. Canvas(Bitmap) requires a mutable bitmap.
            if (mCanvas == null) {
                mCanvas = new Canvas(mBitmap);
            }
            //view图片大小
            int cWidth = mBitmap.getWidth();
            int cHeight = mBitmap.getHeight();

            //将纸张大小数据转换成笔迹数据大小
            mFormHeight = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageHeight()));
            mFormWidth = MelmeNoInfoUtils.convertPageSize(Double.valueOf(mMelmeNoInfo.getPageWidth()));
            // 大屏当做宽屏  大宽，小高的算法
            if (cWidth > cHeight) {
                // Landscape bitmap: a landscape page maps each axis to its own side, a portrait
                // page divides by the swapped sides. Example: a 1400x1000 bitmap and a 500x700
                // page give mScaleX 1400/700 = 2 and mScaleY 1000/500 = 2.
                if (mFormWidth > mFormHeight) {
                    mScaleX = cWidth / (float) mFormWidth;
                    mScaleY = cHeight / (float) mFormHeight;
                } else {
                    mScaleX = cWidth / (float) mFormHeight;
                    mScaleY = cHeight / (float) mFormWidth;
                }
            } else {//小屏幕 宽高、高宽的算法
                // Portrait or square bitmap: a landscape page swaps the divisors, a portrait page
                // maps each axis to its own side.
                if (mFormWidth > mFormHeight) {
                    mScaleY = cHeight / (float) mFormWidth;
                    mScaleX = cWidth / (float) mFormHeight;
                } else {
                    mScaleY = cHeight / (float) mFormHeight;
                    mScaleX = cWidth / (float) mFormWidth;
                }
            }
            // Reset so strokes from an earlier call are not added twice; every stroke then goes
            // into one path drawn with a single drawPath call.
            mPath.reset();
            for (HWDataParse parse : list
            ) {
                addHwData2Path(parse.getD(), mPath);
            }
            if (!mPath.isEmpty()) {
                mCanvas.save();
                mCanvas.drawPath(mPath, MelmeNoPaint.getInstance().getBlackPaint());
            }
            // The view is invalidated even when the path was empty, so the page still refreshes
            // with nothing drawn on it.
            imageView.invalidate();
        }

    }

    /**
     * 将笔迹数据加入到path当中
     *
     * @param hwPoints
     * @param path
     */
    private void addHwData2Path(List<HWPoint> hwPoints, Path path) {
        // A null or empty point list adds nothing to the path.
        if (hwPoints == null || (hwPoints != null && hwPoints.size() <= 0)) {
        } else {
            boolean isFirst = true;
            for (HWPoint pointFBean : hwPoints
            ) {
                // The first point starts a new subpath with moveTo, so separate strokes are not
                // joined to each other.
                if (isFirst) {
                    path.moveTo(
                            Float.valueOf(pointFBean.getX()) * mScaleX,
                            Float.valueOf(pointFBean.getY()) * mScaleY);
                    isFirst = false;
                    continue;
                }
                // All three cubicTo points are the same scaled point, since averaging x with
                // itself gives x, so each segment runs straight from the previous point. Example:
                // point (10, 20) with scales 2 and 3 gives (20, 60) for every argument.
                path.cubicTo(
                        Float.valueOf(pointFBean.getX()) * mScaleX,
                        Float.valueOf(pointFBean.getY()) * mScaleY,
                        (Float.valueOf(pointFBean.getX()) + Float.valueOf(pointFBean.getX())) / 2 * mScaleX,
                        (Float.valueOf(pointFBean.getY()) + Float.valueOf(pointFBean.getY())) / 2 * mScaleY,
                        Float.valueOf(pointFBean.getX()) * mScaleX,
                        Float.valueOf(pointFBean.getY()) * mScaleY);
            }
        }
    }

}
