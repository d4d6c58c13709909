/*
 * The home tab: once its view exists it injects the annotated views and fills two desk grids.
 * loadConfig keeps only the menu beans whose code appears in DeskConfig.deskItem, puts up to nine
 * in the first grid and shows the second grid only when more remain.
 */
package com.bramero.android.aijiazhusou.module.desk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramero.android.aijiazhusou.module.desk.ui.DeskGrid;
import com.android.annotations.Inject;
import com.android.annotations.InjectView;
import com.bramero.android.base.activity.BaseFragment;
import com.bramero.android.widget.GIFSwipRefresh;

import hy.appuikits.R;

import java.util.LinkedList;
import java.util.List;

public class DeskFragment extends BaseFragment {

    @InjectView(R.id.desk_grid)
    DeskGrid deskGrid;
    @InjectView(R.id.desk_grid2)
    DeskGrid deskGrid2;
    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.version)
    TextView version;
    @InjectView(id = R.id.swipe)
    GIFSwipRefresh swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, null);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadConfig, which uses the annotated grid fields.
        Inject.inject(this);
        loadConfig();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadConfig() {
        List<GroupmenusBean> groupmenus = new LinkedList<>();
        List<GroupmenusBean> _groupmenus = new LinkedList<>();
        // A bean is kept when its code matches a deskItem row, and the break adds it at most once.
        // Kept beans stay in groupmenus order, and each bean.code must be non-null or equals
        // throws.
        for (GroupmenusBean bean : groupmenus) {
            for (Object[] item : DeskConfig.deskItem) {
                if (bean.code.equals(item[0])) {
                    _groupmenus.add(bean);
                    break;
                }
            }
        }
        {
            // first grid takes up to nine entries, the rest go to the second grid
            List<GroupmenusBean> menu = _groupmenus.subList(0, Math.min(9, _groupmenus.size()));
            List<DeskGrid.DeskGridInfo> infos = DeskConfig.parseMenu(menu, getContext());
            deskGrid.setData(infos);
            deskGrid.setVisibility(View.VISIBLE);

            // For example 12 matches give entries 0–8 in the first grid and 9–11 in the second;
            // with 9 or fewer the second grid is hidden.
            if (_groupmenus.size() > 9) {
                menu = _groupmenus.subList(9, _groupmenus.size());
                infos = DeskConfig.parseMenu(menu, getContext());
                deskGrid2.setData(infos);
                deskGrid2.setVisibility(View.VISIBLE);
            } else {
                deskGrid2.setVisibility(View.GONE);
            }
        }
    }
}
