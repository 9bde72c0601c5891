// Stand-in of the platform's DynamicObject: one stored record read by property name.
package kd.bos.dataentity.entity;

import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values;

    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String property) {
        Object value = values.get(property);
        return value == null ? null : value.toString();
    }
}
