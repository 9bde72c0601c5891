/*
 * Tests ReconciliationController against data loaded into Store. The reconciliation tests load
 * sales orders SO-1 and SO-2 with invoice and receipt rows and reconcile both. They then check
 * each order's invoiced, received and unreceived sums and the merged invoice list. One test goes
 * through ApiRunner.call so that the runner's required-parameter check runs, and the orgAndUser
 * tests sign in through ApiRunner.setContext before calling the controller directly.
 */
package kd.fi.ar.controller.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.standin.ApiRunner;
import kd.bos.standin.Store;
import kd.fi.ar.controller.invoice.dto.OrgAndUser;
import kd.fi.ar.controller.invoice.dto.ReconciliationInputParam;
import kd.fi.ar.controller.invoice.dto.ReconciliationInvoice;
import kd.fi.ar.controller.invoice.dto.ReconciliationResult;
import kd.fi.ar.controller.invoice.dto.ReconciliationRowResult;

public class ReconciliationControllerTest {

    private final ReconciliationController controller = new ReconciliationController();

    /**
     * Builds one invoice row as flat JSON whose keys are the full dotted property names, because
     * QueryServiceHelper reads each selected property straight from the row map by that name; the
     * amount goes in unquoted so it stays a JSON number, and the core bill type is always
     * sm_salorder.
     */
    private static String invoice(String order, String number, String status, String date, long org, long customer, String amount) {
        return String.format("{\"entry.e_corebillno\": \"%s\", \"invoiceno\": \"%s\", \"billstatus\": \"%s\", \"bizdate\": \"%s\", \"org\": %d, "
                + "\"asstact.id\": %d, \"entry.e_corebilltype\": \"sm_salorder\", \"entry.e_recamount\": %s}", order, number, status, date, org, customer, amount);
    }

    /**
     * Receipt rows carry no customer or invoice number; their org sits in entry.e_settleorg and
     * their date in entry.entrybizdate.
     */
    private static String receipt(String order, String status, String date, long settleOrg, String amount) {
        return String.format("{\"entry.e_corebillno\": \"%s\", \"billstatus\": \"%s\", \"entry.entrybizdate\": \"%s\", \"entry.e_settleorg\": %d, "
                + "\"entry.e_receivableamt\": %s}", order, status, date, settleOrg, amount);
    }

    /** Loads orders SO-1 (customer 501) and SO-2 (customer 502) with the invoices and receipts, and reconciles both for org 100 up to 2026-06-30. */
    private ReconciliationResult reconcile(List<String> invoices, List<String> receipts) throws Exception {
        // SO-1 belongs to customer 501 and SO-2 to 502, which is what lets the second test drop
        // INV-4, a row of customer 502 on order SO-1.
        Store.load("{\"sm_salorder\": [{\"billno\": \"SO-1\", \"customer.id\": 501}, {\"billno\": \"SO-2\", \"customer.id\": 502}], "
                + "\"ar_invoice\": [" + String.join(",", invoices) + "], \"cas_recbill\": [" + String.join(",", receipts) + "]}");
        List<ReconciliationInputParam> params = Arrays.stream(new String[]{"SO-1", "SO-2"}).map(billno -> {
            ReconciliationInputParam param = new ReconciliationInputParam();
            param.setBillno(billno);
            param.setOrgid(100L);
            return param;
        }).collect(Collectors.toList());
        // The end date is midnight of 2026-06-30 in the default time zone; rows dated that day
        // still count, as the second test shows.
        CustomApiResult<ReconciliationResult> result = controller.reconciliation(new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-30"), params);
        assertTrue(result.getMessage(), result.isStatus());
        return result.getData();
    }

    /**
     * assertEquals on BigDecimal uses equals, which also compares scale, so the expected strings
     * fix the scale: "0" needs a scale-0 zero back, and 300.0 would not match "300.00".
     */
    private static void assertAmounts(ReconciliationRowResult row, String invoiced, String received, String unreceived) {
        assertEquals(new BigDecimal(invoiced), row.getInvoiceAmount());
        assertEquals(new BigDecimal(received), row.getReceivedAmount());
        assertEquals(new BigDecimal(unreceived), row.getInvoiceUnReceivedAmount());
    }

    @Test
    public void reconciliationSumsInvoicesAndReceiptsPerOrder() throws Exception {
        // Two rows of the same invoice INV-1 (600.00 and 400.00) and one receipt of 700.00 should
        // give invoiced 1000.00, received 700.00 and unreceived 1000.00 minus 700.00 = 300.00.
        ReconciliationResult result = reconcile(
                List.of(invoice("SO-1", "INV-1", "C", "2026-06-10", 100, 501, "600.00"), invoice("SO-1", "INV-1", "C", "2026-06-10", 100, 501, "400.00")),
                List.of(receipt("SO-1", "D", "2026-06-20", 100, "700.00")));

        assertEquals("SO-1", result.getReconciliationRowResultList().get(0).getBillno());
        assertAmounts(result.getReconciliationRowResultList().get(0), "1000.00", "700.00", "300.00");
        // The invoice list is expected to merge rows by invoice number into one INV-1 entry
        // carrying the summed 1000.00.
        ReconciliationInvoice invoice = result.getInvoices().get(0);
        assertEquals("INV-1", invoice.getInvoiceNumber());
        assertEquals("SO-1", invoice.getBillno());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-10"), invoice.getBizdate());
        assertEquals(new BigDecimal("1000.00"), invoice.getInvoiceAmount());
    }

    @Test
    public void invoicesAndReceiptsOfOtherStatusLaterDateOtherCustomerOrOtherOrgAreLeftOut() throws Exception {
        // Only INV-1 and the 50.00 receipt should count; each other row breaks exactly one
        // condition: invoice status C, receipt status D, a date no later than the end date,
        // customer 501, or org 100.
        ReconciliationResult result = reconcile(
                List.of(invoice("SO-1", "INV-1", "C", "2026-06-30", 100, 501, "100.00"),
                        invoice("SO-1", "INV-2", "B", "2026-06-10", 100, 501, "1.00"),
                        invoice("SO-1", "INV-3", "C", "2026-07-01", 100, 501, "2.00"),
                        invoice("SO-1", "INV-4", "C", "2026-06-10", 100, 502, "4.00"),
                        invoice("SO-1", "INV-5", "C", "2026-06-10", 200, 501, "8.00")),
                List.of(receipt("SO-1", "D", "2026-06-30", 100, "50.00"),
                        receipt("SO-1", "C", "2026-06-10", 100, "1.00"),
                        receipt("SO-1", "D", "2026-07-01", 100, "2.00"),
                        receipt("SO-1", "D", "2026-06-10", 200, "4.00")));

        // The excluded amounts are distinct powers of two, so any one of them leaking into 100.00
        // or 50.00 would change the total in a way that shows which row it was.
        assertAmounts(result.getReconciliationRowResultList().get(0), "100.00", "50.00", "50.00");
        assertEquals(List.of("INV-1"), result.getInvoices().stream().filter(i -> "SO-1".equals(i.getBillno()))
                .map(ReconciliationInvoice::getInvoiceNumber).collect(Collectors.toList()));
    }

    @Test
    public void ordersWithoutInvoiceOrWithoutReceiptCountThemAsZero() throws Exception {
        ReconciliationResult result = reconcile(
                List.of(invoice("SO-1", "INV-1", "C", "2026-06-10", 100, 501, "100.00")),
                List.of(receipt("SO-2", "D", "2026-06-10", 100, "30.00")));

        // Rows are expected in the order of the parameters, SO-1 first, with a missing side
        // counted as a scale-0 zero.
        assertAmounts(result.getReconciliationRowResultList().get(0), "100.00", "0", "100.00");
        // Unreceived is not clamped at zero: 0 minus 30.00 gives -30.00.
        assertAmounts(result.getReconciliationRowResultList().get(1), "0", "30.00", "-30.00");
        assertEquals(List.of("INV-1"), result.getInvoices().stream().map(ReconciliationInvoice::getInvoiceNumber).collect(Collectors.toList()));
    }

    @Test
    public void reconciliationWithoutEndDateIsRefused() throws Exception {
        // ApiRunner.call checks the parameters marked required before it invokes the method, so
        // the request without endDate is refused with code 400 and the controller never runs.
        CustomApiResult<?> result = ApiRunner.call(ReconciliationController.class.getName() + "/reconciliation",
                "{\"reconciliationInputParams\": [{\"billno\": \"SO-1\", \"orgid\": 100}]}");

        assertFalse(result.isStatus());
        assertEquals("missing required parameter endDate", result.getMessage());
    }

    /**
     * Signs in the given user at the given org through RequestContext, then calls orgAndUser,
     * whose answer the tests compare with the loaded bos_user and bos_org records.
     */
    private CustomApiResult<OrgAndUser> orgAndUser(long userId, long orgId) throws Exception {
        Store.load("{\"bos_user\": [{\"id\": 7, \"name\": \"Li\", \"phone\": \"13900000007\"}], \"bos_org\": [{\"id\": 100, "
                + "\"number\": \"ORG-100\", \"name\": \"Sales\", \"ffirmname\": \"Trading Ltd\", \"faddress\": \"1 Road\", \"postcode\": \"200120\"}]}");
        ApiRunner.setContext(userId, orgId);
        return controller.orgAndUser();
    }

    @Test
    public void orgAndUserGivesTheSignedInUserAndCurrentOrg() throws Exception {
        OrgAndUser data = orgAndUser(7, 100).getData();

        assertEquals(List.of(7L, "Li", "13900000007"), List.of(data.getUserId(), data.getUserName(), data.getUserPhone()));
        assertEquals(List.of(100L, "ORG-100", "Sales", "Trading Ltd", "1 Road", "200120"), List.of(data.getOrgId(), data.getOrgNumber(),
                data.getOrgName(), data.getOrgFirmname(), data.getOrgAddress(), data.getOrgPostcode()));
    }

    @Test
    public void orgAndUserWithOrgZeroGivesEmptyOrgFields() throws Exception {
        // Org 0 has no bos_org record, yet the test expects the five org fields as empty strings
        // and the user fields still filled.
        OrgAndUser data = orgAndUser(7, 0).getData();

        assertEquals("13900000007", data.getUserPhone());
        assertEquals(List.of("", "", "", "", ""), List.of(data.getOrgNumber(), data.getOrgName(), data.getOrgFirmname(), data.getOrgAddress(), data.getOrgPostcode()));
    }

    @Test
    public void orgAndUserOfUnknownUserFails() throws Exception {
        // User 8 has no bos_user record, so setContext leaves the user name null; the test expects
        // a failed answer with code 999 rather than an exception.
        CustomApiResult<OrgAndUser> result = orgAndUser(8, 100);

        assertFalse(result.isStatus());
        assertEquals("999", result.getErrorCode());
    }
}
