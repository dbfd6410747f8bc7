/*
 * Holds two participant profiles, a business side and a customer side, plus a currentIdentity
 * string, all behind plain getters and setters. Each nested bean keeps five strings, a nickname,
 * head image, identity, role and accid value, with its side as the name prefix. None of the
 * accessors checks anything, so each getter returns null until the matching setter has been
 * called.
 */
package com.belrario.common.entity;

public class VRUserInfo {


    private BussinessBean bussiness;
    private CustomerBean customer;
    /**
     * Free-form string; nothing here compares it with either bean's identity field.
     */
    private String currentIdentity;

    /**
     * Returns the stored bean itself, so edits made through it change this object.
     */
    public CustomerBean getCustomer() {
        return customer;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public String getCurrentIdentity() {
        return currentIdentity;
    }

    public void setCurrentIdentity(String currentIdentity) {
        this.currentIdentity = currentIdentity;
    }

    public BussinessBean getBussiness() {
        return bussiness;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setBussiness(BussinessBean bussiness) {
        this.bussiness = bussiness;
    }

    /**
     * Business-side profile. The fields and their accessors all repeat the bussiness spelling, so
     * any new accessor must use it too.
     */
    public static class BussinessBean {
        private String bussinessNickname;
        private String bussinessHeadImage;
        private String bussinessIdentity;
        private String bussinessRole;
        private String bussinessAccid;

        public String getBussinessNickname() {
            return bussinessNickname;
        }

        public void setBussinessNickname(String bussinessNickname) {
            this.bussinessNickname = bussinessNickname;
        }

        public String getBussinessHeadImage() {
            return bussinessHeadImage;
        }

        public void setBussinessHeadImage(String bussinessHeadImage) {
            this.bussinessHeadImage = bussinessHeadImage;
        }

        public String getBussinessIdentity() {
            return bussinessIdentity;
        }

        public void setBussinessIdentity(String bussinessIdentity) {
            this.bussinessIdentity = bussinessIdentity;
        }

        public String getBussinessRole() {
            return bussinessRole;
        }

        public void setBussinessRole(String bussinessRole) {
            this.bussinessRole = bussinessRole;
        }

        public String getBussinessAccid() {
            return bussinessAccid;
        }

        public void setBussinessAccid(String bussinessAccid) {
            this.bussinessAccid = bussinessAccid;
        }
    }

    /**
     * Customer-side counterpart with the same five fields. Its accessors appear in a different
     * order from the business bean's, but each still maps to exactly one field.
     */
    public static class CustomerBean {
        private String customerNickname;
        private String customerHeadImage;
        private String customerIdentity;
        private String customerRole;
        private String customerAccid;

        public String getCustomerHeadImage() {
            return customerHeadImage;
        }

        public void setCustomerHeadImage(String customerHeadImage) {
            this.customerHeadImage = customerHeadImage;
        }

        public String getCustomerIdentity() {
            return customerIdentity;
        }

        public void setCustomerIdentity(String customerIdentity) {
            this.customerIdentity = customerIdentity;
        }

        public String getCustomerNickname() {
            return customerNickname;
        }

        public void setCustomerNickname(String customerNickname) {
            this.customerNickname = customerNickname;
        }

        public String getCustomerRole() {
            return customerRole;
        }

        public void setCustomerRole(String customerRole) {
            this.customerRole = customerRole;
        }

        public String getCustomerAccid() {
            return customerAccid;
        }

        public void setCustomerAccid(String customerAccid) {
            this.customerAccid = customerAccid;
        }
    }
}
