/*
 * Binds a list of pictures to a RecyclerView; when the adapter is editable and below its max
 * count, an extra add tile follows the last picture. Each picture tile loads its url and shows a
 * delete button when editable. If enabled, a tap opens a full-size viewer over all urls. The pics
 * list passed in is kept by reference and changed in place by addPic, clear and deletes, while
 * removed pictures are also flagged and collected in delPics. Subclasses customise picture tiles
 * through modifyBinderView.
 */
package com.bramero.android.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.common.activity.ShowBigPitureActivity;
import com.bramero.android.base.DisplayImage;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoAdapter<T extends PhotoAdapter.PicInfo> extends RecyclerView.Adapter<PhotoAdapter.PicViewHolder> {

    protected boolean editable;
    /**
     * Upper bound on pictures; once it is reached the add tile disappears. The default is 9.
     */
    protected int max = 9;
    /**
     * Collects each picture removed through its delete button, in removal order; clear() adds
     * nothing here.
     */
    protected List<T> delPics = new ArrayList<>();
    protected List<T> pics;
    protected DelPicCallback callback;
    protected boolean showBigPhoto;
    protected IAddClickListener addClickListener;

    public PhotoAdapter(List<T> pics, boolean editable) {
        this.pics = pics;
        this.editable = editable;
    }

    /**
     * Changing max or editable can add or remove the add tile, hence the full refresh.
     */
    public void setMax(int max) {
        this.max = max;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void addPic(T... pics) {
        this.pics.addAll(Arrays.asList(pics));
        notifyDataSetChanged();
    }

    public List<T> getPics() {
        return pics;
    }

    public void clear() {
        pics.clear();
        notifyDataSetChanged();
    }

    public void setCallback(DelPicCallback callback) {
        this.callback = callback;
    }

    public void enableShowBigPhoto(boolean show) {
        this.showBigPhoto = show;
        notifyDataSetChanged();
    }

    public void setAddClickListener(IAddClickListener listener) {
        this.addClickListener = listener;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(View.inflate(parent.getContext(), R.layout.layout_pic_single, null));
    }

    @Override
    public final void onBindViewHolder(final PicViewHolder holder, final int position) {
        // The index one past the last picture is the add tile, which exists only when getItemCount
        // counted it.
        if (position == pics.size()) {
            holder.image.setImageResource(R.drawable.ic_add_pic);
            holder.remark.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            if (editable) {
                holder.del.setVisibility(View.GONE);
            } else {
                holder.del.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.addClick(v);
                    }
                }
            });
        } else {
            T pic = pics.get(position);
            if (editable) {
                holder.del.setVisibility(View.VISIBLE);
            } else {
                holder.del.setVisibility(View.GONE);
            }
            DisplayImage.displayImage(pic.url, holder.image);
            // Each bind attaches a listener that holds this picture, so a delete acts on the
            // picture itself rather than on a position that may be out of date.
            holder.del.setOnClickListener(new DelListener(pics.get(position)));
            if (showBigPhoto) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL array and the position are taken at click time, so they reflect
                        // the current list.
                        String[] urls = new String[pics.size()];
                        for (int i = 0; i < pics.size(); i++) {
                            urls[i] = pics.get(i).url;
                        }
                        ShowBigPitureActivity.startActivity(v.getContext(), urls, holder.getAdapterPosition());
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
            modifyBinderView(holder, position, pic);
        }
    }

    /**
     * Empty by default; called only for picture tiles, after the default binding, with the picture
     * at that position.
     */
    public void modifyBinderView(PicViewHolder holder, int position, T pic) {

    }

    @Override
    public int getItemCount() {
        // Example: with max 9 and editable on, 8 pictures give 9 items including the add tile,
        // while 9 pictures give 9 items and no add tile.
        if (pics.size() < max && isEditable()) {
            return pics.size() + 1;
        } else {
            return pics.size();
        }
    }

    public static class PicInfo {
        /**
         * 被删除时置为true，默认为false
         */
        public boolean isDel;
        /**
         * 默认为false
         */
        public boolean isAdd;
        public String url;
    }

    class DelListener implements View.OnClickListener {

        T pic;

        public DelListener(T pic) {
            this.pic = pic;
        }

        @Override
        public void onClick(View v) {
            pic.isDel = true;
            delPics.add(pic);
            // The position is taken before removal and is what the callback receives. PicInfo does
            // not override equals, so the lookup goes by identity unless T overrides it.
            int pos = pics.indexOf(pic);
            pics.remove(pic);
            notifyItemRemoved(pos);
            // At max the list had no add tile; one picture fewer brings it back.
            if (editable && pics.size() == max - 1) {
                notifyItemInserted(pics.size());
            }
            if (callback != null) {
                callback.del(pos, pic.url);
            }
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView del;
        public TextView remark;
        public TextView name;

        public PicViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pic);
            del = (ImageView) itemView.findViewById(R.id.del);
            remark = (TextView) itemView.findViewById(R.id.remark);
            name = (TextView) itemView.findViewById(R.id.name);
        }


    }

    public interface DelPicCallback {
        void del(int position, String url);
    }

    public interface IAddClickListener {
        void addClick(View v);
    }
}
