// Stand-in of the platform's business data service: loads one record of the stand-in store by id.
package kd.bos.servicehelper;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.standin.Store;

public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        return Store.rows(entityName).stream().filter(row -> Objects.equals(row.get("id"), pk)).findFirst()
                .map(DynamicObject::new)
                .orElseThrow(() -> new KDBizException(entityName + " has no record with id " + pk));
    }
}
