/*
 * Keeps one writable copy of the bundled database.db in the app's database folder. createDataBase
 * copies the asset there only when no file exists yet. openDataBase then has the helper open that
 * file. The order matters: if the helper opened first, it would create an empty database under the
 * same name, and the copy would be skipped for good.
 */
package com.torletor.quiz6_2.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over the app's copy of the bundled database.db. The copy is made from the asset once,
 * so progress written later is kept.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "database.db";
    private static final int DB_VERSION = 1;

    private final Context context;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    // Copies the asset to the app's database path when no copy is there yet.
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        // Only existence is checked, so a file already there is never replaced; this is what keeps
        // progress across launches.
        if (dbFile.exists()) {
            return;
        }
        // On a fresh install the databases folder may not exist, and the FileOutputStream below
        // would fail without it.
        dbFile.getParentFile().mkdirs();
        InputStream databaseInput = context.getAssets().open(DATABASE_NAME);
        OutputStream databaseOutput = new FileOutputStream(dbFile);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop.
        while ((length = databaseInput.read(buffer)) > 0) {
            databaseOutput.write(buffer, 0, length);
        }
        databaseInput.close();
        databaseOutput.close();
    }

    // Opens the helper's own connection, which DAO.open then gets back.
    public void openDataBase() throws SQLException {
        // If the copied file carries schema version 0, SQLiteOpenHelper calls the empty onCreate
        // and stamps version 1, leaving the copied tables as they are.
        getWritableDatabase();
    }

    // The tables come with the copied file.
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
