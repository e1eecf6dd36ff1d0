package com.belnolix.oneblekit.Common.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sends a protocol's commands one at a time. A command stays at the head of the queue, written,
 * until a frame with its sequence number (SID) comes back (sendCmdSuseed); then it is reported as
 * done and the next one is written. A head left unanswered for ANSWER_TIMEOUT_MS is given up when
 * the next command is queued, so one lost frame does not hold back every later command. SIDs are
 * the 4-bit numbers of the frame header, 0 to 15.
 */
public class OBKCmdSender {

    private final OBKCmdSenderCallBack m_callBack;
    private final List<OBKCmdValues> m_queue = new ArrayList<>();
    private int m_sidNumber = 0;
    /**
     * True while the head of the queue has been written and waits for its answer.
     */
    private boolean m_isSending = false;
    private long m_sendTime = 0;

    public static final long ANSWER_TIMEOUT_MS = 5000;

    public OBKCmdSender(OBKCmdSenderCallBack callBack) {
        m_callBack = callBack;
    }

    /**
     * Returns the next sequence number and advances it, 15 wrapping to 0.
     */
    public synchronized int getSidNumber() {
        int sid = m_sidNumber;
        m_sidNumber = (m_sidNumber + 1) % 16;
        return sid;
    }

    public void insertQueueData(OBKCmdValues cmdValues) {
        synchronized (this) {
            if (m_isSending && System.currentTimeMillis() - m_sendTime > ANSWER_TIMEOUT_MS) {
                m_queue.remove(0);
                m_isSending = false;
            }
            m_queue.add(cmdValues);
        }
        sendNext();
    }

    /**
     * The device answered sidNumber: the waiting command with that number is done.
     */
    public void sendCmdSuseed(int sidNumber) {
        OBKCmdValues done = null;
        synchronized (this) {
            if (m_isSending && !m_queue.isEmpty() && m_queue.get(0).getSidNumber() == sidNumber) {
                done = m_queue.remove(0);
                m_isSending = false;
            }
        }
        if (done != null) {
            m_callBack.sendBleCmdOK(done);
            sendNext();
        }
    }

    /**
     * Drops the file data packets still queued (the one being written too), keeping the other
     * commands.
     */
    public void clearFileSender() {
        synchronized (this) {
            Iterator<OBKCmdValues> iterator = m_queue.iterator();
            boolean isHead = true;
            while (iterator.hasNext()) {
                OBKCmdValues cmdValues = iterator.next();
                if (cmdValues.isFile()) {
                    iterator.remove();
                    if (isHead) {
                        m_isSending = false;
                    }
                }
                isHead = false;
            }
        }
        sendNext();
    }

    /**
     * The link broke: nothing queued will be answered, so all of it is dropped.
     */
    public synchronized void sendError() {
        m_queue.clear();
        m_isSending = false;
    }

    private void sendNext() {
        OBKCmdValues next = null;
        synchronized (this) {
            if (!m_isSending && !m_queue.isEmpty()) {
                next = m_queue.get(0);
                m_isSending = true;
                m_sendTime = System.currentTimeMillis();
            }
        }
        if (next != null) {
            m_callBack.sendBleCmdData(next);
        }
    }
}
