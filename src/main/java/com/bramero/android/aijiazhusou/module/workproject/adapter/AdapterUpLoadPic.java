/*
 * Binds a list of work stages, one row each: a numbered marker, the stage title, a sample picture
 * with its count, and a horizontal gallery of the stage's uploaded progress pictures ending in an
 * add cell. Each row builds a fresh GalleryPicAdapter over the row item's progresspiclist, so
 * gallery deletes change that list directly. Taps leave the adapter in three ways. The sample
 * picture starts CaseActivity for a result, the add cell and delete badges post AddPicBroadCast or
 * DeletePicBroadCast through Dispatcher, and a gallery picture opens ShowBigPitureActivity. The
 * caller sets reachedProgressId to decide which stages may still upload.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanProPicListItem;
import com.bramero.android.aijiazhusou.bean.ProgressPicList;
import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.aijiazhusou.common.adapter.BaseAdapter;
import com.bramero.android.aijiazhusou.module.workproject.activity.CaseActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.ProjectActivity;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.utils.ImageUtils;

import hy.appmiddleware.Dispatcher;
import hy.appmiddleware.user.UserCompat;
import hy.comproducer.R;

import java.util.List;

/*
*上传图片列表的Adapter
 */
public class AdapterUpLoadPic extends BaseAdapter<BeanProPicListItem> {
    public AdapterUpLoadPic(Context context, List<BeanProPicListItem> data) {
        super(context, data);
    }

    /**
     * Marker backgrounds cycle by row position, four in turn.
     */
    int[] icon_marks = {
            R.drawable.icon_one,
            R.drawable.icon_two,
            R.drawable.icon_three,
            R.drawable.icon_four
    };

    /**
     * Highest progress id for which uploads are allowed; rows whose progressid is above it open
     * CaseActivity with upload disallowed. It stays 0 until setReachedProgressId is called.
     */
    private int reachedProgressId;

    /**
     * Read only while a row binds, so rows already bound keep the value they were built with until
     * they are bound again.
     */
    public void setReachedProgressId(int tagProgressId) {
        this.reachedProgressId = tagProgressId;
    }

    @Override
    public View createView(final int position, View convertView, LayoutInflater inflater) {
        ViewHolder viewHolder;
        // Reuses a recycled row and the ViewHolder stored on its tag, so every row view must come
        // from this inflate path.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_listview_uploadpic, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanProPicListItem itemData = data.get(position);
        // Example: position 5 gives 5 % 4 = 1, the second marker, labelled 6 because the visible
        // number is one-based.
        viewHolder.markView.setBackgroundResource(icon_marks[position % icon_marks.length]);
        viewHolder.markView.setText((position + 1) + "");
        viewHolder.titleTextView.setText(itemData.stagetitle);
        // The label shows the sample count, falling back to 0 when the row has no faqentity.
        viewHolder.casePicName.setText(String.format("示例图(%s)", String.valueOf(itemData.faqentity == null ? 0 : itemData.faqentity.faqpiccount)));

        if (itemData.faqentity != null && !TextUtils.isEmpty(itemData.faqentity.picurl)) {
            // Only the first URL the resize helper returns is displayed; a missing or empty picurl
            // shows the default image instead.
            List<String> list = ImageUtils.changeImgToSmall(90, itemData.faqentity.picurl);
            DisplayImage.displayImage(list.get(0), viewHolder.casePic);
        } else {
            viewHolder.casePic.setImageResource(R.drawable.default_big);
        }

        // Upload is allowed once the stage has been reached: with reachedProgressId 3, progressid
        // 3 gives true and progressid 4 gives false.
        final boolean isCanUpLoad = !(itemData.progressid > reachedProgressId);

        // Sample-picture taps need a faqentity to hand to CaseActivity, so only rows that have one
        // get a listener here.
        if (itemData.faqentity != null)
            viewHolder.casePic.setOnClickListener(new CasePictureOnClickListener(itemData, isCanUpLoad));

        // A new gallery adapter on every bind starts with delete mode off, so an Edit toggle does
        // not survive the row being rebound.
        GalleryPicAdapter galleryAdapter = new GalleryPicAdapter();
        galleryAdapter.itemData = itemData;
        galleryAdapter.isCanDel = false;
        galleryAdapter.isCanupdate = true;


        viewHolder.picGallery.setLayoutManager(new LinearLayoutManager(viewHolder.picGallery.getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewHolder.picGallery.setAdapter(galleryAdapter);
        // App type 2 gets a view-only row: no edit button, no delete badges and no sample-picture
        // tap. Setting isCanupdate to false also drops the add cell from getItemCount.
        if (UserCompat.getUserCompat().getAppType() == 2) {
            viewHolder.buttonEdit.setVisibility(View.GONE);

            galleryAdapter.isCanDel = false;
            galleryAdapter.isCanupdate = false;
            viewHolder.casePic.setOnClickListener(null);
            galleryAdapter.notifyDataSetChanged();
        }
        if (galleryAdapter.isCanDel) {
            viewHolder.buttonEdit.setText("完成");
        } else {
            viewHolder.buttonEdit.setText("编辑");
        }
        // Scrolls to the last cell, which is the add cell when uploading is allowed and the newest
        // picture otherwise.
        viewHolder.picGallery.scrollToPosition(galleryAdapter.getItemCount() - 1);
        // The listener holds this row's own gallery adapter, so toggling one row's Edit button
        // leaves other rows alone.
        viewHolder.buttonEdit.setOnClickListener(new ButtonEditOnClickListener(galleryAdapter));
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView markView;
        public TextView titleTextView;
        public Button buttonEdit;
        public ImageView casePic;
        public TextView casePicName;
        public RecyclerView picGallery;

        public ViewHolder(View view) {
            markView = (TextView) view.findViewById(R.id.icon_mark);
            titleTextView = (TextView) view.findViewById(R.id.title);
            buttonEdit = (Button) view.findViewById(R.id.buttonEdit);
            casePic = (ImageView) view.findViewById(R.id.casePic);
            casePicName = (TextView) view.findViewById(R.id.casePic_name);
            picGallery = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Switches one row's gallery between normal and delete mode and relabels the button to match.
     */
    class ButtonEditOnClickListener implements View.OnClickListener {

        private GalleryPicAdapter adapter;

        public ButtonEditOnClickListener(GalleryPicAdapter galleryAdapter) {
            this.adapter = galleryAdapter;
        }

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            boolean isShowBadgeView = !adapter.isCanDel;
            adapter.isCanDel = isShowBadgeView;
            // Rebinds every gallery cell so each one shows or hides its delete badge according to
            // the new isCanDel.
            adapter.notifyDataSetChanged();
            if (isShowBadgeView) {
                button.setText("完成");
            } else {
                button.setText("编辑");
            }
        }
    }


    /**
     * Opens the stage's sample pictures in CaseActivity and passes along whether uploads are
     * allowed.
     */
    class CasePictureOnClickListener implements View.OnClickListener {
        private BeanProPicListItem mBeanProPicListItem;
        private boolean mIsCanUpLoad;

        public CasePictureOnClickListener(BeanProPicListItem itemData, boolean isCanUpLoad) {
            mBeanProPicListItem = itemData;
            mIsCanUpLoad = isCanUpLoad;
        }

        @Override
        public void onClick(View v) {
            // The cast needs the adapter's context to be an Activity, since the row was inflated
            // from it; the result comes back under ProjectActivity.requestCode_caseActivity.
            CaseActivity.startActivityForResult((Activity) v.getContext(), ProjectActivity.requestCode_caseActivity, mIsCanUpLoad, mBeanProPicListItem);
        }
    }

    class GalleryPicHolder extends RecyclerView.ViewHolder {
        public ImageView casePic;
        public ImageView del;
        public TextView casePicName;

        public GalleryPicHolder(View itemView) {
            super(itemView);

            casePic = (ImageView) itemView.findViewById(R.id.casePic);
            del = (ImageView) itemView.findViewById(R.id.del);
            casePicName = (TextView) itemView.findViewById(R.id.casePic_name);
        }
    }


    /**
     * Gallery for one row: one picture cell per entry in itemData.progresspiclist, then one add
     * cell when isCanupdate is true. isCanDel controls the delete badges and is flipped by the
     * row's Edit button.
     */
    class GalleryPicAdapter extends RecyclerView.Adapter<GalleryPicHolder> {

        BeanProPicListItem itemData;
        boolean isCanupdate = true;
        boolean isCanDel = false;

        @Override
        public GalleryPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 marks the add cell; every other position uses the picture layout.
            if (viewType == 1) {
                return new GalleryPicHolder(View.inflate(parent.getContext(), R.layout.view_item_picturegallery_add, null));

            } else {
                return new GalleryPicHolder(View.inflate(parent.getContext(), R.layout.view_item_picturegallery, null));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the picture list are the add cell: with 3 pictures, position 3 is the
            // add cell (type 1); with no list, position 0 is.
            if (itemData.progresspiclist == null || position >= itemData.progresspiclist.size()) {
                return 1;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(GalleryPicHolder holder, final int position) {

            // The add cell only posts an event with the stage id and stage title; the row item's
            // id goes in as progressId.
            if (getItemViewType(position) == 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dispatcher.getInstance().post(new AddPicBroadCast(itemData.stageid, itemData.stagetitle, itemData.id));

                    }
                });
            } else {
                // Badge visibility is set on every bind because holders are recycled between
                // picture positions.
                if (!isCanDel) {
                    holder.del.setVisibility(View.GONE);
                } else {
                    holder.del.setVisibility(View.VISIBLE);
                }

                final ProgressPicList progressPicList = itemData.progresspiclist.get(position);
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from the row item's own list, so the outer adapter's
                        // data loses the picture too. The refresh then drops the cell and shifts
                        // later positions before the event is posted.
                        itemData.progresspiclist.remove(progressPicList);
                        notifyDataSetChanged();
                        Dispatcher.getInstance().post(new DeletePicBroadCast(progressPicList));

                    }
                });
                // Hidden first so a recycled holder does not keep an earlier picture's label; only
                // state 2 shows it.
                holder.casePicName.setVisibility(View.GONE);
                DisplayImage.displayImage(progressPicList.picurl, holder.casePic);
                if (progressPicList.state == 2) {
                    holder.casePicName.setText("不合格");
                    holder.casePicName.setVisibility(View.VISIBLE);
                }
                holder.casePic.setOnClickListener(new View.OnClickListener() {
                    // The position is captured at bind time, while the URL array is built at tap
                    // time from the current list, so the viewer opens all of the stage's pictures
                    // at that index.
                    int pos = position;

                    @Override
                    public void onClick(View v) {
                        String[] url = new String[itemData.progresspiclist.size()];
                        for (int i = 0; i < itemData.progresspiclist.size(); i++) {
                            url[i] = itemData.progresspiclist.get(i).picurl;
                        }
                        ShowBigPitureActivity.startActivity(v.getContext(), url, pos);

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Counts pictures, treating a missing item or list as none, and adds one for the add
            // cell when uploads are allowed. Three pictures give 4 cells, or 3 in view-only mode.
            int items = itemData == null ? 0 : (itemData.progresspiclist == null ? 0 : itemData.progresspiclist.size());
            return isCanupdate ? ++items : items;
        }
    }

    /**
     * Event posted after a picture has been removed locally; it carries the removed entry.
     */
    public static class DeletePicBroadCast {
        public ProgressPicList progressPicList;

        public DeletePicBroadCast(ProgressPicList progressPicList) {
            this.progressPicList = progressPicList;
        }
    }

    /**
     * Event asking to add a picture to a stage; progressId holds the row item's id.
     */
    public static class AddPicBroadCast {
        public long stageId;
        public long progressId;

        public AddPicBroadCast(long stageId, String stageName, long progressId) {
            this.stageId = stageId;
            this.progressId = progressId;
            this.stageName = stageName;
        }

        public String stageName;
    }

}
