/*
 * Tests BusArBillSaveApi.save on bills built as JSON maps. A valid bill is stored in ar_busbill
 * with its defaults filled in, while a bill with a missing header field is answered with a message
 * and nothing is stored. Row checks follow the bill type and the isincludetax flag. Before each
 * test, two bill types are loaded, and each names in requiredfields the row field its bills need.
 */
package kd.fi.ar.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.standin.Store;

public class BusArBillSaveApiTest {

    @Before
    public void loadBillTypes() throws Exception {
        Store.load("{\"bos_billtype\": [{\"id\": 31, \"number\": \"material\", \"requiredfields\": \"e_material\"}, "
                + "{\"id\": 32, \"number\": \"expense\", \"requiredfields\": \"e_expenseitem\"}]}");
    }

    /** Saves a bill of the type with the header fields (isincludetax added when given) and the entry rows. */
    @SuppressWarnings("unchecked")
    private static CustomApiResult<LinkedHashMap<String, Object>> save(String billtype, String isincludetax, String... rows) throws Exception {
        // isincludetax goes in unquoted, so "true" and "false" become JSON booleans, and null
        // leaves the key out.
        String header = "{\"billtype\": \"" + billtype + "\", \"asstact\": \"CUS-1\", \"paymode\": \"CREDIT\", \"payproperty\": \"1001\""
                + (isincludetax == null ? "" : ", \"isincludetax\": " + isincludetax);
        return new BusArBillSaveApi().save(Store.JSON.readValue(header + ", \"entry\": [" + String.join(",", rows) + "]}", LinkedHashMap.class));
    }

    @Test
    public void saveStoresTheBillWithItsDefaults() throws Exception {
        CustomApiResult<LinkedHashMap<String, Object>> result = save("material", null, "{\"e_material\": \"M1\", \"e_quantity\": 2, \"e_unitprice\": 5.00}");

        assertTrue(result.getMessage(), result.isStatus());
        LinkedHashMap<String, Object> bill = result.getData();
        assertEquals(1L, bill.get("id"));
        // With neither isincludetax nor isperiod in the request, both are expected back as false,
        // and the first saved bill as id 1.
        assertEquals(List.of(false, false), List.of(bill.get("isincludetax"), bill.get("isperiod")));
        // The stored row is flat, with the entry's material under entry.e_material, and
        // e_ispresent defaults to false.
        Map<String, Object> stored = Store.rows("ar_busbill").get(0);
        assertEquals(List.of(1L, "CUS-1", "M1", false, false), List.of(stored.get("id"), stored.get("asstact"), stored.get("entry.e_material"),
                stored.get("entry.e_ispresent"), stored.get("isperiod")));
    }

    @Test
    public void missingHeaderFieldIsAnsweredAndNothingIsSaved() throws Exception {
        // Built by hand because the save helper always adds asstact, and this bill must lack it.
        LinkedHashMap<String, Object> bill = Store.JSON.readValue("{\"billtype\": \"material\", \"paymode\": \"CREDIT\", \"payproperty\": \"1001\", "
                + "\"entry\": []}", LinkedHashMap.class);

        CustomApiResult<LinkedHashMap<String, Object>> result = new BusArBillSaveApi().save(bill);

        // The message reports that asstact is empty, and no row may reach ar_busbill.
        assertEquals("往来户不能为空", result.getMessage());
        assertTrue(Store.rows("ar_busbill").isEmpty());
    }

    @Test
    public void billTypeChoosesWhetherMaterialOrExpenseItemIsRequiredPerRow() throws Exception {
        String expenseRow = "{\"e_expenseitem\": \"E1\", \"e_quantity\": 1, \"e_unitprice\": 5}";
        String materialRow = "{\"e_material\": \"M1\", \"e_quantity\": 1, \"e_unitprice\": 5}";

        // Row 1 passes, but row 2 lacks the field its bill type requires, so the message names row
        // 2, which shows that rows are counted from 1.
        assertEquals("分录第2行：物料不能为空", save("material", null, materialRow, expenseRow).getMessage());
        assertEquals("分录第2行：费用项目不能为空", save("expense", null, expenseRow, materialRow).getMessage());
    }

    @Test
    public void giftRowsNeedNoPriceAndIsincludetaxChoosesWhichPrice() throws Exception {
        // A gift row (e_ispresent true) saves without any price; a successful answer carries a
        // null message.
        assertNull(save("material", null, "{\"e_material\": \"M1\", \"e_quantity\": 1, \"e_ispresent\": true}").getMessage());
        // With isincludetax true, e_taxunitprice is required, so e_unitprice alone fails; with
        // false it is the other way round.
        assertEquals("分录第1行：含税单价不能为空",
                save("material", "true", "{\"e_material\": \"M1\", \"e_quantity\": 1, \"e_unitprice\": 5}").getMessage());
        assertEquals("分录第1行：单价不能为空",
                save("material", "false", "{\"e_material\": \"M1\", \"e_quantity\": 1, \"e_taxunitprice\": 5}").getMessage());
    }
}
