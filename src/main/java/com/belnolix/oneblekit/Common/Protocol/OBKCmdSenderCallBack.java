package com.belnolix.oneblekit.Common.Protocol;

/**
 * OBKCmdSender hands each command to write through sendBleCmdData, and reports through
 * sendBleCmdOK once the device has answered its sequence number.
 */
public interface OBKCmdSenderCallBack {

    void sendBleCmdData(OBKCmdValues cmdValue);

    void sendBleCmdOK(OBKCmdValues cmdValue);
}
