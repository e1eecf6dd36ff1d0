package com.mibelix.ibike.base.view;

/**
 * Common parent of the contract models. Holds no state: each model does its own requests.
 */
public abstract class BaseModel implements IBaseModel {
}
