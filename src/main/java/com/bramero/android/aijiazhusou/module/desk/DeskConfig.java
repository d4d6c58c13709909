/*
 * Holds the static table of desk entries and turns it into DeskGrid items whose click opens the
 * activity that the entry names.
 */
package com.bramero.android.aijiazhusou.module.desk;

import android.content.Context;
import android.content.Intent;

import com.bramero.android.aijiazhusou.module.desk.ui.DeskGrid;
import com.bramero.android.aijiazhusou.module.rectification.activity.RectificationNotificationListActivity;
import com.bramero.android.aijiazhusou.module.workbench.activity.WorkBenchActivity;
import com.bramero.android.aijiazhusou.module.workproject.activity.WorkProjectActivity;

import hy.appuikits.R;

import java.util.ArrayList;
import java.util.List;

public class DeskConfig {

    /**
     * Each row holds a menu code, a label, a drawable resource id and an activity class.
     * DeskFragment matches the codes against GroupmenusBean.code. An optional fifth element, an
     * Intent, is used as the base intent.
     */
    public static final Object[][] deskItem = {
            {"0497", "施工项目", R.drawable.ic_home_constructionitem_new, WorkProjectActivity.class},
            {"0713", "整改问题", R.drawable.ic_home_problems, RectificationNotificationListActivity.class},
            {"0496", "施工通知", R.drawable.ic_home_constructionnotice_new, WorkBenchActivity.class},

    };

    /**
     * Returns one grid item for each deskItem row, in table order.
     */
    public static final List<DeskGrid.DeskGridInfo> parseMenu(List<GroupmenusBean> data, final Context ctx) {
        List<DeskGrid.DeskGridInfo> infos = new ArrayList<>();
        for (final Object[] obj : deskItem) {
            DeskGrid.DeskGridInfo info = new DeskGrid.DeskGridInfo(obj[1].toString(),
                    Integer.parseInt(obj[2].toString()),
                    0,
                    new DeskGrid.DeskInfoListener() {
                        @Override
                        public void onClick(DeskGrid.DeskGridInfo info) {
                            // A row with fewer than four elements gives an item that does nothing
                            // on click. With a fifth element, that Intent is reused and setClass
                            // replaces its target.
                            if (obj.length > 3) {
                                Intent intent = new Intent();
                                if (obj.length > 4) {
                                    intent = (Intent) obj[4];
                                }
                                intent.setClass(ctx, (Class<?>) obj[3]);
                                ctx.startActivity(intent);
                            }
                        }
                    });
            infos.add(info);
        }
        return infos;
    }
}
