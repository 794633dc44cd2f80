/* Backend stand-in: the tables it holds in memory, rows of named string values with generated ids. */
package stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** Empties every table, so each test starts from nothing stored. */
    public void clear() {
        tables.clear();
        lastIds.clear();
    }

    /** The table's rows, in insertion order (created empty on first use). */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Stores a copy of the row under a new "id" and returns the stored row. */
    public Map<String, String> insert(String table, Map<String, String> values) {
        int id = lastIds.merge(table, 1, Integer::sum);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        row.putAll(values);
        row.put("id", String.valueOf(id));
        table(table).add(row);
        return row;
    }

    public List<Map<String, String>> select(String table, Predicate<Map<String, String>> where) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, String> first(String table, Predicate<Map<String, String>> where) {
        List<Map<String, String>> rows = select(table, where);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int delete(String table, Predicate<Map<String, String>> where) {
        int before = table(table).size();
        table(table).removeIf(where);
        return before - table(table).size();
    }

    /** Rows whose column equals the value. */
    public static Predicate<Map<String, String>> eq(String column, String value) {
        return row -> value != null && value.equals(row.get(column));
    }
}
