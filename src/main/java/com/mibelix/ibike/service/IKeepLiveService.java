/*
 * Hand-written Binder plumbing for a one-method remote interface. A service implements Stub, whose
 * onTransact unpacks incoming calls and runs wakeUp, and a client turns the IBinder it receives
 * into an IKeepLiveService with asInterface. Across processes the client gets a Proxy that writes
 * the interface token, sends the call code and rethrows any exception the service wrote back; in
 * the same process the client gets the Stub itself and calls run directly.
 */
package com.mibelix.ibike.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the keep-alive service (KeepLiveService) that RecordService binds to while a
 * ride records: a call wakes it up. DESCRIPTOR must be the same in every process that uses it.
 */
public interface IKeepLiveService extends IInterface {
    String DESCRIPTOR = "com.mibelix.ibike.service.IKeepLiveService";

    void wakeUp() throws RemoteException;

    abstract class Stub extends Binder implements IKeepLiveService {
        /**
         * The only call code, shared by Stub and Proxy; it sits at FIRST_CALL_TRANSACTION, inside
         * the range reserved for user calls.
         */
        static final int TRANSACTION_wakeUp = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service itself when bound in the same process, else a proxy over the binder.
         */
        public static IKeepLiveService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKeepLiveService) {
                return (IKeepLiveService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_wakeUp) {
                // Throws SecurityException when the parcel does not start with the same DESCRIPTOR
                // token the Proxy writes first.
                data.enforceInterface(DESCRIPTOR);
                wakeUp();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IKeepLiveService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void wakeUp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_wakeUp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
