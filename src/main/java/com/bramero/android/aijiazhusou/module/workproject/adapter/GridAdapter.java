/*
 * Lays out income records as a three-column table of name, amount and payment time. The
 * constructor formats each record into a row of three strings once. Binding maps a flat position
 * back to a row and column of that cached table and styles the cell by its column. A null array
 * yields no rows and no cells.
 */
package com.bramero.android.aijiazhusou.module.workproject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanProjectDetail;
import com.bramero.android.utils.DateUtil;
import com.bramero.android.utils.NumberUtils;

import hy.comproducer.R;

/**
 * 三列表格：名称、钱、时间
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHold> {

    private Context mContext;
    private BeanProjectDetail.IncomeActivity[] data;
    /**
     * Preformatted text per record, indexed [row][column]; it is filled once in the constructor,
     * so later changes to the records do not show.
     */
    private String[][] cells;
    private int columnCount;
    private int rowCount;
    /**
     * Flat cell count, three per record: 4 records give 12 positions.
     */
    private int totalCount;

    public GridAdapter(Context context, BeanProjectDetail.IncomeActivity[] data, String[] title) {
        mContext = context;
        this.data = data;
        columnCount = 3;
        rowCount = data == null ? 0 : data.length;
        totalCount = columnCount * rowCount;

        cells = new String[rowCount][columnCount];
        calculateData();
    }


    /**
     * Formats each record into one row, with the amount to two decimals and paytime through
     * DateUtil, replacing the empty row allocated in the constructor.
     */
    private void calculateData() {
        if (data != null) {
            int i = 0;
            while (i < rowCount) {
                cells[i] = new String[]{
                        data[i].requesttype,//名称
                        NumberUtils.formatNumber(data[i].fundation, 2),//钱
                        DateUtil.parseDateTime(data[i].paytime, 0)//时间
                };
                i++;
            }
        }
    }


    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView itemView;
        itemView = new TextView(parent.getContext());
        // Converts 10dp to pixels for this screen; at density 2.0 the padding is 20px on every
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        // onBindViewHolder replaces this default gravity with one chosen per column.
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(padding, padding, padding, padding);
        return new MyViewHold(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHold holder, int position) {
        TextView v = (TextView) holder.itemView;
        // Column 0 (name) is left-aligned light grey, column 1 (amount) right-aligned dark grey,
        // and column 2 (time) centred light grey. Each branch sets both gravity and colour because
        // recycled views move between columns.
        switch (position % columnCount) {
            case 0:
                v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                v.setTextColor(mContext.getResources().getColor(R.color.font_grey_light));
                break;
            case 1:
                v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                v.setTextColor(mContext.getResources().getColor(R.color.font_grey_drark));
                break;
            default:
                v.setGravity(Gravity.CENTER);
                v.setTextColor(mContext.getResources().getColor(R.color.font_grey_light));
        }
        // For example, position = 7 maps to row 2, column 1, the money of the third record.
        int row = position / columnCount;
        int column = position % columnCount;
        v.setText(cells[row][column]);
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }


    static class MyViewHold extends RecyclerView.ViewHolder {


        public MyViewHold(View itemView) {
            super(itemView);
        }
    }
}
