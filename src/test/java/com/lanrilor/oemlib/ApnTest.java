package com.lanrilor.oemlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.lanrilor.admin.awoem.IPlatformOEMAdminService;
import com.lanrilor.admin.honeywell.IHoneywellAdminService;
import com.lanrilor.oemlib.apn.ApnManager;
import com.lanrilor.oemlib.util.AgentCaller;
import com.lanrilor.stubs.CarriersProviderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApnTest {
    /** The column each setAPN argument (1st to 14th) lands in: both binders pass them on by position. */
    private static final String[] COLUMNS = {"name", "apn", "type", "mcc", "mnc", "proxy", "port", "user",
            "password", "server", "mmsc", "mmsproxy", "mmsport", "authtype"};

    private IHoneywellAdminService honeywell;
    private IPlatformOEMAdminService oem;

    @Before
    public void setUp() throws Exception {
        AgentCaller.newProcess();
        Robolectric.setupContentProvider(CarriersProviderStandIn.class, "telephony");
        honeywell = AgentCaller.bindHoneywellService();
        oem = AgentCaller.bindOemLibService();
        AgentCaller.actAsAgent();
    }

    @Test
    public void setApnInsertsEachArgumentIntoItsColumnAndSetsThePreferredApn() throws Exception {
        Bundle h = set(honeywell, values("h"), true);
        assertEquals(0, h.getInt("ReturnCode"));
        assertTrue(h.getBoolean("Result"));
        assertEquals(1L, h.getLong("Result_Long"));
        assertEquals(1L, preferredId());

        Bundle o = set(oem, values("o"), false);
        assertEquals(0, o.getInt("ReturnCode"));
        assertEquals(2L, o.getLong("Result_Long"));
        assertEquals(1L, preferredId());

        for (String prefix : new String[]{"h", "o"}) {
            try (Cursor row = rows(prefix + "1")) {
                assertTrue(row.moveToFirst());
                for (int i = 0; i < COLUMNS.length; i++) {
                    assertEquals(COLUMNS[i], prefix + (i + 1), row.getString(row.getColumnIndex(COLUMNS[i])));
                }
                assertEquals(prefix + "4" + prefix + "5", row.getString(row.getColumnIndex("numeric")));
            }
        }
    }

    @Test
    public void setApnWithAnExistingNameReplacesIt() throws Exception {
        set(honeywell, values("a"), false);
        set(honeywell, values("b"), false);
        String[] again = values("a");
        again[1] = "new.apn";

        assertEquals(3L, set(oem, again, true).getLong("Result_Long"));
        try (Cursor row = rows("a1")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(3L, row.getLong(row.getColumnIndex("_id")));
            assertEquals("new.apn", row.getString(row.getColumnIndex("apn")));
        }
        assertEquals(3L, preferredId());
    }

    @Test
    public void setApnAnswersARowIdAbove32767AndLeavesOutAMissingOperatorCode() throws Exception {
        ContentValues existing = new ContentValues();
        existing.put("_id", 40000L);
        existing.put("name", "old");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ApnManager.CARRIERS_URI, existing);
        String[] v = values("n");
        v[3] = null;
        v[4] = null;

        assertEquals(40001L, set(oem, v, true).getLong("Result_Long"));
        assertEquals(40001L, preferredId());
        try (Cursor row = rows("n1")) {
            assertTrue(row.moveToFirst());
            assertEquals("", row.getString(row.getColumnIndex("numeric")));
        }
    }

    @Test
    public void getApnListReturnsTheRowAsJsonWithoutPasswordOrEmptyColumns() throws Exception {
        String[] v = values("g");
        v[2] = "";
        set(honeywell, v, false);

        for (Bundle result : new Bundle[]{honeywell.getApnList("g1"), oem.getApnList("g1")}) {
            assertEquals(0, result.getInt("ReturnCode"));
            List<String> list = result.getStringArrayList("Result_String");
            assertEquals(1, list.size());
            assertEquals("{\"_id\":\"1\",\"name\":\"g1\",\"apn\":\"g2\",\"proxy\":\"g6\",\"port\":\"g7\",\"user\":\"g8\","
                    + "\"server\":\"g10\",\"mmsc\":\"g11\",\"mmsproxy\":\"g12\",\"mmsport\":\"g13\",\"mcc\":\"g4\","
                    + "\"mnc\":\"g5\",\"numeric\":\"g4g5\",\"authtype\":\"g14\"}", list.get(0));
        }
        for (Bundle result : new Bundle[]{honeywell.getApnList("none"), oem.getApnList("none")}) {
            assertEquals(1, result.getInt("ReturnCode"));
            assertEquals("No Apn with given name exists", result.getString("Reason"));
        }
    }

    @Test
    public void deleteApnRemovesTheRowAndReportsAnUnknownId() throws Exception {
        set(honeywell, values("d"), false);
        set(honeywell, values("e"), false);

        assertEquals(0, honeywell.deleteApn(1).getInt("ReturnCode"));
        assertEquals(0, oem.deleteApn(2).getInt("ReturnCode"));
        try (Cursor all = rows(null)) {
            assertEquals(0, all.getCount());
        }
        for (Bundle result : new Bundle[]{honeywell.deleteApn(1), oem.deleteApn(2)}) {
            assertEquals(1, result.getInt("ReturnCode"));
            assertEquals("APN does not exists", result.getString("Reason"));
        }
    }

    @Test
    public void otherCallerIsRefusedOnBothBinders() throws Exception {
        set(honeywell, values("x"), false);
        AgentCaller.actAsOther();

        for (Bundle result : new Bundle[]{set(honeywell, values("y"), true), set(oem, values("z"), true)}) {
            assertEquals(2, result.getInt("ReturnCode"));
            assertEquals(-1L, result.getLong("Result_Long"));
        }
        assertEquals(2, honeywell.getApnList("x1").getInt("ReturnCode"));
        assertEquals(2, oem.getApnList("x1").getInt("ReturnCode"));
        assertEquals(2, honeywell.deleteApn(1).getInt("ReturnCode"));
        assertEquals(2, oem.deleteApn(1).getInt("ReturnCode"));
        try (Cursor all = rows(null)) {
            assertEquals(1, all.getCount());
        }
        assertEquals(-1L, preferredId());
    }

    private static String[] values(String prefix) {
        String[] values = new String[COLUMNS.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = prefix + (i + 1);
        }
        return values;
    }

    private static Bundle set(IHoneywellAdminService binder, String[] v, boolean asDefault) throws Exception {
        return binder.setAPN(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], asDefault);
    }

    private static Bundle set(IPlatformOEMAdminService binder, String[] v, boolean asDefault) throws Exception {
        return binder.setAPN(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], asDefault);
    }

    private static Cursor rows(String name) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(ApnManager.CARRIERS_URI, null,
                name == null ? null : "name = ?", name == null ? null : new String[]{name}, null);
    }

    private static long preferredId() {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ApnManager.PREFERRED_APN_URI, null, null, null, null)) {
            return row.moveToFirst() ? row.getLong(row.getColumnIndex("_id")) : -1L;
        }
    }
}
