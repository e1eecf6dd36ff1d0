/*
 * Maps MALE to "m" and any other gender to "f".
 */
package com.mibelix.ibike.model;

public enum Gender {
    MALE, FEMALE;

    public static String valueOf(Gender gender) {
        switch (gender) {
        case MALE:
            return "m";
        default:
            return "f";
        }
    }
}
