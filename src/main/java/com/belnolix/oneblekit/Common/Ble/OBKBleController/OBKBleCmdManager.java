package com.belnolix.oneblekit.Common.Ble.OBKBleController;

import com.belnolix.oneblekit.Common.Ble.BleCommand.PYBleCommand;

import java.util.LinkedList;

/**
 * First-in first-out queue of the controller's GATT operations. The controller's timer thread
 * takes from it while API calls add to it, so both sides lock.
 */
public class OBKBleCmdManager {

    private final LinkedList<PYBleCommand> m_commands = new LinkedList<>();

    public synchronized void addBleCommand(PYBleCommand command) {
        m_commands.add(command);
    }

    /**
     * Takes the oldest command off the queue; null when it is empty.
     */
    public synchronized PYBleCommand getBleCommand() {
        return m_commands.poll();
    }
}
