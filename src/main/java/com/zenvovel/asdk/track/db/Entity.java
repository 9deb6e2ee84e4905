package com.zenvovel.asdk.track.db;

/**
 * One stored event row.
 */
public class Entity {
    /**
     * Plain public fields with no checks. A new Entity has id 0 and null strings.
     */
    public long id;
    public String type;
    public String jsonValue;
    public long millisTimestamp;
}
