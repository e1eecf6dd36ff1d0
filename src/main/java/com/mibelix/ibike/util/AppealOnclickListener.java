/*
 * Receives the non-empty text entered when AppealAlertDialog's positive button is pressed.
 */
package com.mibelix.ibike.util;

public interface AppealOnclickListener {
    void onClick(String content);
}
