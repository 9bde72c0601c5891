// Stand-in of the platform's query service: the rows of an entity in the stand-in store that pass
// every filter, projected to the selected properties ("x as y" renames).
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Field;
import kd.bos.algo.RowMeta;
import kd.bos.orm.query.QFilter;
import kd.bos.standin.Store;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        String[][] columns = Arrays.stream(selectFields.split(",")).map(c -> c.trim().split("\\s+as\\s+")).toArray(String[][]::new);
        // the store's rows carry their own value types, so the fields are left untyped
        Field[] fields = Arrays.stream(columns).map(c -> new Field(c[c.length - 1], null)).toArray(Field[]::new);
        List<Object[]> rows = Store.rows(entityName).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .map(row -> Arrays.stream(columns).map(c -> row.get(c[0])).toArray())
                .collect(Collectors.toList());
        return new DataSet(new RowMeta(fields), rows);
    }
}
