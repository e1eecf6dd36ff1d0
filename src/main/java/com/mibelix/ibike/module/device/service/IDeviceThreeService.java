package com.mibelix.ibike.module.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of {@link DeviceThreeService}: the screens and the home presenter bind the
 * service and call the "three" device through it (connect, records, route books, maps, WiFi,
 * weather, notifications, team location, firmware). DESCRIPTOR must be the same in every process
 * that uses it.
 */
public interface IDeviceThreeService extends IInterface {
    public static final String DESCRIPTOR = "com.mibelix.ibike.module.device.service.IDeviceThreeService";
    public void onConnect(String name, String mac, int rssi) throws RemoteException;
    public boolean isConnected() throws RemoteException;
    public boolean isReady() throws RemoteException;
    public String getDeviceConnectMac() throws RemoteException;
    public String getDeviceConnectName() throws RemoteException;
    public int getDeviceConnectRssi() throws RemoteException;
    public void getRecordList() throws RemoteException;
    public void readWiFiList() throws RemoteException;
    public void getOneRecord(long code, double size) throws RemoteException;
    public void registerRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) throws RemoteException;
    public void unregisterRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) throws RemoteException;
    public void setNotificationPhoneFlag(boolean flag) throws RemoteException;
    public void setNotificationSmsFlage(boolean flag) throws RemoteException;
    public void setTeamLocationInfo(String teamKey, int interval) throws RemoteException;
    public void stopTeamLocation() throws RemoteException;
    public void setPersonKeyLocationInfo(String personKey, int interval) throws RemoteException;
    public void stopPersonLocation() throws RemoteException;
    public void readRoutePlanList() throws RemoteException;
    public void sendConnectWiFi(String ssid, String password) throws RemoteException;
    public void sendRoutePlanFile(long id, String path) throws RemoteException;
    public void setRoutePlanFile(long id, String lineid) throws RemoteException;
    public void deleteRoutePlanFile(String lineid) throws RemoteException;
    public void disConnected() throws RemoteException;
    public void updateFirmware(String path) throws RemoteException;
    public void updateBlueTooth() throws RemoteException;
    public void readSerialNumber() throws RemoteException;
    public void getWeatherInfo() throws RemoteException;
    public void readMapList() throws RemoteException;
    public void downloadMap(int mapId, String areaId, int areaType, String url, long size, String version) throws RemoteException;
    public void updateMap(int mapId, String areaId, int areaType, String url, long size, String version) throws RemoteException;
    public void readMapProgress() throws RemoteException;
    public void clearAllTask() throws RemoteException;
    public boolean isRunning() throws RemoteException;
    public void setIsReadBindInfo(boolean is) throws RemoteException;
    public void sendWeatherForecastToDevice(WeatherForecast weatherForecast) throws RemoteException;
    public void readFirmwareVersion() throws RemoteException;
    public void unBond() throws RemoteException;
    public void readDeviceStartTime() throws RemoteException;
    public void readDeviceLiveTrack() throws RemoteException;
    public boolean checkWeatherDisposable() throws RemoteException;
    public boolean checkWeatherLocationIsNotNull() throws RemoteException;
    public void initWeatherLocation() throws RemoteException;
    public String getPersonKey() throws RemoteException;
    public String getTeamKey() throws RemoteException;
    public void onDeleteActivityFitFile(long fileId) throws RemoteException;
    public void stopReadDeviceStatus() throws RemoteException;
    public void reStartReadDeviceStatus() throws RemoteException;
    public boolean isDisConnectByHand() throws RemoteException;
    public boolean isHomeConnectFlag() throws RemoteException;
    public void setSync(boolean is) throws RemoteException;
    public void sentNotification(int type) throws RemoteException;
    public int getMcuVersion() throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceThreeService {
        static final int TRANSACTION_onConnect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isConnected = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isReady = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getDeviceConnectMac = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getDeviceConnectName = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getDeviceConnectRssi = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getRecordList = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_readWiFiList = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getOneRecord = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_registerRecordProgressCallback = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_unregisterRecordProgressCallback = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setNotificationPhoneFlag = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setNotificationSmsFlage = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setTeamLocationInfo = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_stopTeamLocation = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setPersonKeyLocationInfo = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_stopPersonLocation = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_readRoutePlanList = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_sendConnectWiFi = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_sendRoutePlanFile = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setRoutePlanFile = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_deleteRoutePlanFile = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_disConnected = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_updateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_updateBlueTooth = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_readSerialNumber = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getWeatherInfo = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_readMapList = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_downloadMap = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_updateMap = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_readMapProgress = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_clearAllTask = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_isRunning = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setIsReadBindInfo = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_sendWeatherForecastToDevice = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_readFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_unBond = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_readDeviceStartTime = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_readDeviceLiveTrack = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_checkWeatherDisposable = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_checkWeatherLocationIsNotNull = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_initWeatherLocation = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_getPersonKey = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_getTeamKey = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_onDeleteActivityFitFile = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_stopReadDeviceStatus = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_reStartReadDeviceStatus = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_isDisConnectByHand = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_isHomeConnectFlag = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_setSync = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_sentNotification = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_getMcuVersion = (IBinder.FIRST_CALL_TRANSACTION + 51);

        public Stub() {
            attachInterface(this, IDeviceThreeService.DESCRIPTOR);
        }

        public static IDeviceThreeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IDeviceThreeService.DESCRIPTOR);
            if (iin instanceof IDeviceThreeService) {
                return (IDeviceThreeService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(IDeviceThreeService.DESCRIPTOR);
                return true;
            }
            if (code < IBinder.FIRST_CALL_TRANSACTION || code > IBinder.LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(IDeviceThreeService.DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onConnect: {
                    this.onConnect(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isReady: {
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDeviceConnectMac: {
                    String _result = this.getDeviceConnectMac();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceConnectName: {
                    String _result = this.getDeviceConnectName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceConnectRssi: {
                    int _result = this.getDeviceConnectRssi();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRecordList: {
                    this.getRecordList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readWiFiList: {
                    this.readWiFiList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getOneRecord: {
                    this.getOneRecord(data.readLong(), data.readDouble());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRecordProgressCallback: {
                    this.registerRecordProgressCallback(IDeviceThreeRecordProgressCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterRecordProgressCallback: {
                    this.unregisterRecordProgressCallback(IDeviceThreeRecordProgressCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationPhoneFlag: {
                    this.setNotificationPhoneFlag(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationSmsFlage: {
                    this.setNotificationSmsFlage(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTeamLocationInfo: {
                    this.setTeamLocationInfo(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopTeamLocation: {
                    this.stopTeamLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPersonKeyLocationInfo: {
                    this.setPersonKeyLocationInfo(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPersonLocation: {
                    this.stopPersonLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readRoutePlanList: {
                    this.readRoutePlanList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendConnectWiFi: {
                    this.sendConnectWiFi(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRoutePlanFile: {
                    this.sendRoutePlanFile(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoutePlanFile: {
                    this.setRoutePlanFile(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteRoutePlanFile: {
                    this.deleteRoutePlanFile(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disConnected: {
                    this.disConnected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateFirmware: {
                    this.updateFirmware(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateBlueTooth: {
                    this.updateBlueTooth();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readSerialNumber: {
                    this.readSerialNumber();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWeatherInfo: {
                    this.getWeatherInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readMapList: {
                    this.readMapList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadMap: {
                    this.downloadMap(data.readInt(), data.readString(), data.readInt(), data.readString(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateMap: {
                    this.updateMap(data.readInt(), data.readString(), data.readInt(), data.readString(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readMapProgress: {
                    this.readMapProgress();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearAllTask: {
                    this.clearAllTask();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRunning: {
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsReadBindInfo: {
                    this.setIsReadBindInfo(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendWeatherForecastToDevice: {
                    this.sendWeatherForecastToDevice((data.readInt() != 0) ? WeatherForecast.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readFirmwareVersion: {
                    this.readFirmwareVersion();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unBond: {
                    this.unBond();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readDeviceStartTime: {
                    this.readDeviceStartTime();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readDeviceLiveTrack: {
                    this.readDeviceLiveTrack();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkWeatherDisposable: {
                    boolean _result = this.checkWeatherDisposable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkWeatherLocationIsNotNull: {
                    boolean _result = this.checkWeatherLocationIsNotNull();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_initWeatherLocation: {
                    this.initWeatherLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPersonKey: {
                    String _result = this.getPersonKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTeamKey: {
                    String _result = this.getTeamKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onDeleteActivityFitFile: {
                    this.onDeleteActivityFitFile(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopReadDeviceStatus: {
                    this.stopReadDeviceStatus();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reStartReadDeviceStatus: {
                    this.reStartReadDeviceStatus();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDisConnectByHand: {
                    boolean _result = this.isDisConnectByHand();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isHomeConnectFlag: {
                    boolean _result = this.isHomeConnectFlag();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setSync: {
                    this.setSync(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sentNotification: {
                    this.sentNotification(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMcuVersion: {
                    int _result = this.getMcuVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceThreeService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConnect(String name, String mac, int rssi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(mac);
                    _data.writeInt(rssi);
                    mRemote.transact(Stub.TRANSACTION_onConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceConnectMac() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceConnectMac, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceConnectName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceConnectName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDeviceConnectRssi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceConnectRssi, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getRecordList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRecordList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readWiFiList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readWiFiList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getOneRecord(long code, double size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(code);
                    _data.writeDouble(size);
                    mRemote.transact(Stub.TRANSACTION_getOneRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerRecordProgressCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterRecordProgressCallback(IDeviceThreeRecordProgressCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterRecordProgressCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationPhoneFlag(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setNotificationPhoneFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setNotificationSmsFlage(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setNotificationSmsFlage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTeamLocationInfo(String teamKey, int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(teamKey);
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_setTeamLocationInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopTeamLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopTeamLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPersonKeyLocationInfo(String personKey, int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(personKey);
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_setPersonKeyLocationInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPersonLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopPersonLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readRoutePlanList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readRoutePlanList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendConnectWiFi(String ssid, String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ssid);
                    _data.writeString(password);
                    mRemote.transact(Stub.TRANSACTION_sendConnectWiFi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRoutePlanFile(long id, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_sendRoutePlanFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoutePlanFile(long id, String lineid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeString(lineid);
                    mRemote.transact(Stub.TRANSACTION_setRoutePlanFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteRoutePlanFile(String lineid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(lineid);
                    mRemote.transact(Stub.TRANSACTION_deleteRoutePlanFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disConnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateFirmware(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_updateFirmware, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBlueTooth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateBlueTooth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readSerialNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readSerialNumber, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getWeatherInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWeatherInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readMapList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readMapList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void downloadMap(int mapId, String areaId, int areaType, String url, long size, String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mapId);
                    _data.writeString(areaId);
                    _data.writeInt(areaType);
                    _data.writeString(url);
                    _data.writeLong(size);
                    _data.writeString(version);
                    mRemote.transact(Stub.TRANSACTION_downloadMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMap(int mapId, String areaId, int areaType, String url, long size, String version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mapId);
                    _data.writeString(areaId);
                    _data.writeInt(areaType);
                    _data.writeString(url);
                    _data.writeLong(size);
                    _data.writeString(version);
                    mRemote.transact(Stub.TRANSACTION_updateMap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readMapProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readMapProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearAllTask() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearAllTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIsReadBindInfo(boolean is) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(is ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setIsReadBindInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendWeatherForecastToDevice(WeatherForecast weatherForecast) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (weatherForecast != null) { _data.writeInt(1); weatherForecast.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_sendWeatherForecastToDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unBond() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unBond, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readDeviceStartTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readDeviceStartTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readDeviceLiveTrack() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_readDeviceLiveTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkWeatherDisposable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkWeatherDisposable, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkWeatherLocationIsNotNull() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_checkWeatherLocationIsNotNull, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void initWeatherLocation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_initWeatherLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPersonKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPersonKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTeamKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTeamKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeleteActivityFitFile(long fileId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(fileId);
                    mRemote.transact(Stub.TRANSACTION_onDeleteActivityFitFile, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopReadDeviceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopReadDeviceStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reStartReadDeviceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reStartReadDeviceStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDisConnectByHand() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isDisConnectByHand, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isHomeConnectFlag() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isHomeConnectFlag, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSync(boolean is) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(is ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setSync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sentNotification(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_sentNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMcuVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMcuVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
