/*
 * Keeps one grid row's twelve keys, names and flags in parallel arrays indexed by position. It
 * writes the row to shared preferences each time a flag changes. The constructor also saves once,
 * so the stored string matches the row as soon as the row exists, before any tick.
 */
package app.shared.modules.user.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One section of AddUser's permission grid (Home, Slider, ..., Rooms) with up to twelve
 * permissions. Each permission's key is "id_2"; its flag is "1" (allowed) or "2" (not). The row
 * keeps the section's whole state in the "add_permission" preferences under "<section>_per", as
 * "id_flag,id_flag,...", which AddUser.buildPermissionString reads. The starting flags come from
 * the saved section, e.g. "tax,1,2,2"; a missing flag is "2".
 */
public class PermissionRow {
    private final String title;
    /**
     * Parallel with names and flags; an empty key marks the end of the row's permissions.
     */
    private final String[] keys = new String[12];
    private final String[] names = new String[12];
    private final String[] flags = new String[12];
    private final Context context;

    public PermissionRow(String title,
                         String key1, String name1, String key2, String name2, String key3, String name3,
                         String key4, String name4, String key5, String name5, String key6, String name6,
                         String key7, String name7, String key8, String name8, String key9, String name9,
                         String key10, String name10, String key11, String name11, String key12, String name12,
                         Context context, String saved) {
        this.title = title;
        this.context = context;
        String[] givenKeys = {key1, key2, key3, key4, key5, key6, key7, key8, key9, key10, key11, key12};
        String[] givenNames = {name1, name2, name3, name4, name5, name6, name7, name8, name9, name10, name11, name12};
        String[] savedFlags = saved == null ? new String[0] : saved.split(",");
        for (int i = 0; i < 12; i++) {
            keys[i] = givenKeys[i];
            names[i] = givenNames[i];
            // savedFlags[0] is the section name, so permission i reads savedFlags[i + 1]. With
            // "tax,1,2,2", permission 0 gets "1", permissions 1 and 2 get "2", and permissions 3
            // to 11 fall back to "2" once the string runs out. Any value other than "1" counts as
            // "2".
            flags[i] = savedFlags.length > i + 1 && savedFlags[i + 1].trim().equals("1") ? "1" : "2";
        }
        save();
    }

    public String getTitle() { return title; }

    /** Number of permissions in this row: the non-empty keys come first. */
    public int getCount() {
        int count = 0;
        // Every key must be non-null. The count stops at the first empty key, so a non-empty key
        // after an empty one is never shown or saved.
        while (count < 12 && !keys[count].isEmpty()) {
            count++;
        }
        return count;
    }

    public String getName(int index) { return names[index]; }

    public boolean isAllowed(int index) { return flags[index].equals("1"); }

    public void setAllowed(int index, boolean allowed) {
        flags[index] = allowed ? "1" : "2";
        save();
    }

    private void save() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < getCount(); i++) {
            if (value.length() > 0) {
                value.append(",");
            }
            // Keeps the key up to and including its last underscore, then appends the flag: key
            // "7_2" with flag "1" becomes "7_1". A key with no underscore keeps nothing, so only
            // the flag is written.
            value.append(keys[i], 0, keys[i].lastIndexOf('_') + 1).append(flags[i]);
        }
        String section = title.toLowerCase();
        // Only these two titles are made singular: "Rooms" saves under "room_per" and "Members"
        // under "member_per", while "Slider" saves under "slider_per".
        if (section.equals("members") || section.equals("rooms")) {
            section = section.substring(0, section.length() - 1);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("add_permission", Context.MODE_PRIVATE).edit();
        editor.putString(section + "_per", value.toString());
        // apply writes in the background. Each save replaces the section's whole string, so the
        // last call wins.
        editor.apply();
    }
}
