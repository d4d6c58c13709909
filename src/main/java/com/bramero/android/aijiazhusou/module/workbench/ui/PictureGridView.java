/*
 * Shows a four-column grid of picture thumbnails whose items may be CheckPicture,
 * EvaluationPicture or ProgressPicList beans, and opens a full-size viewer when one is tapped. The
 * constructor applies the column count and spacing, then attaches an inner adapter;
 * setAdapterDatas hands that adapter the list and triggers a redraw. For each cell the adapter
 * inflates or reuses a BadgeMaskImageView container, shows the bean's title in a mask when
 * present, and loads a size-200 thumbnail from its picurl or else a default drawable. Each cell
 * also gets a ShowBigPicListener sharing the same list, so a click collects every item's URL and
 * starts ShowBigPitureActivity at that index.
 */
package com.bramero.android.aijiazhusou.module.workbench.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.CheckPicture;
import com.bramero.android.aijiazhusou.bean.EvaluationPicture;
import com.bramero.android.aijiazhusou.bean.ProgressPicList;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.module.workproject.UI.BadgeMaskImageView;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.utils.ImageUtils;
import com.bramero.android.utils.L;

import hy.comproducer.R;

import java.util.ArrayList;
import java.util.List;

public class PictureGridView extends GridView {

    private AdapterPictureGridView mAdapter;
    private Context mContext;
    /**
     * Column count and spacings used by setThisStyle; the spacings go to GridView as raw pixel
     * values.
     */
    private int numColumns=4;
    private int horizontalSpacing=5;
    private int verticalSpacing=10;


    public PictureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initThis();
    }

    private void initThis(){
        setThisStyle();
        mAdapter = new AdapterPictureGridView(mContext);
        setAdapter(mAdapter);
    }

    private void setThisStyle(){
        setNumColumns(numColumns);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        setGravity(Gravity.CENTER);

    }

    /**
     * Reports the configured count whenever it is positive instead of GridView's own value; since
     * the field is private and stays 4, the super call is not reached here.
     */
    @Override
    public int getNumColumns() {
        return numColumns > 0 ? numColumns : super.getNumColumns();
    }

    /**
     * The adapter stores this list object itself, and the same object backs every
     * ShowBigPicListener; passing null shows an empty grid because getCount then returns 0.
     */
    public void setAdapterDatas(ArrayList datas){
        mAdapter.setDatas(datas);
    }

    public PictureGridView(Context context) {
        this(context, null);
    }
    /**
     * Binds mixed picture beans to cells; elements are told apart with instanceof, so the list is
     * held as plain Objects.
     */
    class AdapterPictureGridView extends BaseAdapter{
        private Context mContext;
        private ArrayList<Object> mDatas;
        public AdapterPictureGridView(Context context){
            mContext = context;
        }
        public void setDatas(ArrayList datas){
            this.mDatas = datas;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // A null list, as before the first setDatas, counts as zero cells.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: a new cell is inflated once and its BadgeMaskImageView cached
            // in the tag, and recycled cells reuse that holder instead of searching again.
            if(convertView==null){
                convertView= LayoutInflater.from(mContext)
                        .inflate(R.layout.view_item_badgemaskimageview_container,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Reapplied on every bind because a recycled cell may come from any earlier position.
            holder.getBadgeMaskImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            holder.getBadgeMaskImageView().setBadgeMaskImageView();



            // Each recognised bean type is bound the same way from its title and picurl fields;
            // the branches differ only in the cast.
            Object obj = mDatas.get(position);
            if (obj instanceof CheckPicture) {

                CheckPicture checkPicture = (CheckPicture) obj;
                // Both branches set the mask visibility, because a recycled cell could otherwise
                // keep a previous item's title.
                if(!TextUtils.isEmpty(checkPicture.title)){
                    holder.getBadgeMaskImageView().setMaskViewV(View.VISIBLE);
                    TextView maskView =(TextView) holder.getBadgeMaskImageView().getMaskView();
                    maskView.setText(checkPicture.title);
                }else{
                    holder.getBadgeMaskImageView().setMaskViewV(View.GONE);
                }
                if(!TextUtils.isEmpty(checkPicture.picurl)){
                    // changeImgToSmall returns a list of URLs; only the first one, built with size
                    // 200, is loaded.
                    DisplayImage.displayImage(ImageUtils.changeImgToSmall(200,checkPicture.picurl).get(0),holder.getBadgeMaskImageView());
                }else{
                    holder.getBadgeMaskImageView().setImageResource(R.drawable.default_middle);
                }
                // A new listener on every bind captures the current position, replacing the one
                // left by the cell's previous item.
                holder.getBadgeMaskImageView().setOnClickListener(new ShowBigPicListener(mDatas, position));
                return convertView;
            } else if (obj instanceof EvaluationPicture) {
                EvaluationPicture evaluationPicture = (EvaluationPicture) obj;
                if(!TextUtils.isEmpty(evaluationPicture.title)){
                    holder.getBadgeMaskImageView().setMaskViewV(View.VISIBLE);
                    TextView maskView =(TextView) holder.getBadgeMaskImageView().getMaskView();
                    maskView.setText(evaluationPicture.title);
                }else{
                    holder.getBadgeMaskImageView().setMaskViewV(View.GONE);
                }
                if(!TextUtils.isEmpty(evaluationPicture.picurl)){
                    List<String> pictureUrls = ImageUtils.changeImgToSmall(200, evaluationPicture.picurl);
                    // Logs the thumbnail URL before loading it; only this branch logs.
                    L.i("pictureUrls.get(0) ===="+pictureUrls.get(0));
                    DisplayImage.displayImage(pictureUrls.get(0),holder.getBadgeMaskImageView());
                }else{
                    holder.getBadgeMaskImageView().setImageResource(R.drawable.default_middle);
                }
                holder.getBadgeMaskImageView().setOnClickListener(new ShowBigPicListener(mDatas, position));
                return convertView;
            } else if (obj instanceof ProgressPicList) {
                ProgressPicList progressPicture = (ProgressPicList) obj;
                if(!TextUtils.isEmpty(progressPicture.title)){
                    holder.getBadgeMaskImageView().setMaskViewV(View.VISIBLE);
                    TextView maskView =(TextView) holder.getBadgeMaskImageView().getMaskView();
                    maskView.setText(progressPicture.title);
                }else{
                    holder.getBadgeMaskImageView().setMaskViewV(View.GONE);
                }
                if(!TextUtils.isEmpty(progressPicture.picurl)){
                    DisplayImage.displayImage(ImageUtils.changeImgToSmall(200,progressPicture.picurl).get(0),holder.getBadgeMaskImageView());
                }else{
                    holder.getBadgeMaskImageView().setImageResource(R.drawable.default_middle);
                }
                holder.getBadgeMaskImageView().setOnClickListener(new ShowBigPicListener(mDatas,position));
                return convertView;
            }
            // Elements of any other type get the cell back without title, image or click binding
            // from this method.
            return convertView;
        }

    }

    /**
     * Caches one cell's image view lookup; stored as that cell's tag.
     */
    class ViewHolder{
        private BadgeMaskImageView badgeMaskImageView;
        public ViewHolder(View view){
            badgeMaskImageView=(BadgeMaskImageView) view.findViewById(R.id.badgeMaskImageView);
        }

        public BadgeMaskImageView getBadgeMaskImageView() {
            return badgeMaskImageView;
        }
    }

    /**
     * Click handler holding the whole picture list plus the tapped index.
     */
    class ShowBigPicListener implements View.OnClickListener {

        private ArrayList<Object> mPicurls;
        private int mPosition;

        public ShowBigPicListener(ArrayList<Object> picurl, int position) {
            mPicurls = picurl;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            // URLs are collected at click time, so the array reflects the list's contents then;
            // slots for elements of other types stay null. For example, three CheckPictures tapped
            // at index 1 give three URLs, and the viewer opens at 1.
            String[] urls = new String[mPicurls.size()];
            for (int i = 0; i < urls.length; i++) {
                Object obj = mPicurls.get(i);
                if (obj instanceof CheckPicture) {
                    CheckPicture checkPicture = (CheckPicture) obj;
                    urls[i] = checkPicture.picurl;
                } else if (obj instanceof EvaluationPicture) {
                    EvaluationPicture evaluationPicture = (EvaluationPicture) obj;
                    urls[i] = evaluationPicture.picurl;
                } else if (obj instanceof ProgressPicList) {
                    ProgressPicList progressPicture = (ProgressPicList) obj;
                    urls[i] = progressPicture.picurl;
                }
            }
            // Launches the viewer with the clicked view's context.
            ShowBigPitureActivity.startActivity(v.getContext(), urls, mPosition);
        }
    }

}
