/*
 * A serializable holder for one contact entry: name, two phone fields, postcode, city, a detail
 * line, and an identification type and code. jsonToContactAddress builds it from JSON. It copies
 * each present key in and turns each missing key into 0L, 0 or the empty string. The id lives in
 * the field contactId but is exposed through getContactInfoId and setContactInfoId, while both the
 * JSON key and toString use the name contactId. contactFirstChoice has no JSON key in the factory.
 */
package com.mibelix.ibike.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactAddress implements Serializable {

    /**
     * A fixed id keeps serialized copies readable across recompiles; changing it makes older
     * copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 32902973L;
    private long contactId;
    private String contactName;
    private String contactMobile;
    private String contactPhone;
    private String contactPostcode;
    private String contactAddressCity;
    private String contactAddressDetail;
    /**
     * An int code paired with the string contactIdentificationCode. The parser sets them to 0 and
     * "" respectively when their keys are missing.
     */
    private int contactIdentificationType;
    private String contactIdentificationCode;
    /**
     * jsonToContactAddress does not read this field, so it stays null after parsing unless
     * setContactFirstChoice is called.
     */
    private String contactFirstChoice;

    /**
     * This accessor pair is named ContactInfoId but reads and writes contactId. Code that searches
     * for the field by its JSON name finds it under a different accessor name.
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
     * Reads nine keys, each guarded by has(), so a sparse object such as {"contactName":"A"} gives
     * contactName "A", id 0, identification type 0 and "" for the other strings. A key that is
     * present but holds a value of the wrong kind throws JSONException, and no object is returned.
     */
    public static ContactAddress jsonToContactAddress(JSONObject jsonObject) throws JSONException {
        ContactAddress contactAddress = new ContactAddress();
        if (jsonObject.has("contactId")) {
            // The id is read as a long, so values beyond the int range survive; the default is 0L.
            contactAddress.setContactInfoId(jsonObject.getLong("contactId"));
        } else {
            contactAddress.setContactInfoId(0L);
        }

        if (jsonObject.has("contactName")) {
            contactAddress.setContactName(jsonObject.getString("contactName"));
        } else {
            contactAddress.setContactName("");
        }
        if (jsonObject.has("contactMobile")) {
            contactAddress.setContactMobile(jsonObject.getString("contactMobile"));
        } else {
            contactAddress.setContactMobile("");
        }
        if (jsonObject.has("contactPhone")) {
            contactAddress.setContactPhone(jsonObject.getString("contactPhone"));
        } else {
            contactAddress.setContactPhone("");
        }
        if (jsonObject.has("contactPostcode")) {
            contactAddress.setContactPostcode(jsonObject.getString("contactPostcode"));
        } else {
            contactAddress.setContactPostcode("");
        }
        if (jsonObject.has("contactAddressCity")) {
            contactAddress.setContactAddressCity(jsonObject.getString("contactAddressCity"));
        } else {
            contactAddress.setContactAddressCity("");
        }
        if (jsonObject.has("contactAddressDetail")) {
            contactAddress.setContactAddressDetail(jsonObject.getString("contactAddressDetail"));
        } else {
            contactAddress.setContactAddressDetail("");
        }
        // getInt converts a numeric JSON value to int, but a value that isn't a number makes the
        // whole parse throw.
        if (jsonObject.has("contactIdentificationType")) {
            contactAddress.setContactIdentificationType(jsonObject.getInt("contactIdentificationType"));
        } else {
            contactAddress.setContactIdentificationType(0);
        }

        if (jsonObject.has("contactIdentificationCode")) {
            contactAddress.setContactIdentificationCode(jsonObject.getString("contactIdentificationCode"));
        } else {
            contactAddress.setContactIdentificationCode("");
        }
        return contactAddress;
    }

    /**
     * Prints every field unquoted, contactFirstChoice included, so a null shows as the word null
     * and an empty string shows as nothing after the equals sign.
     */
    @Override
    public String toString() {
        return "ContactAddress [contactId=" + contactId + ", contactName="
                + contactName + ", contactMobile=" + contactMobile
                + ", contactPhone=" + contactPhone + ", contactPostcode="
                + contactPostcode + ", contactAddressCity="
                + contactAddressCity + ", contactAddressDetail="
                + contactAddressDetail + ", contactIdentificationType="
                + contactIdentificationType + ", contactIdentificationCode="
                + contactIdentificationCode + ", contactFirstChoice="
                + contactFirstChoice + "]";
    }

    public static String contactAddressToJson(ContactAddress contactAddress) {
        String jsonContactAddress=null;
        StringBuffer contactAddressStr = new StringBuffer();
        contactAddressStr.append("{");
        contactAddressStr.append("\"contactId\":");
        contactAddressStr.append("\"");
        contactAddressStr.append(contactAddress.contactId);
        contactAddressStr.append("\","); // contactId
        return jsonContactAddress;
    }
}
