/*
 * Checks CacheService against the caches table in a fresh in-memory database. The tests cover one
 * row per key, null results for missing keys, and skipping a null or closed database. They also
 * show that dates and settings are written back with defaults on their first read, and that each
 * setter stores its value as decimal text under its own key. The read-page keys are built from a
 * prefix and a label type.
 */
package com.cn.bravetro.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CacheServiceTest extends ServiceTestBase {
    /**
     * Today in the same yyyyMMdd digits that CacheService stores. BASIC_ISO_DATE gives, for
     * example, 20261216.
     */
    private static final int TODAY = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));

    @Before
    public void createTable() {
        // Runs before every test, on the empty database that the base class just opened.
        CacheService.createCacheTable(db);
    }

    /**
     * getCache returns null for a missing key. Use this helper only for keys the test wrote or a
     * getter stored.
     */
    private String value(String key) {
        return CacheService.getCache(db, key).value;
    }

    @Test
    public void putCacheStoresAndUpdatesOneRowPerKey() {
        CacheService.putCache(db, "a", "1");
        CacheService.putCache(db, "b", "2");
        // Writing "a" again must replace its value, not add a row. The count query below checks
        // this.
        CacheService.putCache(db, "a", "3");
        assertEquals("3", value("a"));
        assertEquals("2", value("b"));
        Cursor c = db.rawQuery("select count(*) from caches where cache_key='a'", null);
        c.moveToNext();
        assertEquals(1, c.getInt(0));
        c.close();
        // A missing key gives null, not an entry with an empty value.
        assertNull(CacheService.getCache(db, "missing"));
    }

    @Test
    public void nullDbIsSkippedAndClosedDbLogged() {
        // A null database raises nothing and stores nothing. The null put and get log no "not
        // open" line.
        CacheService.putCache(null, "a", "1");
        assertNull(CacheService.getCache(null, "a"));
        CacheService.createCacheTable(null);
        // Closing the database here makes the next create log as well. Only the two
        // createCacheTable calls log the message, so the count is 2.
        db.close();
        CacheService.createCacheTable(db);
        assertEquals(2, ShadowLog.getLogsForTag("CacheService").stream()
                .filter(l -> l.msg.equals("db is null or not open.")).count());
    }

    @Test
    public void datesAreStoredOnFirstReadThenKept() {
        // With no row yet, getExitDate stores today and returns it, as the raw value on the next
        // line shows.
        assertEquals(TODAY, CacheService.getExitDate(db));
        assertEquals(String.valueOf(TODAY), value("EXIT_DATE"));
        // A stored date is returned as it is, not replaced by today. Only saveExitDate rewrites
        // it.
        CacheService.putCache(db, "EXIT_DATE", "20200101");
        assertEquals(20200101, CacheService.getExitDate(db));
        CacheService.saveExitDate(db);
        assertEquals(TODAY, CacheService.getExitDate(db));

        // The set-up date follows the same store-on-first-read rule.
        assertEquals(TODAY, CacheService.getSetUpDate(db));
        assertEquals(String.valueOf(TODAY), value("SET_UP_DATE"));
        CacheService.putCache(db, "SET_UP_DATE", "20190505");
        assertEquals(20190505, CacheService.getSetUpDate(db));
    }

    @Test
    public void settingsDefaultAndAreWrittenBack() {
        // The defaults are 0, 0 and 20, and the reads below show that each default is saved as
        // text.
        assertEquals(0, CacheService.getNightMode(db));
        assertEquals(0, CacheService.getTestMode(db));
        assertEquals(20, CacheService.getFontSize(db));
        assertEquals("0", value("SETTING_NIGHT_MODE"));
        assertEquals("0", value("SETTING_TEST_MODE"));
        assertEquals("20", value("SETTING_FONT_SIZE"));
        // Each setter overwrites the saved default. Sound mode is checked only through its raw
        // text.
        CacheService.setNightMode(db, 1);
        CacheService.setTestMode(db, 2);
        CacheService.setFontSize(db, 26);
        CacheService.setSoundMode(db, 1);
        assertEquals(1, CacheService.getNightMode(db));
        assertEquals(2, CacheService.getTestMode(db));
        assertEquals(26, CacheService.getFontSize(db));
        assertEquals("1", value("SETTING_SOUND_MODE"));
    }

    @Test
    public void positionsAndStateValuesAreReadBackUnderTheirKeys() {
        // Each position has its own key. setTestReadPageNum puts the test id before its key, so
        // "t1" gives "t1TEST_READ_PAGE_NUM".
        CacheService.setCurrentReadPageNum(db, 1);
        CacheService.setCurrentLabel1PageNum(db, 2);
        CacheService.setCurrentLabel2PageNum(db, 3);
        CacheService.setCurrentTitlePageNum(db, 4);
        CacheService.setCurrentFavoritePageNum(db, 5);
        CacheService.setTestSummaryReadPageNum(db, 6);
        CacheService.setTestReadPageNum(db, "t1", 7);
        CacheService.setUserPoints(db, 8);
        CacheService.setTestDbInit(db, 1);
        // A long keeps all of its digits when stored as text.
        CacheService.setWeatherRefreshTime(db, 1765900000000L);
        assertEquals("1", value("CURRENT_READ_PAGE_NUM"));
        assertEquals("2", value("CURRENT_LABEL1_PAGE_NUM"));
        assertEquals("3", value("CURRENT_LABEL2_PAGE_NUM"));
        assertEquals("4", value("CURRENT_TITLE_PAGE_NUM"));
        assertEquals("5", value("CURRENT_FAVORITE_PAGE_NUM"));
        assertEquals("6", value("TEST_SUMMARY_READ_PAGE_NUM"));
        assertEquals("7", value("t1TEST_READ_PAGE_NUM"));
        assertEquals("8", value("USER_POINTS"));
        assertEquals("1", value("TEST_DB_INIT"));
        assertEquals("1765900000000", value("WEATHER_REFRESH_TIME"));
    }

    @Test
    public void readPageCountKeyFollowsLabelType() {
        // Label type 1 or 2 puts "_label1" or "_label2" between the prefix and
        // "_current_read_page_count". Type 5 fits neither, and its count is read back under the
        // empty key.
        assertEquals("abc_current_read_page_count", CacheService.getCurrentReadPageKey("abc"));
        CacheService.setCurrentReadPageCount(db, "abc", 11, 1);
        CacheService.setCurrentReadPageCount(db, "abc", 12, 2);
        CacheService.setCurrentReadPageCount(db, "abc", 13, 5);
        assertEquals("11", value("abc_label1_current_read_page_count"));
        assertEquals("12", value("abc_label2_current_read_page_count"));
        assertEquals("13", value(""));
    }
}
