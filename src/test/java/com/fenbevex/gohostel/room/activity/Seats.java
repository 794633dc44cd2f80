/*
 * Seeds the floors, room types, rooms and beds that the room screen tests read, each row tagged
 * with the hostel id given at construction. store builds a row from alternating key/value pairs
 * and returns the inserted row, so callers take its id. The named helpers wrap store with fixed
 * column values, and bed looks up a bed's id from its room and number.
 */
package com.fenbevex.gohostel.room.activity;

import java.util.HashMap;
import java.util.Map;

import stub.backend.Db;

/** Floors, types, rooms and beds stored for a test's hostel, under room.php's keys. */
final class Seats {

    private final Db db;
    private final String hostelId;

    Seats(Db db, String hostelId) {
        this.db = db;
        this.hostelId = hostelId;
    }

    /**
     * Unlike the plan test's helper, this returns the whole inserted map. An odd number of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    Map<String, String> store(String table, String... keyValues) {
        Map<String, String> row = new HashMap<>();
        row.put("hostel_id", hostelId);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        synchronized (db) {
            return db.insert(table, row);
        }
    }

    String floor(String name) {
        return store("floors", "gh_floor_name", name).get("id");
    }

    String type(String name) {
        return store("room_types", "gh_rtype_name", name, "gh_rtype_type", "Room Type").get("id");
    }

    /** A usable room with beds numbered 1..beds; returns its id. */
    String room(String floorId, String typeId, String prefix, String no, int beds) {
        String id = store("rooms", "floor_id", floorId, "rtype_id", typeId, "prefix", prefix, "room_no", no,
                "remark", "", "active", "1").get("id");
        // Beds are numbered from 1 and stored with status "1", which the maintenance test also
        // reads back as the usable state.
        for (int i = 1; i <= beds; i++) {
            store("beds", "room_id", id, "bed_no", String.valueOf(i), "status", "1");
        }
        return id;
    }

    String bed(String roomId, String no) {
        // Both room_id and bed_no must match, because bed numbers repeat in every room.
        return db.first("beds", r -> r.get("room_id").equals(roomId) && r.get("bed_no").equals(no)).get("id");
    }
}
