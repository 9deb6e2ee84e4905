/*
 * Checks that EventDatabaseDelegate saves events given either as maps or as Entity objects, gives
 * them consecutive ids, returns them by page or by type, and loses only the one save whose
 * database open fails. For a map, event_type becomes the type, event_mts the timestamp, and the
 * map's entries go into the JSON value.
 */
package com.zenvovel.asdk.track.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseDelegateTest {

    @Test
    public void savesEventsAndReadsThemBack() {
        EventDatabaseDelegate db = new EventDatabaseDelegate(RuntimeEnvironment.getApplication());
        Map<String, Object> login = new HashMap<>();
        login.put("event_type", "login");
        login.put("event_mts", 1700000000000L);
        // For a map, saveEvent returns the new row id; for an Entity, it sets the id on the
        // object.
        long loginId = db.saveEvent(login);
        Map<String, Object> pay = new HashMap<>();
        pay.put("event_type", "pay");
        db.saveEvent(pay);
        Entity entity = new Entity();
        entity.type = "login";
        entity.jsonValue = "{\"level\":3}";
        entity.millisTimestamp = 42;
        db.saveEvent(entity);

        // Three saves in a row, so the entity's id is two past the first. For example, if the
        // login map got 1, then pay got 2 and the entity got 3.
        assertEquals(loginId + 2, entity.id);
        // The rows are login, pay and entity, and this page is expected to be two rows starting at
        // pay: two rows after the first is skipped.
        List<Entity> page = db.queryEventByPage(2, 1);
        assertEquals(2, page.size());
        assertEquals("pay", page.get(0).type);
        // The pay map had no event_mts, so its timestamp reads back as 0.
        assertEquals(0, page.get(0).millisTimestamp);
        // Both the login map and the login Entity match, in the order they were saved.
        List<Entity> logins = db.queryEventByOrderWithType("login");
        assertEquals(2, logins.size());
        assertEquals(1700000000000L, logins.get(0).millisTimestamp);
        assertTrue(logins.get(0).jsonValue, logins.get(0).jsonValue.contains("\"event_mts\":1700000000000"));
        assertEquals("{\"level\":3}", logins.get(1).jsonValue);
    }

    @Test
    public void aFailedOpenIsReportedAndLaterEventsAreStillSaved() {
        Context app = RuntimeEnvironment.getApplication();
        EventDatabaseDelegate db = new EventDatabaseDelegate(app);
        File file = app.getDatabasePath("zenvovel.db");
        Entity event = new Entity();
        event.type = "login";
        event.jsonValue = "{}";

        assertTrue(file.mkdirs());  // a directory in its place makes every open fail
        db.saveEvent(event);
        // A failed open is reported as id -1 on the entity, not as an exception.
        assertEquals(-1, event.id);
        assertTrue(file.delete());
        db.saveEvent(event);
        // With the directory gone, the next open creates a fresh database, and this event becomes
        // its first row, id 1.
        assertEquals(1, event.id);

        // Repeating the failure after a working open shows that it is still reported as -1 and
        // does not block the save after it.
        assertTrue(file.delete() && file.mkdirs());
        db.saveEvent(event);
        assertEquals(-1, event.id);
        assertTrue(file.delete());
        db.saveEvent(event);
        assertEquals(1, event.id);
    }
}
