/*
 * Robolectric tests of the greenDAO-backed local store, driven through the ScanUtil and
 * MessageUtil helpers. Scan records and pushed messages are saved, read back, marked read and
 * cleaned, and the version table is checked for one row per table. Before each test, open() sets a
 * user context and then opens a fresh session. The tests expect the user id and ward code from
 * that context to appear on the rows that get saved.
 */
package com.dorravan.mpt.persist;

import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.persist.greendao.DaoMaster;
import com.dorravan.mpt.persist.greendao.DaoSession;
import com.dorravan.mpt.persist.greendao.LocalMessageDao;
import com.dorravan.mpt.persist.greendao.SQLiteVersionDao;
import com.dorravan.mpt.scan.model.LocalMessage;
import com.dorravan.mpt.scan.model.SQLiteVersion;
import com.dorravan.mpt.scan.model.ScanRecord;
import com.dorravan.mpt.view.util.MessageUtil;
import com.dorravan.mpt.view.util.ScanUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Replaced before every test by open(); every DAO used in a test comes from this session.
     */
    private DaoSession session;

    @Before
    public void open() {
        UserLoginModel user = new UserLoginModel();
        user.setUserId("n01");
        user.setWardCode("W3");
        // The user context is set before the session opens, and the assertions below expect saved
        // rows to carry "n01" and "W3" from it.
        PatientManager.setUserContext(user);
        session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "mnurse.db");
    }

    @Test
    public void scanRecordsAreSavedReadAndCleaned() {
        ScanRecord record = ScanUtil.initScanRecord();
        ScanUtil.saveScanRecord(record, null, "BC123", null, "F01", "1", null, session.getScanRecordDao());

        List<ScanRecord> records = ScanUtil.queryScanRecord(session.getScanRecordDao());
        assertEquals(1, records.size());
        assertEquals("BC123", records.get(0).getScanCode());
        assertEquals("n01", records.get(0).getUserId());
        assertEquals("W3", records.get(0).getWardCode());
        assertEquals("-1", records.get(0).getScanType());

        // Cleaning is expected to delete every scan record, so the next query returns an empty
        // list.
        ScanUtil.cleanScanRecord(session.getScanRecordDao());
        assertTrue(ScanUtil.queryScanRecord(session.getScanRecordDao()).isEmpty());
    }

    @Test
    public void localMessagesAreSavedMarkedReadAndCleaned() {
        LocalMessageDao dao = session.getLocalMessageDao();
        MessageUtil.saveNettyMessage("预警", "体温", "38.5", "3床体温异常", dao);

        // The burst test and this one each start with exactly one or fifty rows, which relies on a
        // fresh session per test.
        List<LocalMessage> all = MessageUtil.queryAllMessages(dao);
        assertEquals(1, all.size());
        LocalMessage message = MessageUtil.queryMessageWithKey(all.get(0).getMessageSN(), dao);
        assertEquals("3床体温异常", message.getMessage());
        assertEquals("W3", message.getWardCode());
        assertEquals(1, MessageUtil.queryUnReadMessagesCount(dao));

        // The read flag is changed on the loaded entity and then written back; the unread count
        // drops from 1 to 0 only after updateReadStaus.
        message.setIsRead("Y");
        MessageUtil.updateReadStaus(message, dao);
        assertEquals(0, MessageUtil.queryUnReadMessagesCount(dao));

        // An old message is inserted directly through the DAO, giving two rows.
        // cleanTodayBeforeMessage is expected to drop only that one and keep the message saved
        // today, so the count ends at 1.
        LocalMessage old = new LocalMessage();
        old.setMessageSN("1");
        old.setReceiveTime("20000101120000");
        dao.insert(old);
        MessageUtil.cleanTodayBeforeMessage(dao);
        assertEquals(1, MessageUtil.queryAllMessages(dao).size());
    }

    @Test
    public void aBurstOfMessagesKeepsEveryMessage() {
        LocalMessageDao dao = session.getLocalMessageDao();
        // Fifty saves in quick succession must give fifty rows, so no save in a burst may replace
        // an earlier one.
        for (int i = 0; i < 50; i++) {
            MessageUtil.saveNettyMessage("预警", "体温", "", "消息" + i, dao);
        }
        assertEquals(50, MessageUtil.queryAllMessages(dao).size());
    }

    @Test
    public void versionTableHoldsOneRowPerTable() {
        SQLiteVersionDao dao = session.getSqliteVersionDao();
        // Opening the session is expected to seed one version row for the scan record table and
        // one for the message table at LocalMessageDao.TABLEVERSION.
        assertEquals(1, dao.queryBuilder().where(SQLiteVersionDao.Properties.tableName.eq("scanrecord"),
                SQLiteVersionDao.Properties.version.eq("20191031")).count());
        assertEquals(1, dao.queryBuilder().where(SQLiteVersionDao.Properties.tableName.eq(LocalMessageDao.TABLENAME),
                SQLiteVersionDao.Properties.version.eq(LocalMessageDao.TABLEVERSION)).count());

        // Saving another version row for the message table must leave the count at two, one per
        // table, so this save replaces a row rather than adding one.
        dao.save(new SQLiteVersion("20200119", LocalMessageDao.TABLENAME, "20240101"));
        assertEquals(2, dao.count());
    }
}
