package com.lenovo.lenovomall.entity;

import com.lenovo.lenovoservice.AppTest;
import com.lenovo.lenovoservice.ui.MainActivity;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.lenovomall.dbhelper.SqlImpl;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class PassParameterTest extends AppTest {

    private static int collected() {
        int n = 0;
        for (String request : server.requests) {
            if (request.equals("GET collect.php")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eventsAreQueuedAndEachTimerTickSendsTheOldestOne() {
        MainActivity activity = startMain();
        LenovoPassParameter.getInstance(activity).eventAnalysisParameter("主页-精选-按钮");
        idle();
        SqlImpl queue = new SqlImpl(activity);
        List<AllData> queued = queue.searchAllData(AllData.class);
        int before = queued.size();
        assertEquals(2, before);
        assertEquals(5, queued.get(0).getType());
        assertEquals("主页-精选-按钮", queued.get(0).getTouchPageName());
        assertEquals(1, queued.get(1).getType());

        int sent = collected();
        PassParameter.getInstance(activity).exectue();
        assertEquals(sent + 1, collected());
        assertEquals(before - 1, queue.searchAllData(AllData.class).size());
        assertEquals(queued.get(1).getId(), queue.searchAllData(AllData.class).get(0).getId());
    }
}
