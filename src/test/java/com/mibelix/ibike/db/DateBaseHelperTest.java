package com.mibelix.ibike.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's database is brought up to version 6 from the schema an older install left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateBaseHelperTest {

    @Test
    public void aVersionTwoDatabaseIsUpgradedToSix() {
        Application app = RuntimeEnvironment.getApplication();
        // Version 2 already has signature, credit and history_score, but not MyTeam or the Record columns of version 4.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("izhadui.db"), null);
        old.execSQL("CREATE TABLE User (id INTEGER PRIMARY KEY, accountid INTEGER, clientid INTEGER, signature VARCHAR, credit INTEGER)");
        old.execSQL("CREATE TABLE SportInfo (sportid INTEGER PRIMARY KEY, rank INTEGER, score INTEGER, history_score INTEGER)");
        old.execSQL("CREATE TABLE Record (local_record_id VARCHAR PRIMARY KEY, record_id BIGINT)");
        old.setVersion(2);
        old.close();

        assertEquals(6, DateBaseHelper.getInstance(app).getVersion());
        Cursor c = DateBaseHelper.getInstance(app).getReadableDatabase().rawQuery("SELECT fittime FROM Record", null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
