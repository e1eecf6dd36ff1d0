/*
 * Extends the previous device family's callbacks with events for phone pairing, unbinding and
 * binding, and user profile, avatar and medal uploads; each one is an empty default.
 */
package com.mibelix.ibike.module.device.inbike.listener;

public interface BB50BleListener extends BB35BleListener {

    /**
     * 手机配对请求应答
     */
    default void onPhonePairingRequestAck(int ackResult) {
    }

    /**
     * 手机配对状态变化
     */
    default void onPhonePairingStateChanged(int pairingState, int failReason) {
    }

    default void onPhoneUnbindingRequestAck(int ackResult) {
    }

    default void onUserProfileRead(boolean hasProfile, boolean hasAvatar, boolean hasMedal) {
    }

    default void onUserProfileSent(boolean isSuccess) {
    }

    default void onPhoneBindingState(int state, int failReason) {
    }

    /**
     * Avatar upload progress is reported as an offset, while medal upload progress below is
     * reported as a packet number out of a total.
     */
    default void onUserAvatarSent(int offset) {
    }

    default void onUserMedalSent(int totalPackets, int packetNumber) {
    }
}
