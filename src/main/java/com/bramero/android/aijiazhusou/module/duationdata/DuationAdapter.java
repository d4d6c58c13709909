/*
 * Puts the pictures of one data section onto a photo grid and styles each tile from its audit
 * result and the edit mode. A rejected picture that was not newly added gets a visible link label
 * and a red badge. Tapping the label opens a dialog that shows the audit remark, or a fixed text
 * when the remark is empty. The delete control shows only on newly added pictures when the adapter
 * is editable.
 */
package com.bramero.android.aijiazhusou.module.duationdata;

import android.text.TextUtils;
import android.view.View;

import com.bramero.android.utils.DialogUtils;
import com.bramero.android.widget.PhotoAdapter;

import hy.comproducer.R;

import java.util.List;

public class DuationAdapter extends PhotoAdapter<DuationDataActivity.DuationPicInfo> {

    /**
     * Id of the server section these pictures belong to. It is set after construction and copied
     * into each picture record built on submit.
     */
    int itemId;

    public DuationAdapter(List<DuationDataActivity.DuationPicInfo> pics, boolean editable) {
        super(pics, editable);
        enableShowBigPhoto(true);
    }

    @Override
    public void modifyBinderView(final PicViewHolder holder, final int position, final DuationDataActivity.DuationPicInfo info) {
        // Passed and newly added pictures have no audit result to show, so the label is removed
        // and the badge is hidden but still holds its space.
        if (info.isPass || info.isAdd) {
            holder.name.setVisibility(View.GONE);
            holder.remark.setVisibility(View.INVISIBLE);
        }else {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText("查看原因");
            holder.name.setTextColor(holder.remark.getContext().getResources().getColor(R.color.blue));
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText("不合格");
            holder.remark.setTextColor(holder.remark.getContext().getResources().getColor(R.color.white));
            holder.remark.setBackgroundColor(holder.remark.getContext().getResources().getColor(R.color.red));
        }
        holder.del.setVisibility(View.VISIBLE);

        // Delete is first shown, then hidden unless the picture is newly added and the adapter is
        // editable, so pictures loaded from the server can't be deleted here.
        if (!info.isAdd || !editable) {
            holder.del.setVisibility(View.GONE);
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils.ShowDialog("", TextUtils.isEmpty(info.remark) ? "不合格" : info.remark, v.getContext());

            }
        });

    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

}
