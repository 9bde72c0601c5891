// Part of the platform stand-in: the in-memory store behind the query and data services, filled
// from a JSON data file (entity name -> rows; a row maps each property path to its value, a bill
// with entry lines is one row per line). Whole numbers read as Long, decimals as BigDecimal and
// yyyy-MM-dd texts as dates in the JVM's zone.
package kd.bos.standin;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature;

public final class Store {
    public static final ObjectMapper JSON = new ObjectMapper()
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, DeserializationFeature.USE_LONG_FOR_INTS)
            .configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false)
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd")).setTimeZone(TimeZone.getDefault());
    private static final Map<String, List<Map<String, Object>>> ENTITIES = new HashMap<>();

    private Store() {
    }

    /** Replaces the whole content with the entities of the JSON data, and returns the data; keys that hold no array are skipped. */
    public static JsonNode load(String json) throws IOException {
        ENTITIES.clear();
        JsonNode data = JSON.readTree(json);
        for (Map.Entry<String, JsonNode> entity : data.properties()) {
            for (JsonNode node : entity.getValue().isArray() ? entity.getValue() : JSON.createArrayNode()) {
                Map<String, Object> row = new LinkedHashMap<>();
                node.properties().forEach(property -> row.put(property.getKey(), value(property.getValue())));
                rows(entity.getKey()).add(row);
            }
        }
        return data;
    }

    public static List<Map<String, Object>> rows(String entityName) {
        return ENTITIES.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    /** Stores a bill with a new id, one row per entry line (lists become "list.field" columns), and returns the id. */
    @SuppressWarnings("unchecked")
    public static long insert(String entityName, Map<String, Object> bill) {
        List<Map<String, Object>> rows = rows(entityName);
        long id = rows.stream().map(row -> row.get("id")).filter(Number.class::isInstance)
                .mapToLong(value -> ((Number) value).longValue()).max().orElse(0) + 1;
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("id", id);
        List<Map<String, Object>> lines = new ArrayList<>();
        bill.forEach((key, value) -> {
            if (value instanceof List) {
                for (Map<String, Object> line : (List<Map<String, Object>>) value) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    line.forEach((field, fieldValue) -> row.put(key + "." + field, fieldValue));
                    lines.add(row);
                }
            } else {
                header.put(key, value);
            }
        });
        if (lines.isEmpty()) {
            lines.add(new LinkedHashMap<>());
        }
        lines.forEach(line -> line.putAll(header));
        rows.addAll(lines);
        return id;
    }

    private static Object value(JsonNode node) {
        if (node.isIntegralNumber()) {
            return node.longValue();
        }
        if (node.isNumber()) {
            return node.decimalValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        String text = node.isNull() ? null : node.asText();
        try {
            return text != null && text.matches("\\d{4}-\\d{2}-\\d{2}") ? new SimpleDateFormat("yyyy-MM-dd").parse(text) : text;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
