package com.mibelix.ibike.module.wallet.bean;

/** Base64 text of the encrypted wallet password the server expects. */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
