/*
 * Gives each test its own open encrypted-database handle and closes it afterwards.
 */
package com.cn.bravetro.helper.database;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// opens a new database through the stand-in for each test
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected SQLiteDatabase db;

    @Before
    public void openDb() {
        // ":memory:" gives an empty database each time, so no rows or tables carry over between
        // tests.
        db = SQLiteDatabase.openOrCreateDatabase(":memory:", "secret");
    }

    @After
    public void closeDb() {
        db.close();
    }
}
