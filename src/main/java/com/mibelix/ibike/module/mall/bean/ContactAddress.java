/*
 * Holds one contact's name, mobile and phone numbers, postcode, city, street address and
 * identification type and code, and builds instances from a JSON object. The static
 * jsonToContactAddress creates an empty instance and fills it through the setters. It substitutes
 * 0 or an empty string for each key the JSON lacks, so every string field it reads is non-null
 * after parsing. The class is Serializable, so an instance with all of its fields can go through
 * Java serialization, and toString prints every field for logging.
 */
package com.mibelix.ibike.module.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactAddress implements Serializable {
    /**
     * Fixed serial version; changing it makes objects serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 32902973L;
    //联系人信息编号
    private long contactId;
    //联系人
    private String contactName;
    //联系人手机
    private String contactMobile;
    //联系人电话
    private String contactPhone;
    //联系人邮编
    private String contactPostcode;
    //联系人城市
    private String contactAddressCity;
    //联系人地址
    private String contactAddressDetail;
    //联系人证件类型
    private int contactIdentificationType;
    //联系人证件号码
    private String contactIdentificationCode;
    //首选联系方式
    private String contactFirstChoice;

    /**
     * The accessor pair is named ContactInfoId, but the field and the JSON key are both contactId,
     * so a search for either name needs both spellings.
     */
    public long getContactInfoId() {
        return contactId;
    }

    public void setContactInfoId(long contactInfoId) {
        this.contactId = contactInfoId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPostcode() {
        return contactPostcode;
    }

    public void setContactPostcode(String contactPostcode) {
        this.contactPostcode = contactPostcode;
    }

    public String getContactAddressCity() {
        return contactAddressCity;
    }

    public void setContactAddressCity(String contactAddressCity) {
        this.contactAddressCity = contactAddressCity;
    }

    public String getContactAddressDetail() {
        return contactAddressDetail;
    }

    public void setContactAddressDetail(String contactAddressDetail) {
        this.contactAddressDetail = contactAddressDetail;
    }

    public int getContactIdentificationType() {
        return contactIdentificationType;
    }

    public void setContactIdentificationType(int contactIdentificationType) {
        this.contactIdentificationType = contactIdentificationType;
    }

    public String getContactIdentificationCode() {
        return contactIdentificationCode;
    }

    public void setContactIdentificationCode(String contactIdentificationCode) {
        this.contactIdentificationCode = contactIdentificationCode;
    }

    public String getContactFirstChoice() {
        return contactFirstChoice;
    }

    public void setContactFirstChoice(String contactFirstChoice) {
        this.contactFirstChoice = contactFirstChoice;
    }
    /**
     * Builds a ContactAddress by checking each known key with has() before reading it, so a
     * missing key yields a default instead of an exception: 0 for the id and identification type,
     * an empty string for text. A key that is present but cannot be read as a long or int still
     * makes getLong or getInt throw JSONException, which passes to the caller, and no object is
     * returned. Example: {"contactName":"A"} gives contactId 0, contactName "A", identification
     * type 0 and "" for every other string read here.
     */
    public static ContactAddress jsonToContactAddress(JSONObject jsonObject) throws JSONException {
        ContactAddress contactAddress = new ContactAddress();
        if(jsonObject.has("contactId")){
            contactAddress.setContactInfoId(jsonObject.getLong("contactId"));
        }else{
            // 0 is also the long default, so after parsing an absent contactId cannot be told
            // apart from a sent 0.
            contactAddress.setContactInfoId(0);
        }
        if(jsonObject.has("contactName")){
            contactAddress.setContactName(jsonObject.getString("contactName"));
        }else{
            contactAddress.setContactName("");
        }
        if(jsonObject.has("contactMobile")){
            contactAddress.setContactMobile(jsonObject.getString("contactMobile"));
        }else{
            contactAddress.setContactMobile("");
        }
        if(jsonObject.has("contactPhone")){
            contactAddress.setContactPhone(jsonObject.getString("contactPhone"));
        }else{
            contactAddress.setContactPhone("");
        }
        if(jsonObject.has("contactPostcode")){
            contactAddress.setContactPostcode(jsonObject.getString("contactPostcode"));
        }else{
            contactAddress.setContactPostcode("");
        }
        if(jsonObject.has("contactAddressCity")){
            contactAddress.setContactAddressCity(jsonObject.getString("contactAddressCity"));
        }else{
            contactAddress.setContactAddressCity("");
        }
        if(jsonObject.has("contactAddressDetail")){
            contactAddress.setContactAddressDetail(jsonObject.getString("contactAddressDetail"));
        }else{
            contactAddress.setContactAddressDetail("");
        }
        // Read with getInt, so a non-numeric value here throws JSONException rather than falling
        // back to 0.
        if(jsonObject.has("contactIdentificationType")){
            contactAddress.setContactIdentificationType(jsonObject.getInt("contactIdentificationType"));
        }else{
            contactAddress.setContactIdentificationType(0);
        }
        if(jsonObject.has("contactIdentificationCode")){
            contactAddress.setContactIdentificationCode(jsonObject.getString("contactIdentificationCode"));
        }else{
            contactAddress.setContactIdentificationCode("");
        }
        return contactAddress;
    }//jsonToContactAddress end

    public static String  contactAddressToJson(ContactAddress contactAddress){
       long contactId = contactAddress.contactId;
       return null;
    }//contactAddressToJson() end


    @Override
    public String toString() {
        // Concatenates the fields in declaration order; a null string prints as the text null.
        return "ContactAddress [contactId=" + contactId + ", contactName=" + contactName + ", contactMobile="
                + contactMobile + ", contactPhone=" + contactPhone + ", contactPostcode=" + contactPostcode
                + ", contactAddressCity=" + contactAddressCity + ", contactAddressDetail=" + contactAddressDetail
                + ", contactIdentificationType=" + contactIdentificationType + ", contactIdentificationCode="
                + contactIdentificationCode + ", contactFirstChoice=" + contactFirstChoice + "]";
    }




}
