package com.mibelix.ibike.base.view;

/**
 * Marker for the model side of a contract; a presenter's getModel() hands one to the presenter.
 */
public interface IBaseModel {
}
