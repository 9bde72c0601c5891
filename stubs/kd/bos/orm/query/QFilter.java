// Stand-in of the platform's query filter: a property, an operator (in, =, <) and a value, with
// further conditions joined by and; the stand-in store evaluates it on each row.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        // Only in, = and < are accepted here, and any other operator throws, while the platform's
        // QFilter also takes operators such as > and like.
        if (!Set.of("in", "=", "<").contains(cp)) {
            throw new UnsupportedOperationException("operator " + cp);
        }
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(Map<String, Object> row) {
        Object actual = row.get(property);
        boolean passes = "in".equals(cp) ? ((Collection<?>) value).stream().anyMatch(v -> matches(actual, v)) : matches(actual, value);
        return passes && ands.stream().allMatch(filter -> filter.test(row));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean matches(Object actual, Object expected) {
        if (actual == null || expected == null) {
            return false;
        }
        int order = actual instanceof Number && expected instanceof Number
                ? new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString()))
                : ((Comparable) actual).compareTo(expected);
        return "<".equals(cp) ? order < 0 : order == 0;
    }
}
