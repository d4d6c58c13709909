/*
 * Shows a horizontal strip of square thumbnails for a list of BeanBluePrint items, each row being
 * a bare ImageView built in code rather than inflated. Binding loads the item's thumbnail into
 * that ImageView, and a tap passes the tapped view, its position and the whole list to
 * TransitionToFullPhoto, keeping what it returns in the static
 * InstallBillDetailActivity.backPress.
 */
package com.bramero.android.aijiazhusou.module.custommade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramero.android.aijiazhusou.bean.BeanBluePrint;
import com.bramero.android.aijiazhusou.common.adapter.RecylerAdapter;
import com.bramero.android.aijiazhusou.module.logistics.activity.InstallBillDetailActivity;
import com.bramero.android.base.DisplayImage;
import com.bramero.android.wedget.TransitionToFullPhoto;

import java.util.List;

public class HorizontalAdapter extends RecylerAdapter<BeanBluePrint, HorizontalAdapter.HorizontalViewHolder> {

    public HorizontalAdapter(Context context, List<BeanBluePrint> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {
        DisplayImage.displayImage(mData.get(position).thumbnail, (ImageView) holder.itemView);
    }

    @Override
    public HorizontalViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);

        // Width and height are both twelve times the inherited pixels value, so every tile is
        // square, and CENTER_CROP fills the square without stretching the thumbnail.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(pixels * 12, pixels * 12));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new HorizontalViewHolder(imageView);
    }

    class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public HorizontalViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v;

                    // getLayoutPosition gives the tile's position as currently laid out, so the
                    // full view opens on the tapped picture with all items available to page
                    // through.
                    InstallBillDetailActivity.backPress = TransitionToFullPhoto.transition(imageView, getLayoutPosition(), mData.toArray(new BeanBluePrint[getItemCount()]));
                }
            });
        }
    }
}
