/*
 * Writes scanned codes into an existing SQLite file named scanner.db: each insertCode call opens
 * the file read-write, inserts one row and closes it again. onCreate and onUpgrade do nothing, so
 * the file and its code table with a value column must already be in the app's database directory.
 */
package apps.corbelbiz.offlinescanner;

import android.app.Dialog;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase mDatabase;
    private Context mContext;
    Dialog pdialog;
    public static final String DBNAME = "scanner.db";
    public static final String DBLOCATION = "/data/data/"+ "apps.corbelbiz.offlinescanner"+ "/databases/";

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase(){
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if(mDatabase != null && mDatabase.isOpen()){
            return;
        }
        // OPEN_READWRITE without CREATE_IF_NECESSARY means opening fails when the file is missing
        // rather than making an empty one.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    public void closeDatabase(){
        if(mDatabase!=null){
            mDatabase.close();

        }
    }
    public void insertCode(String name)
    {
        openDatabase();
        try {

            String sql = "INSERT into code(value) values (?);";
            mDatabase.execSQL(sql, new Object[]{name});
            Log.d("cat", "insert");

        }
        catch (SQLException e)
        {
            // SQL failures, such as a missing table, are only logged; the database is still closed
            // below.
            Log.d("cat", "exception" + e);
        }
        closeDatabase();
    }
}
