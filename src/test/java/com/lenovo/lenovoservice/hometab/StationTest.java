package com.lenovo.lenovoservice.hometab;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.ui.StationDetailActivity;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StationTest extends AppTest {

    @Test
    public void stationsNearestFirstThenOnesDetailCollected() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        main.onFragmentInteraction(16711686);
        final StationListActivity stations = next(main);
        waitFor("the city's stations", () -> texts(stations).contains("联想服务站(国贸店)"));
        String shown = texts(stations);
        assertTrue(shown.indexOf("联想服务站(中关村店)") < shown.indexOf("联想服务站(国贸店)"));
        assertFalse(shown.contains("徐汇"));

        ListView list = ((PullToRefreshListView) stations.findViewById(R.id.listView_stationListFragment)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        idle();
        final StationDetailActivity detail = next(stations);
        waitFor("the station's detail", () -> texts(detail).contains("010-12345678"));
        tap(detail.findViewById(R.id.station_detail_collect));
        waitFor("the collected station", () -> texts(detail).contains("已收藏"));
    }
}
