/*
 * A two-value gender enum whose static valueOf(Gender) maps MALE to "m" and FEMALE to "f".
 */
package com.mibelix.ibike.entity;

public enum Gender{
	MALE , //男
	FEMALE ;//女
	public static String valueOf(Gender gender) {
		String result = "m";
		switch (gender) {
		case MALE:
			result = "m";
			break;
		case FEMALE:
			result = "f";
			break;
		default:
			break;
		}
		return result;
	}
}
