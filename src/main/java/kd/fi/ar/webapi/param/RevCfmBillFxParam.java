/*
 * Carries a request for one bill: its id, a mode string and a list of per-row amount sets. Each
 * row is keyed by entryId and holds original-currency and local-currency amount, tax and
 * tax-inclusive total. The class only stores what it is given, and the ids are typed as Object, so
 * any id type fits. No field has a default, so an unset list or amount reads as null.
 */
package kd.fi.ar.webapi.param;

import java.math.BigDecimal;
import java.util.List;

public class RevCfmBillFxParam {
    private Object billId;
    private String fxMode;
    private List<FxEntryData> entryData;

    public Object getBillId() {
        return billId;
    }

    public void setBillId(Object billId) {
        this.billId = billId;
    }

    public String getFxMode() {
        return fxMode;
    }

    public void setFxMode(String fxMode) {
        this.fxMode = fxMode;
    }

    public List<FxEntryData> getEntryData() {
        return entryData;
    }

    public void setEntryData(List<FxEntryData> entryData) {
        this.entryData = entryData;
    }

    /**
     * Static nested, so rows can be built without an outer instance. The six amounts are
     * independent fields, and nothing here enforces that amount plus tax equals the total; for
     * example, 100 and 13 with a total of 113 is not checked.
     */
    public static class FxEntryData {
        // 单据分录id
        private Object entryId;
        // 原币金额
        private BigDecimal confirmAmt;
        // 原币税额
        private BigDecimal confirmTax;
        // 原币价税合计
        private BigDecimal cfmPriceTax;
        // 本位币金额
        private BigDecimal amount;
        // 本位币税额
        private BigDecimal tax;
        // 本位币价税合计
        private BigDecimal priceTaxTotal;

        public Object getEntryId() {
            return entryId;
        }

        public void setEntryId(Object entryId) {
            this.entryId = entryId;
        }

        public BigDecimal getConfirmAmt() {
            return confirmAmt;
        }

        public void setConfirmAmt(BigDecimal confirmAmt) {
            this.confirmAmt = confirmAmt;
        }

        public BigDecimal getConfirmTax() {
            return confirmTax;
        }

        public void setConfirmTax(BigDecimal confirmTax) {
            this.confirmTax = confirmTax;
        }

        public BigDecimal getCfmPriceTax() {
            return cfmPriceTax;
        }

        public void setCfmPriceTax(BigDecimal cfmPriceTax) {
            this.cfmPriceTax = cfmPriceTax;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public BigDecimal getTax() {
            return tax;
        }

        public void setTax(BigDecimal tax) {
            this.tax = tax;
        }

        public BigDecimal getPriceTaxTotal() {
            return priceTaxTotal;
        }

        public void setPriceTaxTotal(BigDecimal priceTaxTotal) {
            this.priceTaxTotal = priceTaxTotal;
        }
    }
}
