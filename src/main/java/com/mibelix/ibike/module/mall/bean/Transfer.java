/*
 * Plain data holder for one wallet transfer, covering the ids of the transfer and of the peer
 * wallet, its status and transaction code, the amount in fen and a subject. It is filled and read
 * only through setters and getters, with no parsing or validation, and unlike the other beans here
 * it does not implement Serializable.
 */
package com.mibelix.ibike.module.mall.bean;

public class Transfer {
	
	private long transferId;
	
	private long peerWalletId;
	
	private int transferStatus;  //0代表处理中 1代表成功 2代表失败
	
	private int transactionCode; //对方钱包对于本次转账视乎分配的一个交易码 对于后面的错误码处理由业务方处理
	
	/**
	 * Amount in fen, held as a long so it stays an exact integer count.
	 */
	private long transferAmountFen;
	
	private String transferSubject;
	
	private int peerWalletExternalId;//双方外部标号的映射
	
	/**
	 * A String, while peerWalletId is a long; the two identifiers are not interchangeable types.
	 */
	private String walletId;		//钱包系统中的wallet的唯一标识
	
	

	public int getPeerWalletExternalId() {
		return peerWalletExternalId;
	}

	public void setPeerWalletExternalId(int peerWalletExternalId) {
		this.peerWalletExternalId = peerWalletExternalId;
	}

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public long getTransferId() {
		return transferId;
	}

	public void setTransferId(long transferId) {
		this.transferId = transferId;
	}

	public long getPeerWalletId() {
		return peerWalletId;
	}

	public void setPeerWalletId(long peerWalletId) {
		this.peerWalletId = peerWalletId;
	}

	public int getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}

	public int getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(int transactionCode) {
		this.transactionCode = transactionCode;
	}

	public long getTransferAmountFen() {
		return transferAmountFen;
	}

	public void setTransferAmountFen(long transferAmountFen) {
		this.transferAmountFen = transferAmountFen;
	}

	public String getTransferSubject() {
		return transferSubject;
	}

	public void setTransferSubject(String transferSubject) {
		this.transferSubject = transferSubject;
	}

}
