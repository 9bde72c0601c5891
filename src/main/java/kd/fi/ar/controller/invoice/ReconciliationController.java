/*
 * Serves two OpenAPI POST endpoints for enterprise reconciliation. The first returns, for each
 * requested sales order, the total of its status-C receivable invoices, the total of its status-D
 * cash receipts and their difference up to an end date, plus one entry per invoice. The second
 * returns the current user and organization details. The reconciliation path builds an in-memory
 * (billno, orgid) dataset, joins it with sales orders, left-joins invoices and grouped receipts,
 * and writes the rows into result DTOs created beforehand. Both endpoints catch any exception, log
 * it and return failure code "999".
 */
package kd.fi.ar.controller.invoice;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ar.controller.invoice.dto.OrgAndUser;
import kd.fi.ar.controller.invoice.dto.ReconciliationInputParam;
import kd.fi.ar.controller.invoice.dto.ReconciliationInvoice;
import kd.fi.ar.controller.invoice.dto.ReconciliationResult;
import kd.fi.ar.controller.invoice.dto.ReconciliationRowResult;

import org.joda.time.DateTime;

@ApiController(value = "ReconciliationController", desc = "企业对账收款信息API")
public class ReconciliationController {

    private static final Log logger = LogFactory.getLog(ReconciliationController.class);

    /**
     * Each requested order number gets a result row before any query runs, so an order with no
     * matching sales order still comes back with only its billno set. A null parameter list throws
     * inside the try block and is returned as a failure.
     */
    @ApiPostMapping(value = "/reconciliation",
            desc = "企业对账信息API(查询出纳的收款金额、应收的开票金额等信息)")
    public CustomApiResult<ReconciliationResult> reconciliation(@ApiParam(value = "endDate", required = true) Date endDate,
                                                                @ApiParam("reconciliationInputParams") List<ReconciliationInputParam> reconciliationInputParams) {
        logger.info("---ReconciliationController.reconciliation.param: endDate:{},saleOrderNumbers:{} ", endDate, reconciliationInputParams);
        try {
            // This caller-supplied dataset is later joined on billno, so each sales order is
            // paired with the org id the caller sent. That org id then has to match the invoice
            // org and the receipt settlement org.
            DataSet smSaleOrderInputDataSet = getSmSaleOrderInputDataSet(reconciliationInputParams);
            List<String> saleOrderNumbers = reconciliationInputParams.stream().map(ReconciliationInputParam::getBillno).collect(Collectors.toList());

            ReconciliationResult reconciliationResult = new ReconciliationResult();
            // 初始化返回订单号
            List<ReconciliationRowResult> result = saleOrderNumbers.stream().map(orderNumber -> {
                ReconciliationRowResult reconciliationRowResult = new ReconciliationRowResult();
                reconciliationRowResult.setBillno(orderNumber);
                return reconciliationRowResult;
            }).collect(Collectors.toList());
            reconciliationResult.setReconciliationRowResultList(result);

            // 获取下一天的零时
            Date date = new DateTime(endDate).withMillisOfDay(0).plusDays(1).toDate();

            // Before this line, endDate is moved to midnight at the start of the following day, so
            // the strict "<" filters below take in the whole end date. For example, an endDate at
            // 14:30 on some day becomes 00:00 on the next day.
            QFilter saleOrderFilter = new QFilter("billno", "in", saleOrderNumbers);

            // Keeps only invoice lines whose core bill is a sales order in the request. The
            // invoice must have status C and a header business date before the cutoff. The receipt
            // filter below uses the entry-level business date instead of a header date.
            QFilter arInvoiceFilter = new QFilter("entry.e_corebillno", "in", saleOrderNumbers)
                    .and("entry.e_corebilltype", "=", "sm_salorder")
                    .and("billstatus", "=", "C")
                    .and("bizdate", "<", date);

            QFilter casRecFilter = new QFilter("entry.e_corebillno", "in", saleOrderNumbers)
                    .and("billstatus", "=", "D")
                    .and("entry.entrybizdate", "<", date);

            // 销售订单
            try (DataSet saleOrderDataSet = QueryServiceHelper.queryDataSet("reconciliation_sm_salorder", "sm_salorder", "billno,customer.id", saleOrderFilter.toArray(), "")
                    // 关联对账用户
                    .join(smSaleOrderInputDataSet).on("billno", "billno")
                    .select(new String[]{"billno", "customer.id"}, new String[]{"orgid"})
                    .finish()) {
                // 发票
                try (DataSet arInvoiceDataSet = QueryServiceHelper.queryDataSet("reconciliation_ar_invoice", "ar_invoice", "entry.e_corebillno,entry.e_recamount,asstact.id,invoiceno,bizdate,org", arInvoiceFilter.toArray(), "")) {
                    // 收款单，按源单号和结算组织汇总
                    try (DataSet casRecDataSet = QueryServiceHelper.queryDataSet("reconciliation_cas_recbill", "cas_recbill", "entry.e_corebillno as cas_rec_source_bill_no,entry.e_receivableamt,entry.e_settleorg", casRecFilter.toArray(), "")
                            .groupBy(new String[]{"cas_rec_source_bill_no", "entry.e_settleorg"}).sum("entry.e_receivableamt", "e_receivableamt").finish()) {

                        // 获取开票信息
                        try (DataSet arInvoiceDetailDataSet = saleOrderDataSet.join(arInvoiceDataSet, JoinType.LEFT)
                                .on("customer.id", "asstact.id").on("billno", "entry.e_corebillno").on("orgid", "org")
                                .select(new String[]{"billno", "orgid"}, new String[]{"entry.e_recamount", "invoiceno", "bizdate"})
                                .finish()
                                .groupBy(new String[]{"billno", "invoiceno", "bizdate", "orgid"}).sum("entry.e_recamount", "e_recamount")
                                .finish()) {

                            // 本表用于封装返回的数据
                            try (DataSet finalDataSet = arInvoiceDetailDataSet.copy().groupBy(new String[]{"billno", "orgid"}).sum("e_recamount", "e_recamount").finish()
                                    // 关联收款单
                                    .join(casRecDataSet, JoinType.LEFT)
                                    .on("billno", "cas_rec_source_bill_no").on("orgid", "entry.e_settleorg")
                                    .select(new String[]{"billno", "e_recamount"}, new String[]{"e_receivableamt"})
                                    .finish()) {
                                // finalDataSet has one row per (billno, orgid): invoice amounts
                                // summed over all invoices, then left-joined with receipts summed
                                // per source bill and settlement org. copy() was taken so that
                                // arInvoiceDetailDataSet can still be iterated below for the
                                // invoice list.
                                while (finalDataSet.hasNext()) {
                                    Row row = finalDataSet.next();
                                    String billno = row.getString("billno");
                                    // A match always exists, because every billno here passed the
                                    // sales-order filter built from saleOrderNumbers. If an order
                                    // number was sent twice, only the first DTO is filled. If one
                                    // order yields several org rows, later rows overwrite earlier
                                    // ones.
                                    ReconciliationRowResult dto = result.stream().filter(r -> r.getBillno().equals(billno)).findFirst().get();
                                    dto.setInvoiceAmount(row.getBigDecimal("e_recamount"));
                                    // The left joins leave either amount null when an order has no
                                    // invoice or no receipt.
                                    dto.setReceivedAmount(row.getBigDecimal("e_receivableamt"));
                                    // 无开票或无收款时按零计算
                                    BigDecimal invoiceAmount = dto.getInvoiceAmount() == null ? BigDecimal.ZERO : dto.getInvoiceAmount();
                                    BigDecimal receivedAmount = dto.getReceivedAmount() == null ? BigDecimal.ZERO : dto.getReceivedAmount();
                                    // For example, invoices totalling 1000 with no receipt give a
                                    // null received amount, treated as 0, so the unreceived amount
                                    // is 1000 - 0 = 1000.
                                    dto.setInvoiceUnReceivedAmount(invoiceAmount.subtract(receivedAmount));
                                }
                                // 装配发票细节
                                while (arInvoiceDetailDataSet.hasNext()) {
                                    // Rows are grouped by billno, invoice number, business date
                                    // and org, so each entry carries the invoice lines' receivable
                                    // amounts summed for that order.
                                    Row row = arInvoiceDetailDataSet.next();
                                    // 左关联未匹配到发票的订单不列发票
                                    if (row.getDate("bizdate") == null) {
                                        continue;
                                    }
                                    ReconciliationInvoice reconciliationInvoice = new ReconciliationInvoice();
                                    reconciliationInvoice.setBillno(row.getString("billno"));
                                    reconciliationInvoice.setBizdate(row.getDate("bizdate"));
                                    reconciliationInvoice.setInvoiceAmount(row.getBigDecimal("e_recamount"));
                                    reconciliationInvoice.setInvoiceNumber(row.getString("invoiceno"));
                                    reconciliationResult.getInvoices().add(reconciliationInvoice);
                                }

                            }
                        }
                    }
                }

            }
            // Orders that matched nothing keep null invoice, received and unreceived amounts,
            // because only rows present in finalDataSet are filled.
            return CustomApiResult.success(reconciliationResult);

        } catch (Exception e) {
            logger.error("企业对账信息API查询失败", e);
            // The failure message is the exception class name joined to its message by a colon.
            return CustomApiResult.fail("999", e.getClass().getName() + ":" + e.getMessage());
        }
    }

    /**
     * Builds a two-column in-memory dataset with one row per input parameter, in input order. A
     * null orgid is carried through as-is.
     */
    private static DataSet getSmSaleOrderInputDataSet(List<ReconciliationInputParam> reconciliationInputParams) {
        // 用于关联的对账用户的数据
        DataSetBuilder dataSetBuilder = Algo.create("sm_salorder_ext_param")
                .createDataSetBuilder(new RowMeta(new Field[]{new Field("billno", DataType.StringType),
                        new Field("orgid", DataType.LongType)}));
        for (ReconciliationInputParam param : reconciliationInputParams) {
            dataSetBuilder.append(new Object[]{param.getBillno(), param.getOrgid()});
        }
        return dataSetBuilder.build();
    }


    /**
     * Reads the user id, user name and org id from the current request context. The phone number
     * and organization fields are loaded as business objects by id.
     */
    @ApiPostMapping(value = "/org_and_user", desc = "企业对账信息API(查询组织、及用户的相关信息)")
    public CustomApiResult<OrgAndUser> orgAndUser() {
        try {
            long currUserId = RequestContext.get().getCurrUserId();
            OrgAndUser orgAndUser = new OrgAndUser();
            orgAndUser.setUserId(currUserId);
            orgAndUser.setUserName(RequestContext.get().getUserName());
            // 手机号需另外获取
            orgAndUser.setUserPhone(BusinessDataServiceHelper.loadSingle(currUserId, "bos_user").getString("phone"));

            long orgId = RequestContext.get().getOrgId();
            // An org id of 0 means the context has no organization. The org fields are then set to
            // empty strings and the org id is not set.
            if (orgId != 0) {
                orgAndUser.setOrgId(orgId);
                DynamicObject bosOrg = BusinessDataServiceHelper.loadSingle(orgId, "bos_org");
                orgAndUser.setOrgAddress(bosOrg.getString("faddress"));
                orgAndUser.setOrgPostcode(bosOrg.getString("postcode"));
                orgAndUser.setOrgNumber(bosOrg.getString("number"));
                orgAndUser.setOrgFirmname(bosOrg.getString("ffirmname"));
                orgAndUser.setOrgName(bosOrg.getString("name"));
            } else {
                // 默认值
                orgAndUser.setOrgAddress("");
                orgAndUser.setOrgPostcode("");
                orgAndUser.setOrgNumber("");
                orgAndUser.setOrgFirmname("");
                orgAndUser.setOrgName("");
            }

            return CustomApiResult.success(orgAndUser);
        } catch (Exception e) {
            logger.error("企业对账信息API(查询组织、及用户的相关信息)查询失败", e);
            return CustomApiResult.fail("999", e.getClass().getName() + ":" + e.getMessage());
        }
    }

}
