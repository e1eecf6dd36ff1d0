/*
 * Binder glue for the six calls of the recording service: the service subclasses Stub, and clients
 * turn the IBinder they get from binding into an IRecordService with asInterface. Each Proxy
 * method opens a parcel with start, which writes the interface token first, then writes its
 * arguments and hands the parcel to call, which sends it with the method's code and rethrows any
 * exception the service reported. Stub.onTransact checks the token, reads the arguments in the
 * same order, calls the implementation and writes back a no-exception marker followed by any
 * result. The write order in Proxy and the read order in onTransact must stay in step, as must the
 * code numbers.
 */
package com.mibelix.ibike.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the ride recording service (RecordService): the screens bound to it read its
 * status and set the spoken distance and time intervals, team location sharing and the spoken
 * ride status. DESCRIPTOR must be the same in every process that uses it.
 */
public interface IRecordService extends IInterface {
    String DESCRIPTOR = "com.mibelix.ibike.service.IRecordService";

    int getServiceStatus() throws RemoteException;

    void startTeamLocation(String teamKey, int teamLocationInterval, String lat, String lng) throws RemoteException;

    void stopTeamLocation() throws RemoteException;

    void setRidingDistance(int modeValue, int distance) throws RemoteException;

    void setRidingTime(int modeValue, int minute) throws RemoteException;

    void onReceiveSpeakRideStatus(String text) throws RemoteException;

    abstract class Stub extends Binder implements IRecordService {
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, one per method; the Proxy sends these same
         * constants and onTransact switches on them, so each must stay unique within the user
         * range.
         */
        static final int TRANSACTION_getServiceStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startTeamLocation = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopTeamLocation = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setRidingDistance = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setRidingTime = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReceiveSpeakRideStatus = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service itself when bound in the same process, else a proxy over the binder.
         */
        public static IRecordService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRecordService) {
                return (IRecordService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is checked before the switch for every code in the user range, so a parcel
            // without this DESCRIPTOR first fails with SecurityException even for an unknown code;
            // INTERFACE_TRANSACTION lies outside that range and needs no token.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getServiceStatus:
                    int status = getServiceStatus();
                    // The no-exception marker must come before the result: the Proxy's
                    // readException consumes it, and only then does readInt read the status.
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_startTeamLocation:
                    // Java evaluates arguments left to right, so the parcel is read in the Proxy's
                    // write order: team key, interval, lat, lng.
                    startTeamLocation(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopTeamLocation:
                    stopTeamLocation();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRidingDistance:
                    // Reads the mode value and then the distance (or the minutes, below), the
                    // order in which setRidingDistance and setRidingTime write them.
                    setRidingDistance(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRidingTime:
                    setRidingTime(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReceiveSpeakRideStatus:
                    onReceiveSpeakRideStatus(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRecordService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends the filled parcel and returns the reply positioned after the exception marker;
             * the caller owns that reply and must recycle it. data is always recycled here, and on
             * failure so is reply, so callers never touch either again.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows, in this process, any exception the service wrote into the reply
                    // instead of writeNoException.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token that onTransact's enforceInterface
             * checks.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int getServiceStatus() throws RemoteException {
                Parcel reply = call(TRANSACTION_getServiceStatus, start());
                try {
                    // The reply is recycled in finally, so it returns to the pool even if readInt
                    // throws.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void startTeamLocation(String teamKey, int teamLocationInterval, String lat, String lng) throws RemoteException {
                Parcel data = start();
                data.writeString(teamKey);
                data.writeInt(teamLocationInterval);
                data.writeString(lat);
                data.writeString(lng);
                // The reply holds only the exception marker, already read in call, so it is
                // recycled right away.
                call(TRANSACTION_startTeamLocation, data).recycle();
            }

            @Override
            public void stopTeamLocation() throws RemoteException {
                call(TRANSACTION_stopTeamLocation, start()).recycle();
            }

            @Override
            public void setRidingDistance(int modeValue, int distance) throws RemoteException {
                Parcel data = start();
                data.writeInt(modeValue);
                data.writeInt(distance);
                call(TRANSACTION_setRidingDistance, data).recycle();
            }

            @Override
            public void setRidingTime(int modeValue, int minute) throws RemoteException {
                Parcel data = start();
                data.writeInt(modeValue);
                data.writeInt(minute);
                call(TRANSACTION_setRidingTime, data).recycle();
            }

            @Override
            public void onReceiveSpeakRideStatus(String text) throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                call(TRANSACTION_onReceiveSpeakRideStatus, data).recycle();
            }
        }
    }
}
