/*
 * Creates and upgrades the app's SQLite database by applying an ordered list of schema patches,
 * and the schema version passed to SQLiteOpenHelper is the number of patches. A fresh database
 * runs every patch in order, while an upgrade runs only the patches after the stored version.
 */
package com.norvivel.baby.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import schema.Module;
import schema.SqlScriptsA;
import schema.SqlScriptsB;
import schema.SqlScriptsC;
import schema.SqlScriptsD;
import schema.SqlScriptsF;
import schema.SqlScriptsG;

import util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper
{
  private static final String      TAG = "a";

  public static DatabaseHelper.DatabasePatch firstPatch = new DatabaseHelper.DatabasePatch() {
    @Override
    public void apply(SQLiteDatabase db) {
      Logger.info(DatabaseHelper.TAG, "================== apply PATCH_V_1 ==================");

      // Each module's primary script runs first, and then the secondary scripts run in the same
      // module order.
      db.execSQL(SqlScriptsF.primarySql());
      db.execSQL(SqlScriptsA.sql());
      db.execSQL(SqlScriptsD.primarySql());
      db.execSQL(Module.primarySql());
      db.execSQL(SqlScriptsC.primarySql());
      db.execSQL(SqlScriptsB.primarySql());
      db.execSQL(SqlScriptsG.primarySql());

      db.execSQL(SqlScriptsF.secondarySql());
      db.execSQL(SqlScriptsA.sql());
      db.execSQL(SqlScriptsD.secondarySql());
      db.execSQL(Module.secondarySql());
      db.execSQL(SqlScriptsC.secondarySql());
      db.execSQL(SqlScriptsB.secondarySql());
      db.execSQL(SqlScriptsG.secondarySql());
    }
  };

  // the database version equals the number of patches
  public static final DatabasePatch[]        patches = { firstPatch };

  public DatabaseHelper(Context paramContext)
  {
    super(paramContext, "Beness_db", null, patches.length);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase)
  {
    for (int i = 0; i < patches.length; i++) {
      Logger.info(TAG, "onCreate, PATCH : " + i);
      patches[i].apply(sqLiteDatabase);
    }
  }

  /**
   * This empty override keeps SQLiteOpenHelper from throwing on a downgrade and leaves the
   * existing schema as it is.
   */
  @Override
  public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
  {
    Logger.info(TAG, "onUpgrade");
    // Patch i moves the schema from version i to i+1, so upgrading from 1 to 3 applies patches[1]
    // and patches[2].
    for (int i = oldVersion; i < newVersion; i++) {
      Logger.info(TAG, "onUpgrade, PATCH : " + i);
      patches[i].apply(sqLiteDatabase);
    }
  }

  /**
   * Each instance is one schema step, and adding one to patches raises the database version by
   * one.
   */
  public static abstract class DatabasePatch
  {
    public abstract void apply(SQLiteDatabase paramSQLiteDatabase);
  }
}
