/*
 * Builds a Transfer from a JSON object, copying each known key through its setter and falling back
 * to -1 for a missing number and an empty string for a missing subject.
 */
package com.mibelix.ibike.module.wallet.bean;

import org.json.JSONObject;

public class TransferCreator {

    /**
     * Throws when a present key holds a value that org.json cannot coerce, such as getLong on
     * "abc". accountId is never read here. For example, {"transferId":7} gives transferId 7,
     * transferStatus -1, transferAmountFen -1 and an empty subject.
     */
    public static Transfer jsonToObject(JSONObject jsonTransfer) throws Exception {

        Transfer transfer = new Transfer();

        if (jsonTransfer.has("transferId")) {
            transfer.setTransferId(jsonTransfer.getLong("transferId"));
        } else {
            transfer.setTransferId(-1);
        }

        if (jsonTransfer.has("transferStatus")) {
            transfer.setTransferStatus(jsonTransfer.getInt("transferStatus"));
        } else {
            transfer.setTransferStatus(-1);
        }

        if (jsonTransfer.has("transactionCode")) {
            transfer.setTransactionCode(jsonTransfer.getLong("transactionCode"));
        } else {
            transfer.setTransactionCode(-1);
        }

        if (jsonTransfer.has("peerAccountId")) {
            transfer.setPeerAccountId(jsonTransfer.getLong("peerAccountId"));
        } else {
            transfer.setPeerAccountId(-1);
        }

        if (jsonTransfer.has("extAccountType")) {
            transfer.setExtAccountType(jsonTransfer.getLong("extAccountType"));
        } else {
            transfer.setExtAccountType(-1);
        }

        if (jsonTransfer.has("transferAmountFen")) {
            transfer.setTransferAmountFen(jsonTransfer.getLong("transferAmountFen"));
        } else {
            transfer.setTransferAmountFen(-1);
        }

        if (jsonTransfer.has("transferSubject")) {
            transfer.setTransferSubject(jsonTransfer.getString("transferSubject"));
        } else {
            transfer.setTransferSubject("");
        }

        return transfer;
    }
}
