/*
 * Defines a Binder interface for a one-way callback that carries a record id and an integer
 * progress value across processes. Stub is the receiving side. Its asInterface returns the local
 * object when caller and receiver share a process, and otherwise wraps the binder in Proxy. Proxy
 * writes the interface token, the long and the int, and sends them as a one-way transaction.
 * onTransact checks the token and reads the two values back in the same order. Default is a no-op
 * implementation whose binder is null.
 */
package com.mibelix.ibike.module.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceThreeRecordProgressCallback extends IInterface {
    public static final String DESCRIPTOR = "com.mibelix.ibike.module.device.service.IDeviceThreeRecordProgressCallback";

    public void onReadActivityFitFileProgress(long recordId, int progress) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceThreeRecordProgressCallback {
        /**
         * This is the only method code. Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onReadActivityFitFileProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, IDeviceThreeRecordProgressCallback.DESCRIPTOR);
        }

        public static IDeviceThreeRecordProgressCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IDeviceThreeRecordProgressCallback.DESCRIPTOR);
            // A local interface of the right type is returned directly so in-process calls skip
            // parceling. Any other case goes through Proxy.
            if (iin == null || !(iin instanceof IDeviceThreeRecordProgressCallback)) {
                return new Proxy(obj);
            }
            return (IDeviceThreeRecordProgressCallback) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only method codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION lie outside this range and skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IDeviceThreeRecordProgressCallback.DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(IDeviceThreeRecordProgressCallback.DESCRIPTOR);
                    return true;
                case TRANSACTION_onReadActivityFitFileProgress:
                    // Reads the long then the int, matching the order Proxy writes them. Swapping
                    // either side would corrupt both values.
                    this.onReadActivityFitFileProgress(data.readLong(), data.readInt());
                    // No reply is written, because the call is one-way and the sender passes a
                    // null reply parcel.
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDeviceThreeRecordProgressCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return IDeviceThreeRecordProgressCallback.DESCRIPTOR;
            }

            @Override
            public void onReadActivityFitFileProgress(long recordId, int progress) throws RemoteException {
                // The obtained parcel is recycled in finally, so it returns to the pool even if
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IDeviceThreeRecordProgressCallback.DESCRIPTOR);
                    _data.writeLong(recordId);
                    _data.writeInt(progress);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // progress updates never block the sender.
                    mRemote.transact(Stub.TRANSACTION_onReadActivityFitFileProgress, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    class Default implements IDeviceThreeRecordProgressCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onReadActivityFitFileProgress(long recordId, int progress) throws RemoteException {
        }
    }
}
