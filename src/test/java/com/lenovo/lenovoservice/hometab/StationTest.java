/*
 * Robolectric tests for the station list opened from Mine's station search. They check the
 * nearest-first order in the list and on the map, a station's detail and collecting it, a search
 * that finds nothing, and the city chooser. `stationList` opens the list and waits until a known
 * station of the current city is shown, so each test starts from a filled list.
 */
package com.lenovo.lenovoservice.hometab;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.hometab.ui.SearchStationActivity;
import com.lenovo.lenovoservice.hometab.ui.SelectCityActivity;
import com.lenovo.lenovoservice.hometab.ui.StationDetailActivity;
import com.lenovo.lenovoservice.hometab.ui.StationListActivity;
import com.lenovo.lenovoservice.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StationTest extends AppTest {

    /** The station list (Mine's "网点查询"), once it shows the city's stations. */
    private static StationListActivity stationList(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.mine_location_layout));
        final StationListActivity stations = next(main);
        waitFor("the city's stations", () -> texts(stations).contains("联想服务站(国贸店)"));
        return stations;
    }

    @Test
    public void stationsNearestFirstThenOnesDetailCollected() throws Exception {
        MainActivity main = startMain();
        signIn(main, "u1001,张三");
        final StationListActivity stations = stationList(main);
        String shown = texts(stations);
        // The station nearer to the test location must come first in the shown texts.
        assertTrue(shown.indexOf("联想服务站(中关村店)") < shown.indexOf("联想服务站(国贸店)"));
        // Only stations of the current city are listed, so a station from another city does not
        // appear.
        assertFalse(shown.contains("徐汇"));
        tap(stations.findViewById(R.id.text_stationMap));
        com.tencent.tencentmap.mapsdk.map.TencentMap map = ((com.tencent.tencentmap.mapsdk.map.MapView) stations.findViewById(R.id.map_TencentMapView)).getMap();
        StringBuilder titles = new StringBuilder();
        for (com.tencent.mapsdk.raster.model.Marker marker : map.getMarkers()) {
            titles.append(marker.getTitle()).append('\n');
        }
        // `indexOf` equal to 0 means the markers begin with these two titles in list order. The
        // message prints every title when it fails.
        assertTrue(titles.toString(), titles.indexOf("联想服务站(中关村店)\n联想服务站(国贸店)\n") == 0);

        ListView list = ((PullToRefreshListView) stations.findViewById(R.id.listView_stationListFragment)).getRefreshableView();
        // Clicks list position 1 with no view given. `idle` runs the click's queued work before
        // the started detail activity is looked up.
        list.performItemClick(null, 1, 0);
        idle();
        final StationDetailActivity detail = next(stations);
        waitFor("the station's detail", () -> texts(detail).contains("010-12345678"));
        tap(detail.findViewById(R.id.station_detail_collect));
        waitFor("the collected station", () -> texts(detail).contains("已收藏"));
    }

    @Test
    public void aSearchWithNoMatchKeepsTheListAndSaysSo() throws Exception {
        MainActivity main = startMain();
        final StationListActivity stations = stationList(main);
        tap(stations.findViewById(R.id.edit_stationSearch));
        final SearchStationActivity search = next(stations);
        ((EditText) search.findViewById(R.id.edit_searchAct)).setText("火星");
        ((EditText) search.findViewById(R.id.edit_searchAct)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen finishes itself once it has an answer, so `isFinishing` marks the
        // reply as in.
        waitFor("the search's answer", search::isFinishing);
        returnTo(stations, search);
        assertEquals("没有匹配的网点", ShadowToast.getTextOfLatestToast());
        // The list from before the search is kept and not cleared.
        assertTrue(texts(stations).contains("联想服务站(国贸店)"));
    }

    @Test
    public void leavingTheCitiesKeepsTheCityAndACityWithoutStationsShowsAnEmptyList() throws Exception {
        MainActivity main = startMain();
        final StationListActivity stations = stationList(main);
        tap(stations.findViewById(R.id.linear_chooseCity));
        SelectCityActivity cities = next(stations);
        // Leaving the chooser with back must keep the city shown before, "北京".
        cities.onBackPressed();
        returnTo(stations, cities);
        assertEquals("北京", ((android.widget.TextView) stations.findViewById(R.id.textview_citySelect)).getText().toString());
        tap(stations.findViewById(R.id.linear_chooseCity));
        cities = next(stations);
        ListView rows = (ListView) cities.findViewById(R.id.select_city_list);
        for (int i = 0; i < rows.getCount(); i++) {
            // City rows are strings of an index letter, two spaces and the city name. Each row
            // equal to the target is clicked; the loop does not stop at the first.
            if ("G  广州".equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        returnTo(stations, cities);
        // This city has no stations, so the list's failure message view becomes visible and no
        // station name is shown.
        waitFor("the empty list", () -> stations.findViewById(R.id.linear_fail_msg).getVisibility() == View.VISIBLE);
        assertFalse(texts(stations).contains("联想服务站"));
    }
}
