/*
 * Callbacks for closing a keyboard, for each password edit, and for a completed password.
 */
package com.mibelix.ibike.ui.widgets.wallet;

public interface IKeyboardListener {
    void onClose();

    void onPasswordChange(String text);

    void onPasswordComplete(String text);

}
