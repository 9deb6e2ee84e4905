package com.zenvovel.asdk.track.db;

import android.content.Context;

/**
 * One table of zenvovel.db; the subclass gives the table's create statement.
 */
public abstract class DBDelegate extends SQLite {

    public DBDelegate(String tableName, Context context) {
        super(tableName, null, context);
        // This runs inside the constructor, before subclass fields are set, so createSql must not
        // rely on them.
        createSql = createSql();
    }

    protected abstract String createSql();
}
