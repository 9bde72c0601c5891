// Stand-in of the platform's DataSet: rows held in memory with a cursor, joined on several key pairs
// (inner or LEFT), projected with select, and grouped with sums over BigDecimal.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataSet implements AutoCloseable {
    private final RowMeta rowMeta;
    private final List<Object[]> rows;
    private int cursor;

    public DataSet(RowMeta rowMeta, List<Object[]> rows) {
        this.rowMeta = rowMeta;
        this.rows = rows;
    }

    public boolean hasNext() {
        return cursor < rows.size();
    }

    public Row next() {
        return new Row(rowMeta, rows.get(cursor++));
    }

    public DataSet copy() {
        return new DataSet(rowMeta, rows);
    }

    public JoinDataSet join(DataSet right) {
        return join(right, JoinType.INNER);
    }

    public JoinDataSet join(DataSet right, JoinType joinType) {
        return new JoinDataSet(this, right, joinType);
    }

    public GroupbyDataSet groupBy(String[] groupFields) {
        return new GroupbyDataSet(this, groupFields);
    }

    /**
     * close does nothing in this stub, whereas the platform's DataSet releases its underlying
     * resources when closed.
     */
    @Override
    public void close() {
    }

    private Field field(String name) {
        return rowMeta.getFields()[rowMeta.getFieldIndex(name)];
    }

    public static class JoinDataSet {
        private final DataSet left;
        private final DataSet right;
        private final JoinType joinType;
        private final List<String[]> keys = new ArrayList<>();
        private String[] leftFields;
        private String[] rightFields;

        JoinDataSet(DataSet left, DataSet right, JoinType joinType) {
            this.left = left;
            this.right = right;
            this.joinType = joinType;
        }

        public JoinDataSet on(String leftField, String rightField) {
            keys.add(new String[]{leftField, rightField});
            return this;
        }

        public JoinDataSet select(String[] leftFields, String[] rightFields) {
            this.leftFields = leftFields;
            this.rightFields = rightFields;
            return this;
        }

        public DataSet finish() {
            List<Field> fields = new ArrayList<>();
            Arrays.stream(leftFields).forEach(name -> fields.add(left.field(name)));
            Arrays.stream(rightFields).forEach(name -> fields.add(right.field(name)));
            List<Object[]> result = new ArrayList<>();
            for (Object[] l : left.rows) {
                boolean matched = false;
                for (Object[] r : right.rows) {
                    if (keys.stream().allMatch(k -> matches(l[left.rowMeta.getFieldIndex(k[0])], r[right.rowMeta.getFieldIndex(k[1])]))) {
                        matched = true;
                        result.add(project(l, r));
                    }
                }
                if (!matched && joinType == JoinType.LEFT) {
                    result.add(project(l, null));
                }
            }
            return new DataSet(new RowMeta(fields.toArray(new Field[0])), result);
        }

        private static boolean matches(Object leftValue, Object rightValue) {
            return leftValue != null && Objects.equals(leftValue, rightValue);
        }

        private Object[] project(Object[] l, Object[] r) {
            Object[] values = new Object[leftFields.length + rightFields.length];
            for (int i = 0; i < leftFields.length; i++) {
                values[i] = l[left.rowMeta.getFieldIndex(leftFields[i])];
            }
            for (int i = 0; r != null && i < rightFields.length; i++) {
                values[leftFields.length + i] = r[right.rowMeta.getFieldIndex(rightFields[i])];
            }
            return values;
        }
    }

    public static class GroupbyDataSet {
        private final DataSet source;
        private final String[] groupFields;
        private final List<String[]> sums = new ArrayList<>();

        GroupbyDataSet(DataSet source, String[] groupFields) {
            this.source = source;
            this.groupFields = groupFields;
        }

        public GroupbyDataSet sum(String field, String alias) {
            sums.add(new String[]{field, alias});
            return this;
        }

        public DataSet finish() {
            Map<List<Object>, Object[]> groups = new LinkedHashMap<>();
            for (Object[] row : source.rows) {
                List<Object> key = new ArrayList<>();
                for (String name : groupFields) {
                    key.add(row[source.rowMeta.getFieldIndex(name)]);
                }
                Object[] values = groups.computeIfAbsent(key, k -> Arrays.copyOf(k.toArray(), groupFields.length + sums.size()));
                for (int i = 0; i < sums.size(); i++) {
                    BigDecimal value = Row.toBigDecimal(row[source.rowMeta.getFieldIndex(sums.get(i)[0])]);
                    Object total = values[groupFields.length + i];
                    // like SQL's SUM, nulls are skipped and a group of nulls sums to null
                    values[groupFields.length + i] = total == null ? value : value == null ? total : ((BigDecimal) total).add(value);
                }
            }
            List<Field> fields = new ArrayList<>();
            Arrays.stream(groupFields).forEach(name -> fields.add(source.field(name)));
            sums.forEach(sum -> fields.add(new Field(sum[1], DataType.BigDecimalType)));
            return new DataSet(new RowMeta(fields.toArray(new Field[0])), new ArrayList<>(groups.values()));
        }
    }
}
