package com.mibelix.ibike.entity;

/**
 * The older screens' name for the app's constants: everything is constant.app.Constants's.
 */
public class Constants extends com.mibelix.ibike.constant.app.Constants {
}
