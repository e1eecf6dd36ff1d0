/*
 * Implements the development model contract with no members of its own; the factory returns a new
 * instance on every call.
 */
package com.mibelix.ibike.model.honor.development;

import com.mibelix.ibike.contract.honor.development.DevelopmentContract;

/**
 * 荣誉成就
 */
public class DevelopmentModel implements DevelopmentContract.IDevelopmentModel{

    public static DevelopmentModel newInstance() {
        return new DevelopmentModel();
    }
}
