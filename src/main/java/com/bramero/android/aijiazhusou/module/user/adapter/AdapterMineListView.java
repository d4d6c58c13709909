/*
 * List adapter for a fixed three-row profile menu whose icons and titles come from two parallel
 * arrays. Row 0 shows a star rating, row 1 shows a role name as text, and the last row shows an
 * arrow and opens SetActivity on tap. setDatas supplies the user info that rows 0 and 1 display
 * and triggers a rebind.
 */
package com.bramero.android.aijiazhusou.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.bean.BeanUserInfo;
import com.bramero.android.aijiazhusou.module.user.activity.SetActivity;

import hy.appuikits.R;

public class AdapterMineListView extends BaseAdapter {
    private Context mContext;
    private BeanUserInfo mUserInfo;

    public AdapterMineListView(Context context){
        mContext = context;
    }

    public void setDatas(BeanUserInfo userInfo){
        mUserInfo = userInfo;
        notifyDataSetChanged();
    }

    /**
     * The row count is iconIds.length, so titles must be at least as long or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] iconIds = new int[]{2130837938, R.drawable.user_roles, R.drawable.user_set};
    String[] titles = new String[]{"我的星级", "我的角色", "设置"};
    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; rows carry no item objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated with no parent, so the row root's layout parameters are not applied by
            // inflation.
            convertView = LayoutInflater.from(mContext).inflate(2130903192, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(2131558898);
        TextView title = (TextView) convertView.findViewById(2131558899);
        RatingBar mRatingBar = (RatingBar) convertView.findViewById(2131558900);
        TextView text = (TextView) convertView.findViewById(2131558901);
        ImageView arrowRight = (ImageView) convertView.findViewById(hy.comproducer.R.id.arrowRight);
        View line = convertView.findViewById(2131558903);
        icon.setImageResource(iconIds[position]);
        title.setText(titles[position]);
        // Each branch sets every visibility and the click listener because a recycled view keeps
        // the settings of whatever row it showed before.
        if(position == 0){
            mRatingBar.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
                // Before setDatas runs, the rating is left as the view already holds it.
                if(mUserInfo != null){
                    mRatingBar.setRating(mUserInfo.stars);
                }
        }else if(position == 1){
            mRatingBar.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            if(mUserInfo !=null) {
                text.setText(mUserInfo.rolename);
            }
        }else{
            mRatingBar.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            // Only this row gets a listener; the other branches clear it so a recycled view does
            // not open settings.
            convertView.setOnClickListener(setListener);

        }
        return convertView;
    }

    View.OnClickListener setListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SetActivity.class);
            mContext.startActivity(intent);
        }
    };
}
