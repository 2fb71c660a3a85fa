/*
 * Holds one Oa_assert record as plain properties, with a getter and setter for each field and no
 * other behaviour.
 */
package com.welravia.brooder.userBean;

import java.util.Date;

/**
 * Oa_assert entity.
 */

public class Oa_assert  {

    // Fields    

     private String id;
     /**
      * drafter and updatedBy are held as Integer wrappers, so both may be null, like every other
      * field here.
      */
     private Integer drafter;
     private Integer updatedBy;
     /**
      * setUpdated stores the caller's Date object itself, not a copy, so later changes to that
      * Date show through this bean. The same holds for buydate.
      */
     private Date updated;
     /**
      * Many text fields have a matching ...Assist field stored separately. The bean keeps no link
      * between the two, so each must be set on its own.
      */
     private String ownerdept;
     private String ownerdeptAssist;
     private String owneruser;
     private String owneruserAssist;
     private String assertclass;
     private String assertclassAssist;
     private String asserttype;
     private String asserttypeAssist;
     private String assertspec;
     private String assertspecAssist;
     private String assertproduct;
     private String assertproductAssist;
     private String assertnum;
     private String serialnum;
     private String specify;
     private String formula;
     /**
      * counts is an Integer wrapper, so an unset count is null, and unboxing it into an int throws
      * NullPointerException.
      */
     private Integer counts;
     private String unitname;
     private String unitnameAssist;
     /**
      * price is a Float with binary rounding; for example, 0.1f is not exactly one tenth, so sums
      * of many prices can drift slightly.
      */
     private Float price;
     private Date buydate;
     private String buyer;
     private String buyerAssist;
     private String provider;
     private String providerAssist;
     private String useddept;
     private String useddeptAssist;
     private String useduser;
     private String useduserAssist;
     private String memo;

    // Constructors

    /** default constructor */
    public Oa_assert() {
    }

   
    // Property accessors

    public String getId() {
        // id is a String with no default, so it is null until setId is called.
        return this.id;
    }
    
    /**
     * Setters do no checks, so null, empty or repeated values are stored as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Integer getDrafter() {
        return this.drafter;
    }
    
    public void setDrafter(Integer drafter) {
        this.drafter = drafter;
    }

    public Integer getUpdatedBy() {
        return this.updatedBy;
    }
    
    public void setUpdatedBy(Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getUpdated() {
        return this.updated;
    }
    
    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public String getOwnerdept() {
        return this.ownerdept;
    }
    
    public void setOwnerdept(String ownerdept) {
        this.ownerdept = ownerdept;
    }

    public String getOwnerdeptAssist() {
        return this.ownerdeptAssist;
    }
    
    public void setOwnerdeptAssist(String ownerdeptAssist) {
        this.ownerdeptAssist = ownerdeptAssist;
    }

    public String getOwneruser() {
        return this.owneruser;
    }
    
    public void setOwneruser(String owneruser) {
        this.owneruser = owneruser;
    }

    public String getOwneruserAssist() {
        return this.owneruserAssist;
    }
    
    public void setOwneruserAssist(String owneruserAssist) {
        this.owneruserAssist = owneruserAssist;
    }

    public String getAssertclass() {
        return this.assertclass;
    }
    
    public void setAssertclass(String assertclass) {
        this.assertclass = assertclass;
    }

    public String getAssertclassAssist() {
        return this.assertclassAssist;
    }
    
    public void setAssertclassAssist(String assertclassAssist) {
        this.assertclassAssist = assertclassAssist;
    }

    public String getAsserttype() {
        return this.asserttype;
    }
    
    public void setAsserttype(String asserttype) {
        this.asserttype = asserttype;
    }

    public String getAsserttypeAssist() {
        return this.asserttypeAssist;
    }
    
    public void setAsserttypeAssist(String asserttypeAssist) {
        this.asserttypeAssist = asserttypeAssist;
    }

    public String getAssertspec() {
        return this.assertspec;
    }
    
    public void setAssertspec(String assertspec) {
        this.assertspec = assertspec;
    }

    public String getAssertspecAssist() {
        return this.assertspecAssist;
    }
    
    public void setAssertspecAssist(String assertspecAssist) {
        this.assertspecAssist = assertspecAssist;
    }

    public String getAssertproduct() {
        return this.assertproduct;
    }
    
    public void setAssertproduct(String assertproduct) {
        this.assertproduct = assertproduct;
    }

    public String getAssertproductAssist() {
        return this.assertproductAssist;
    }
    
    public void setAssertproductAssist(String assertproductAssist) {
        this.assertproductAssist = assertproductAssist;
    }

    public String getAssertnum() {
        return this.assertnum;
    }
    
    public void setAssertnum(String assertnum) {
        this.assertnum = assertnum;
    }

    public String getSerialnum() {
        return this.serialnum;
    }
    
    public void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }

    public String getSpecify() {
        return this.specify;
    }
    
    public void setSpecify(String specify) {
        this.specify = specify;
    }

    public String getFormula() {
        return this.formula;
    }
    
    public void setFormula(String formula) {
        this.formula = formula;
    }

    public Integer getCounts() {
        return this.counts;
    }
    
    /**
     * No range rule is kept, so a zero or negative count is accepted.
     */
    public void setCounts(Integer counts) {
        this.counts = counts;
    }

    public String getUnitname() {
        return this.unitname;
    }
    
    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitnameAssist() {
        return this.unitnameAssist;
    }
    
    public void setUnitnameAssist(String unitnameAssist) {
        this.unitnameAssist = unitnameAssist;
    }

    public Float getPrice() {
        return this.price;
    }
    
    /**
     * Likewise, price accepts negative, NaN or infinite values.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public Date getBuydate() {
        return this.buydate;
    }
    
    public void setBuydate(Date buydate) {
        this.buydate = buydate;
    }

    public String getBuyer() {
        return this.buyer;
    }
    
    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getBuyerAssist() {
        return this.buyerAssist;
    }
    
    public void setBuyerAssist(String buyerAssist) {
        this.buyerAssist = buyerAssist;
    }

    public String getProvider() {
        return this.provider;
    }
    
    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProviderAssist() {
        return this.providerAssist;
    }
    
    public void setProviderAssist(String providerAssist) {
        this.providerAssist = providerAssist;
    }

    public String getUseddept() {
        return this.useddept;
    }
    
    public void setUseddept(String useddept) {
        this.useddept = useddept;
    }

    public String getUseddeptAssist() {
        return this.useddeptAssist;
    }
    
    public void setUseddeptAssist(String useddeptAssist) {
        this.useddeptAssist = useddeptAssist;
    }

    public String getUseduser() {
        return this.useduser;
    }
    
    public void setUseduser(String useduser) {
        this.useduser = useduser;
    }

    public String getUseduserAssist() {
        return this.useduserAssist;
    }
    
    public void setUseduserAssist(String useduserAssist) {
        this.useduserAssist = useduserAssist;
    }

    public String getMemo() {
        return this.memo;
    }
    
    /**
     * The bean places no limit on memo length.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }
}
