/*
 * Keeps the list of download jobs in memory and mirrors it to the SQLite table `download`. Rows
 * are keyed by the pair of `url` and `file`. The constructor loads every stored row into a
 * `DownloadJob` at once, so the database must be ready before the manager builds this repository.
 * A null database turns every persistence call into a no-op that reports failure. The in-memory
 * list is the one callers read through `getTasks`, `getActiveTasks` and `getFinishedTasks`.
 */
package cn.dradario.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadRepository {
    private SQLiteDatabase database;

    private final static String TABLE_NAME = "download";
    /**
     * Raw list of `DownloadJob`; `getTasks` returns this same list, not a copy, so callers can
     * change it.
     */
    private List tasks = new ArrayList();

    private DownloadManager manager;

    public DownloadRepository(DownloadManager manager) {
        this.manager = manager;
        database = NinetwoApplication.getDatabase();
        loadFromDatabase();
    }

    // Only a newly inserted record counts as added; an updated existing record returns false.
    private boolean insertOrUpdateRecord(DownloadRecord item) {
        long row_id = -1;
        boolean result = false;
        Logger.log("add to library -> " + item);
        if (database != null) {
            ContentValues values = new TaskContentMapper().toContentValues(item);
            String whereClause = "url=? and file=? ";
            String[] whereArgs = {item.url, item.file};
            long row_count = database.update(TABLE_NAME, values, whereClause, whereArgs);
            Logger.log("update row_count -> " + row_count);
            // Only when no row matched the `url`/`file` pair is a new row inserted. `insert`
            // returns -1 on failure, which becomes false.
            if (row_count == 0) {
                row_id = database.insert(TABLE_NAME, null, values);
                Logger.log("insert return row_id -> " + row_id);
                result = row_id != -1;
            }
        }
        return result;
    }

    private void loadFromDatabase() {
        if (database != null) {
            // Reads all columns of all rows with no ordering, so jobs come back in whatever order
            // the database returns.
            Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    DownloadRecord item = new TaskContentMapper().fromCursor(cursor);
                    DownloadJob downloadJob = new DownloadJob(manager, item);
                    // update current state
                    int state = downloadJob.getState();
                    // Jobs saved while idle, connecting or downloading are switched to
                    // `STATE_ERROR` in memory only, so no restored job looks as if it were
                    // running. The stored row keeps its old state until `update` or
                    // `insertOrUpdateRecord` writes it again.
                    switch (state) {
                        case DownloadJob.STATE_IDLE:
                        case DownloadJob.STATE_CONNECTING:
                        case DownloadJob.STATE_DOWNLOADING:
                            // change it to error
                            downloadJob.state = DownloadJob.STATE_ERROR;
                            break;

                    }
                    tasks.add(downloadJob);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed even when the table is empty and `moveToFirst` returned false.
            cursor.close();
        }
    }

    /**
     * Overwrites the row matching the job's `url` and `file`. It returns true if at least one row
     * changed, and never inserts a row.
     */
    protected boolean update(DownloadRecord item) {
        boolean result = false;
        if (database != null) {
            ContentValues values = new TaskContentMapper().toContentValues(item);
            String whereClause = "url=? and file=? ";
            String[] whereArgs = {item.url, item.file};
            long row_count = database.update(TABLE_NAME, values, whereClause, whereArgs);
            if (row_count >= 1) {
                result = true;
            }
        }
        return result;
    }

    public List getTasks() {
        return tasks;
    }

    /**
     * A job whose storage value is 2 is kept in memory only and always counts as added. Any other
     * job goes into the list only if a new database row was inserted for it.
     */
    public boolean add(DownloadJob item) {
        boolean result = false;
        Logger.log("queueDownload-------------");
        if (item.getStorage() == 2) {
            tasks.add(item);
            result = true;
        } else {
            result = insertOrUpdateRecord(item.toRecord());

            // if added to library, put into memory
            if (result)
                tasks.add(item);
        }
        return result;
    }

    public boolean canResume(DownloadJob task) {
        return false;
    }

    /**
     * Nothing is removed, not even from memory, when the database is null. The delete uses the
     * file's path so that it matches the `file` column written for the record.
     */
    public void removeTask(DownloadJob item) {
        if (database != null) {
            tasks.remove(item);// remove from memory as well
            String whereClause = "url=? and file=? ";
            String[] whereArgs = {item.getUrl(), item.getFile().getPath()};
            long row_count = database.delete(TABLE_NAME, whereClause, whereArgs);
            if (row_count < 1) {
            }
        }
    }

    /**
     * "Active" means any state other than `STATE_FINISHED`, so paused, cancelled and error jobs
     * are included. Both filters build a new list on each call.
     */
    public ArrayList getActiveTasks() {
        ArrayList items = new ArrayList();

        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            DownloadJob item = (DownloadJob) it.next();
            if (item.getState() != DownloadJob.STATE_FINISHED)
                items.add(item);
        }

        return items;
    }

    public ArrayList getFinishedTasks() {
        ArrayList items = new ArrayList();

        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            DownloadJob item = (DownloadJob) it.next();
            if (item.getState() == DownloadJob.STATE_FINISHED)
                items.add(item);
        }

        return items;
    }
}
