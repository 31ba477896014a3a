// Stands in for LiteOrm's ConflictAlgorithm (the ORM is not served): what a write does when it
// meets a row with the same key or unique column.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    /** The write fails and nothing changes. */
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    /** The conflicting rows are replaced. */
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }
}
