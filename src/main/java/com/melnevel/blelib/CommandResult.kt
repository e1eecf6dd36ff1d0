/*
 * Enumerates three command outcomes, OK, Fail and None, carrying no further data.
 */
package com.melnevel.blelib

enum class CommandResult{
    OK,Fail,None
}
