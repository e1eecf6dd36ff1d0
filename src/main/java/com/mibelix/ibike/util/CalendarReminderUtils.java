/*
 * Adds and removes events in a calendar the app owns, through the Android Calendar content
 * provider. checkAndAddCalendarAccount finds that calendar by its account name or creates it as a
 * sync adapter, returning its row id or -1. addCalendarEvent inserts an event under that id and
 * attaches alert reminders, and deleteCalendarEvent removes events of that calendar by exact
 * title. The provider calls need the app to hold calendar read and write permission, while
 * getReminderMinutes stands alone and uses no provider.
 */
package com.mibelix.ibike.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {
    private static String CALENDERURL = "content://com.android.calendar/calendars";
    private static String CALENDEREVENTURL = "content://com.android.calendar/events";
    private static String CALENDERREMINDERURL = "content://com.android.calendar/reminders";

    private static String CALENDARS_NAME = "ridecal";
    private static String CALENDARS_ACCOUNT_NAME = "calendar@bikeshop.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.ridecal";
    private static String CALENDARS_DISPLAY_NAME = "骑行日历";

    /**
     * Durations in milliseconds; the long suffix on the last factor makes the final multiplication
     * run in long. addReminder turns them into minutes, so THREE_DAYS becomes 4320 and SEVEN_DAYS
     * 10080.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000l;
    private static final long SEVEN_DAYS = 7 * 24 * 60 * 60 * 1000l;

    /**
     * A twelve-hour duration rather than a clock time: as a reminder it means 720 minutes before
     * the event starts, and ONE_DAY means 1440.
     */
    private static final long TWELVE_PM = 12 * 60 * 60 * 1000l;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000l;

    /**
     * Returns the existing calendar's id if there is one; otherwise it inserts a calendar and
     * reads the id back with a second query instead of using the inserted row id. It returns -1
     * when the insert fails or when the second query finds nothing.
     */
    public static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }

    }

    /**
     * Matches on the account name only, so if several calendars share it, the first row's id is
     * returned. It returns -1 for a null cursor or no rows, and the finally block closes the
     * cursor on every return path.
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDERURL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=?"
                , new String[]{CALENDARS_ACCOUNT_NAME}, null);
        try {
            if (null == cursor) {
                return -1;
            }
            int count = cursor.getCount();

            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));

            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a visible, syncing calendar that the app's own account owns with owner access, in the
     * device's default time zone.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDERURL);
        // The provider accepts new calendars only from a sync adapter, so the URI carries the
        // caller_is_syncadapter flag along with the account name and type it must match.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, values);
        // parseId reads the numeric last path segment of the new row's URI; a null result means
        // the insert failed and gives -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Does nothing when context is null or the calendar can't be found or created. begin and end
     * are epoch milliseconds, and no result or error is reported to the caller.
     */
    public static void addCalendarEvent(Context context, String title, String description, long begin, long end) {
        if (context == null) {
            return;
        }

        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(begin);//设置开始时间
        long start = mCalendar.getTime().getTime();

        mCalendar.setTimeInMillis(end);//设置终止时间
        long end1 = mCalendar.getTime().getTime();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        // 关联日历账户
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end1);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event zone is fixed here, while the calendar itself uses the device default; DTSTART
        // and DTEND stay absolute epoch milliseconds either way.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDEREVENTURL), event);
        if (newEvent != null) {
            if (newEvent == null) {
                return;
            }
            // The new event's row id is the last segment of the returned URI, and each reminder
            // row is linked to it.
            long id = Long.parseLong(newEvent.getLastPathSegment());

            // Each call inserts a separate reminder row, with the offset measured before the event
            // starts.
            addReminder(context, id, ONE_DAY);
            addReminder(context, id, TWELVE_PM);

            addReminder(context, id, SEVEN_DAYS);
            addReminder(context, id, THREE_DAYS);
            addReminder(context, id, TWELVE_PM);
        }
    }

    /**
     * Returns the signed minutes from noon of the same local day to the given instant. For
     * example, 14:30 gives 150 and 09:00 gives -180. Integer division truncates toward zero, so
     * 11:59:30 gives -30000 ms, which becomes -500 and then 0.
     */
    public static int getReminderMinutes(long remindTimeInMillis) {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(remindTimeInMillis);
        mCal.set(Calendar.HOUR_OF_DAY, 12);
        mCal.set(Calendar.MINUTE, 0);
        mCal.set(Calendar.SECOND, 0);
        mCal.set(Calendar.MILLISECOND, 0);
        long start = mCal.getTimeInMillis();

        return (int) (((remindTimeInMillis - start) / 60) / 1000);
    }


    /**
     * Converts remindTime from milliseconds to whole minutes before the start, truncating, so
     * ONE_DAY becomes 1440. ContentValues keeps one value per key, so the later MINUTES put
     * replaces the earlier 0.
     */
    public static void addReminder(Context context, long eventID, long remindTime) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(
                CalendarContract.Reminders.METHOD,
                CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, (remindTime / 60) / 1000);
        context.getContentResolver().insert(Uri.parse(CALENDERREMINDERURL), values);
    }

    // 删除标题匹配的日历事件
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }
        // Queries only this app's calendar and deletes each event whose title equals the given
        // one; a null or empty title deletes nothing.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Uses the lookup alone, not checkAndAddCalendarAccount, so a delete never creates the
        // calendar.
        int calId = checkCalendarAccount(context);
        if (calId < 0) {
            return;
        }
        // The provider filters on both this calendar's id and the exact title, so events in other
        // calendars are never touched.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDEREVENTURL), null,
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=?",
                new String[]{String.valueOf(calId), title}, null);
        try {

            if (null == cursor) {
                return;
            }
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();

                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (TextUtils.isEmpty(title) || !title.equals(name)) {
                        continue;
                    }
                    // Calendars._ID and Events._ID name the same "_id" column, so this is the
                    // event's own row id.
                    int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDEREVENTURL), id);
                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                    // Only a result of -1 stops the loop; any other row count moves on to the next
                    // match.
                    if (rows == -1) {
                        return;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
