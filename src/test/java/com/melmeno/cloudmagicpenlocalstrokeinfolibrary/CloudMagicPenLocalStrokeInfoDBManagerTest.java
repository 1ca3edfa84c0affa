/*
 * Robolectric tests of the local stroke store: saving through the shared manager, reading a page
 * back in time order with its last time, updating and deleting a row, and keeping rows across a
 * schema upgrade. The two manager tests use different pages, so rows one leaves never change the
 * other's counts.
 */
package com.melmeno.cloudmagicpenlocalstrokeinfolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudLocalStrokeDBOpenHelper;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.db.CloudMagicPenLocalStrokeInfoDBManager;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.CloudLocalStrokeInfo;
import com.melmeno.cloudmagicpenlocalstrokeinfolibrary.model.DaoMaster;

import org.greenrobot.greendao.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudMagicPenLocalStrokeInfoDBManagerTest {

    /**
     * Every stroke gets the same user, form and record, so the page queries below select by page
     * alone.
     */
    private static CloudLocalStrokeInfo stroke(String page, String tagtime, String strokeXY) {
        CloudLocalStrokeInfo info = new CloudLocalStrokeInfo();
        info.setUserid("13800000000");
        info.setFormid("form1");
        info.setRecordid("record1");
        info.setPage(page);
        info.setTagtime(tagtime);
        info.setStrokeXY(strokeXY);
        return info;
    }

    /** J26: strokes are saved (same time and points once), a page's strokes come back in time order, with its last time. */
    @Test
    public void savesStrokesAndQueriesAPageInTimeOrder() {
        CloudMagicPenLocalStrokeInfoDBManager manager = CloudMagicPenLocalStrokeInfoDBManager.getInstance(RuntimeEnvironment.getApplication());
        manager.saveCloudLocalStrokeInfo(stroke("1", "2024-01-02 10:00:05.500", "[{\"x\":3,\"y\":4}]"));
        manager.saveCloudLocalStrokeInfo(stroke("1", "2024-01-02 10:00:01.000", "[{\"x\":1,\"y\":2}]"));
        // Same time and points as the stroke before; the count below shows it is kept once.
        manager.saveCloudLocalStrokeInfo(stroke("1", "2024-01-02 10:00:01.000", "[{\"x\":1,\"y\":2}]"));
        // A stroke with empty points; page 1 still returns two rows, so it is not among them.
        manager.saveCloudLocalStrokeInfo(stroke("1", "2024-01-02 11:00:00.000", ""));
        manager.saveCloudLocalStrokeInfo(stroke("2", "2024-01-02 12:00:00.000", "[{\"x\":5,\"y\":6}]"));

        // The manager writes a real database file under its path, not an in-memory store.
        assertTrue(new File(CloudMagicPenLocalStrokeInfoDBManager.CLOUD_LOCAL_STROKE_DB_PATH, "CloudLocalStrokeDBName.db").length() > 0);
        List<CloudLocalStrokeInfo> page1 = manager.queryCloudLocalStrokeInfoListByPage("13800000000", "form1", "record1", "1");
        assertEquals(2, page1.size());
        // The 10:00:01 stroke comes first although it was saved after the 10:00:05.500 one, so
        // order follows the time, not the save.
        assertEquals("[{\"x\":1,\"y\":2}]", page1.get(0).getStrokeXY());
        assertEquals("2024-01-02 10:00:05.500", page1.get(1).getTagtime());
        // Only the hash's length, 64 characters, is checked, not its value.
        assertEquals(64, page1.get(1).getStrokeXYTimeHashCode().length());
        // The later 11:00:00 stroke with empty points is not counted, and the 10:00:05.500 time
        // comes back without its milliseconds.
        assertEquals("2024-01-02 10:00:05", manager.queryRecordLastTimeForPage("13800000000", "form1", "record1", "1"));
        // A page with no strokes gives null, not an empty string.
        assertEquals(null, manager.queryRecordLastTimeForPage("13800000000", "form1", "record1", "3"));
    }

    /** J26: a stored stroke read back is changed in place, then deleted. */
    @Test
    public void updatesAndDeletesAStoredStroke() {
        CloudMagicPenLocalStrokeInfoDBManager manager = CloudMagicPenLocalStrokeInfoDBManager.getInstance(RuntimeEnvironment.getApplication());
        manager.saveCloudLocalStrokeInfo(stroke("4", "2024-01-03 09:00:00.000", "[{\"x\":7,\"y\":8}]"));
        CloudLocalStrokeInfo stored = manager.queryCloudLocalStrokeInfoListByPage("13800000000", "form1", "record1", "4").get(0);
        // The row read back is changed and saved through update; a single row afterwards shows
        // update does not insert a copy.
        stored.setPenMac("C0:FF:EE:00:00:02");
        manager.updateCloudLocalStrokeInfo(stored);
        List<CloudLocalStrokeInfo> page4 = manager.queryCloudLocalStrokeInfoListByPage("13800000000", "form1", "record1", "4");
        assertEquals(1, page4.size());
        assertEquals("C0:FF:EE:00:00:02", page4.get(0).getPenMac());
        manager.deleteCloudLocalStrokeInfo(page4.get(0));
        assertTrue(manager.queryCloudLocalStrokeInfoListByPage("13800000000", "form1", "record1", "4").isEmpty());
    }

    /** An app update that raises the store's schema version keeps the strokes stored before it. */
    @Test
    public void anUpgradeKeepsTheStoredStrokes() {
        // Its own file, so the upgrade never touches the manager's database.
        CloudLocalStrokeDBOpenHelper helper = new CloudLocalStrokeDBOpenHelper(RuntimeEnvironment.getApplication(), "upgrade.db");
        Database db = helper.getWritableDb();
        new DaoMaster(db).newSession().getCloudLocalStrokeInfoDao().insert(stroke("1", "2024-01-02 10:00:01.000", "[{\"x\":1,\"y\":2}]"));
        // Runs the upgrade by hand from the current schema version to the next, as an app update
        // would.
        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        assertEquals(1, new DaoMaster(db).newSession().getCloudLocalStrokeInfoDao().count());
    }
}
