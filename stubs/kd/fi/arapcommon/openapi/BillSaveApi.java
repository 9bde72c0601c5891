// Stand-in of the platform's bill save open API: runs the subclass's bizCheck on the request's bill,
// answers its message as a failure, or stores the bill (with the defaults bizCheck wrote) under a new id.
package kd.fi.arapcommon.openapi;

import java.util.Arrays;
import java.util.LinkedHashMap;

import kd.bos.exception.KDBizException;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.standin.Store;

public abstract class BillSaveApi {
    private final boolean isAr;

    protected BillSaveApi(boolean isAr) {
        this.isAr = isAr;
    }

    public CustomApiResult<LinkedHashMap<String, Object>> save(LinkedHashMap<String, Object> bill) {
        String message = bizCheck(bill);
        if (message != null) {
            return CustomApiResult.fail("400", message);
        }
        bill.put("id", Store.insert(isAr ? "ar_busbill" : "ap_busbill", bill));
        return CustomApiResult.success(bill);
    }

    protected abstract String bizCheck(LinkedHashMap<String, Object> data);

    protected void checkNull(Object value, String name) {
        if (isEmpty(value)) {
            throw new KDBizException(String.format("%s不能为空", name));
        }
    }

    protected void checkEntryNull(Object value, String name, int row) {
        if (isEmpty(value)) {
            throw new KDBizException(String.format("分录第%d行：%s不能为空", row, name));
        }
    }

    /** Whether the bill type, given by its number or id, requires the entry field (its requiredfields in bos_billtype). */
    protected boolean isMaterial(Object billtype, String field) {
        return Store.rows("bos_billtype").stream()
                .filter(type -> String.valueOf(billtype).equals(String.valueOf(type.get("number"))) || String.valueOf(billtype).equals(String.valueOf(type.get("id"))))
                .findFirst().map(type -> Arrays.asList(String.valueOf(type.get("requiredfields")).split(",")).contains(field)).orElse(false);
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
