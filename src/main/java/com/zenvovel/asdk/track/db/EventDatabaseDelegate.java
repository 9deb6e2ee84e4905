/*
 * Persists tracking events as rows of tlb_events using insert and select inherited from
 * DBDelegate, with the schema supplied by createSql. Each row keeps the event type, the event JSON
 * as bytes and a timestamp. The row id from the insert becomes the event's id. Reads return Entity
 * objects either a page at a time or all rows of one type.
 */
package com.zenvovel.asdk.track.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenvovel.asdk.core.util.GsonHelper;
import com.zenvovel.asdk.core.util.MapWrapper;

import java.util.List;
import java.util.Map;

/**
 * Event store backed by the "tlb_events" table in zenvovel.db.
 */
public class EventDatabaseDelegate extends DBDelegate {

    private static final String tableName = "tlb_events";

    public EventDatabaseDelegate(Context context) {
        super(tableName, context);
    }

    /**
     * Takes the type and timestamp from the map's event_type and event_mts keys and stores the
     * whole map, including those keys, as Gson JSON; returns the new row id.
     */
    public long saveEvent(Map<String, Object> event) {
        String eventType = MapWrapper.getStr("event_type",event);
        Long mts = MapWrapper.getLong("event_mts", event);
        String jsonValue = GsonHelper.getGson().toJson(event);

        ContentValues cv = new ContentValues();
        cv.put("event_type", eventType);
        cv.put("value", jsonValue.getBytes());
        cv.put("mts", mts);

        return insert(cv);
    }

    public void saveEvent(Entity event) {
        ContentValues cv = new ContentValues();
        cv.put("event_type", event.type);
        cv.put("value", event.jsonValue.getBytes());
        cv.put("mts", event.millisTimestamp);

        event.id = insert(cv);
    }

    public List<Entity> queryEventByPage(int pageSize, int offset) {
        // There is no ORDER BY, so pages follow the order SQLite yields. For example, pageSize 50
        // with offset 100 returns at most 50 rows after the first 100.
        String sql = "SELECT * FROM " + tableName + "   limit ? offset ?";
        String[] sel = {String.valueOf(pageSize), String.valueOf(offset)};

        return select(sql, sel);
    }

    public List<Entity> queryEventByOrderWithType(String eventType) {
        String sql = "SELECT * FROM " + tableName + " WHERE   event_type=? ";
        String[] sel = {eventType};

        return select(sql, sel);
    }

    @Override
    protected String createSql() {
        // value is a BLOB column, written as bytes; select reads it back as bytes and turns them
        // into a String.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type VARCHAR, value BLOB, mts BIGINT);";
    }
}
