package dns.changer.dns.server.faster.internet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The lookup history: one row per query, the latest lookup of a query last.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "history";

    public DBHelper(Context context) {
        super(context, "lookup_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A query looked up before moves to the top.
     */
    public void addHistory(String query) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, "query = ?", new String[]{query});
        ContentValues values = new ContentValues();
        values.put("query", query);
        db.insert(TABLE, null, values);
    }

    /**
     * All queries, newest first.
     */
    public String[] getHistory() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"query"}, null, null, null, null, "id DESC")) {
            String[] history = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                history[i] = cursor.getString(0);
            }
            return history;
        }
    }

    /**
     * The newest query, or "" when there is none.
     */
    public String getLastHistory() {
        String[] history = getHistory();
        return history.length > 0 ? history[0] : "";
    }

    public void clearHistory() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
