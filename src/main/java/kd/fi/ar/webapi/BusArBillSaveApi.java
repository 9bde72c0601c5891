/*
 * Checks and fills in a bill save request through the bizCheck override of BillSaveApi. It
 * requires the header fields, then walks every map in "entry". For each row it requires e_material
 * or e_expenseitem depending on the isMaterial results for the bill type, then the quantity. Rows
 * that are not gifts also need a tax-inclusive or plain unit price. Missing isincludetax,
 * e_ispresent and isperiod flags are written back as Boolean.FALSE into the same maps. A
 * KDBizException raised during the checks stops them; it is logged and its message is returned,
 * and null is returned when nothing threw.
 */
package kd.fi.ar.webapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.arapcommon.openapi.BillSaveApi;

public class BusArBillSaveApi extends BillSaveApi {

    private static final Log LOG = LogFactory.getLog(BusArBillSaveApi.class);

    public BusArBillSaveApi() {
        super(true);
    }

    protected String bizCheck(LinkedHashMap<String, Object> data) {
        // 校验业务参数
        String message = null;
        try {
            checkNull(data.get("billtype"), ResManager.loadKDString("单据类型", "BusArBillSaveApi_0", "fi-ar-webapi"));
            checkNull(data.get("asstact"), ResManager.loadKDString("往来户", "BusArBillSaveApi_1", "fi-ar-webapi"));
            checkNull(data.get("paymode"), ResManager.loadKDString("付款方式", "BusArBillSaveApi_2", "fi-ar-webapi"));
            checkNull(data.get("payproperty"), ResManager.loadKDString("款项性质", "BusArBillSaveApi_3", "fi-ar-webapi"));

            boolean isMaterial = isMaterial(data.get("billtype"), "e_material");
            boolean isExpenseitem = isMaterial(data.get("billtype"), "e_expenseitem");
            // The flag is read before its default is written, so a missing isincludetax means
            // e_unitprice is the price that gets checked; a value that is not a Boolean would
            // throw ClassCastException, which the catch below does not cover.
            boolean includetax = data.get("isincludetax") != null ? (Boolean)data.get("isincludetax") : false;

            if(!data.containsKey("isincludetax")){
                data.put("isincludetax",Boolean.FALSE);
            }
            // Assumes "entry" is present and is a list. The index is one-based, so the first row
            // is passed to checkEntryNull as 1.
            ArrayList<LinkedHashMap<String, Object>> entries = (ArrayList) data.get("entry");
            for (int i=0 ;i< entries.size(); i++) {
                LinkedHashMap<String, Object> entry = entries.get(i);
                int index = i+1;
                if (isMaterial) {
                    checkEntryNull(entry.get("e_material"), ResManager.loadKDString("物料", "BusArBillSaveApi_4", "fi-ar-webapi"), index);
                }
                if (isExpenseitem) {
                    checkEntryNull(entry.get("e_expenseitem"), ResManager.loadKDString("费用项目", "BusArBillSaveApi_5", "fi-ar-webapi"), index);
                }
                checkEntryNull(entry.get("e_quantity"), ResManager.loadKDString("数量", "BusArBillSaveApi_6", "fi-ar-webapi"), index);
                // 是否赠品
                boolean ispresent = entry.get("e_ispresent") != null ? (Boolean)entry.get("e_ispresent") : false;

                if(!entry.containsKey("e_ispresent")){
                    entry.put("e_ispresent",Boolean.FALSE);
                }
                // 若单据行不为赠品，校验单价
                if (!ispresent) {
                    if (includetax) { // 是否含税
                        checkEntryNull(entry.get("e_taxunitprice"), ResManager.loadKDString("含税单价", "BusArBillSaveApi_7", "fi-ar-webapi"), index);
                    } else {
                        checkEntryNull(entry.get("e_unitprice"), ResManager.loadKDString("单价", "BusArBillSaveApi_8", "fi-ar-webapi"), index);
                    }
                }
            }
            // 执行参数不传时，自定义放值
            if(!data.containsKey("isperiod")){
                data.put("isperiod",Boolean.FALSE);
            }
        } catch (KDBizException e) {
            LOG.error(e);
            message = e.getMessage();
        }
        return message;
    }

}
