/*
 * Keeps the app's list of saved bike computers: reads it from ShareUtils with nulls and duplicates
 * removed, resolves the preferred device, saves a new device while trimming the list, and deletes
 * entries while keeping a preferred serial set. saveDevice and the deletion paths also write or
 * remove a fit-time value in MMKV keyed by the device serial. Removing a BB50- or BB36-type entry
 * through the trimming path also tears down its system links: it asks a running
 * BikeBleDeviceService to release it, drops its Companion Device association and removes its
 * Bluetooth bond. On Android 12 and later, Companion associations whose device Android reports as
 * unpaired are undone and the matching saved entries deleted.
 */
package com.mibelix.ibike.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.net.MacAddress;
import android.os.Build;

import com.mibelix.ibike.db.DateBaseHelper;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceUtil {
	/**
	 * The storage path depends on the database version. Above 5, it deletes the first UserManager
	 * entry when any exists and then adds the new device, logging names before and after.
	 * Otherwise it writes sid, sn, name, mac and type to the GPS-device preferences.
	 */
	public static void saveDeviceInfo(Context context, String sn, long sid, String name, String mac, String type){
		if(DateBaseHelper.getInstance(context).getVersion()>5){
			UserManager userManager=new UserManager(context);
			Iterator<DeviceInfo> iteDeviceInfo2=userManager.getDeviceList().iterator();
			while (iteDeviceInfo2.hasNext()) {
				DeviceInfo deviceInfo=iteDeviceInfo2.next();
				LogUtil.e("DeviceUtil", "当前码表："+deviceInfo.getName());
			}
			// With exactly one stored device, this makes the new one replace it.
			if(userManager.getDeviceList().size()!=0){
				userManager.deleteFirstDevice();
			}

			LogUtil.e("DeviceUtil", "当前保存的是:sn:"+sn+",sid:"+sid+",name:"+name+",type:"+type);
			
			DeviceInfo deviceInfo=new DeviceInfo();
			deviceInfo.setSn(sn);
			deviceInfo.setDeviceType(type);
			deviceInfo.setSid(sid);
			deviceInfo.setName(name);
			deviceInfo.setMac(mac);
			userManager.addDevice(deviceInfo);
			
			LogUtil.e("DeviceUtil", "当前保存的是userManager的数据");
			LogUtil.e("DeviceUtil", "-----------------结束后--------------------------");
			Iterator<DeviceInfo> iteDeviceInfo=userManager.getDeviceList().iterator();
			while (iteDeviceInfo.hasNext()) {
				DeviceInfo deviceInfo2=iteDeviceInfo.next();
				LogUtil.e("DeviceUtil", "当前码表："+deviceInfo2.getName());
			}
		}else{
			LogUtil.e("DeviceUtil", "当前保存的是share的数据");
			ShareUtils.saveGPSDeviceInfo(context, sid, sn);
			ShareUtils.saveGpsDeviceName(context, name);
			ShareUtils.saveGpsDeviceMac(context, mac);
			ShareUtils.saveGpsDeviceType(context, type);
		}
	}
	
	/** 
	 * 判断当前码表是否绑定
	 */
	public static boolean isDeviceBind(Context context,String sn,String mac) {
        // A match needs both sn and mac to equal those of the same saved entry. The mac compare
        // here is case-sensitive, unlike the duplicate check.
        if (StringUtil.isEmpty(sn) || StringUtil.isEmpty(mac)) {
            return false;
        }
		List<DeviceInfo> list=getDeviceInfoList(context);
		for (DeviceInfo deviceInfo : list) {
            if(sn.equals(deviceInfo.getSn()) && mac.equals(deviceInfo.getMac())){
                return true;
            }
        }
		return false;
	}
	
	//判断当前设备是否绑定
	public static boolean isBB10DeviceBind(Context context, String sn, long sid){
		// A match needs the sn and the numeric sid of one saved entry; mac is not consulted.
		if(StringUtil.isEmpty(sn)){
			return false;
		}
		LogUtil.e("DeviceBikeUtil", "sn:"+ sn + ",sid:" + sid);
		List<DeviceInfo> list=getDeviceInfoList(context);
		for (DeviceInfo deviceInfo : list) {
			if(sn.equals(deviceInfo.getSn())&&sid==deviceInfo.getSid()){
				return true;
			}
		}
		return false;

	}
	
	//有首选设备时删除最后一个非首选设备，否则删除列表中最后一个设备
	private static void deleteLastDevice(Context context,List<DeviceInfo> list){
		// The loop leaves sn holding the last entry not flagged with devicePreferred 1. For
		// [A(flagged), B, C], C is deleted; for [A, B(flagged)], A; with no flagged entry in [A,
		// B], the last entry B is deleted.
		boolean result=false;
		String sn = "";
		for (DeviceInfo deviceInfo : list) {
			if(deviceInfo.getDevicePreferred()==1){
				result=true;
				continue;
			}
			sn = deviceInfo.getSn();
		}
		
		if(result==true){
			deleteDevice(context, sn);
		}else{
			deleteDevice(context, list.get(list.size()-1).getSn());
		}
	}
	
	/** 
	 * 得到当前选中的设备 
	 */
	public static DeviceInfo getDeviceInfo(Context context){
		// Returns the entry whose sn equals the stored preferred serial. When none matches, it
		// falls back to the last entry, and it returns null only when no devices are saved.
		List<DeviceInfo> list=getDeviceInfoList(context);
		for (DeviceInfo deviceInfo : list) {
			if(deviceInfo.getSn().equals(ShareUtils.getPreferredDevice(context))){
				return deviceInfo;
			}
		}
		if (!list.isEmpty()) {
			return list.get(list.size()-1);
		}
		
		return null;
	}

	// 获取所有配对过的码表
	public static List<DeviceInfo> getDeviceInfoList(Context context) {
		// Callers get the deduplicated view, never null and never two entries for one device.
		return dedupeDeviceInfoList(ShareUtils.getDeviceInfoList(context));
	}

	private static List<DeviceInfo> dedupeDeviceInfoList(List<DeviceInfo> list) {
		// Keeps the first occurrence and drops null entries; a null list yields an empty one. For
		// example, A(sn1, AA:01), B(sn1, BB:02) and C(sn2, aa:01) reduce to just A, since B
		// repeats the serial and C repeats the mac ignoring case.
		List<DeviceInfo> uniqueList = new ArrayList<>();
		if (list == null) {
			return uniqueList;
		}

		for (DeviceInfo deviceInfo : list) {
			if (deviceInfo == null || containsSameDevice(uniqueList, deviceInfo)) {
				continue;
			}
			uniqueList.add(deviceInfo);
		}
		return uniqueList;
	}

	private static boolean containsSameDevice(List<DeviceInfo> list, DeviceInfo deviceInfo) {
		// Two entries are the same device when the candidate's non-empty sn equals exactly or its
		// non-empty mac equals ignoring case. An empty sn or mac never counts as a match.
		for (DeviceInfo savedDevice : list) {
			if (!StringUtil.isEmpty(deviceInfo.getSn())
					&& deviceInfo.getSn().equals(savedDevice.getSn())) {
				return true;
			}
			if (!StringUtil.isEmpty(deviceInfo.getMac())
					&& deviceInfo.getMac().equalsIgnoreCase(savedDevice.getMac())) {
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * 插入或更新设备数据 
	 */
	public static void saveDevice(Context context, DeviceInfo deviceInfo) {
		LogUtil.e("DeviceUtils", "当前保存首选项的设备是:"+deviceInfo.getSn());
		// Read before the list or preferred serial change, so the BB50 check compares against the
		// previous selection.
		DeviceInfo oldDevice = getDeviceInfo(context);
		boolean switchFromBB50ToNon50 = isBB50Device(oldDevice) && !isBB50Device(deviceInfo);

		List<DeviceInfo> list = ShareUtils.getDeviceInfoList(context);
		// Uses the raw, undeduplicated list. With two stored entries, A preferred and B not, B is
		// removed before the new device is written; with zero or one entry nothing is removed.
		if (list.size() > 1) {
			deleteShareLastDevice(context, list);
		}
		ShareUtils.saveDeviceInfo(context, deviceInfo);
		ShareUtils.saveDevicePreferred(context, deviceInfo.getSn());//当前保存的设备则为选中的设备
		MmkvUtil.encode(deviceInfo.getSn(), deviceInfo.getFitTime());
		// The background service is stopped only on a switch from a BB50-compatible type to a
		// non-compatible one. BB50-to-BB50 and non-BB50 switches leave it alone.
		if (switchFromBB50ToNon50) {
			stopBB50BackgroundService(context);
		}
	}

	private static boolean isBB50Device(DeviceInfo deviceInfo) {
		return deviceInfo != null && isBB50CompatibleDeviceType(deviceInfo.getDeviceType());
	}

	public static boolean isBB50CompatibleDeviceType(String deviceType) {
		// Case-insensitive prefix test: "bb50-x" and "BB36" qualify, while "BB10" and an empty
		// type do not.
		return !StringUtil.isEmpty(deviceType) && (deviceType.toUpperCase().startsWith("BB50") || deviceType.toUpperCase().startsWith("BB36"));
	}

	private static void stopBB50BackgroundService(Context context) {
		Context app = context.getApplicationContext();
		BikeServiceManager bikeServiceManager = BikeServiceManager.getInstance();
		try {
			// A bound service instance is stopped directly. Otherwise, a running service gets a
			// STOP_BB50_BACKGROUND intent; if it is not running, nothing is sent.
			BikeBleDeviceService service = bikeServiceManager.getService();
			if (service != null) {
				service.stopBackgroundService();
			} else if (PublicUtils.isServiceRunning(app, "com.mibelix.ibike.module.device.service.BikeBleDeviceService")) {
				Intent intent = new Intent(app, BikeBleDeviceService.class);
				intent.setAction("com.mibelix.ibike.action.STOP_BB50_BACKGROUND");
				app.startService(intent);
			}
		} catch (Exception e) {
			LogUtil.e("DeviceUtils", "stopBB50BackgroundService error", e);
		} finally {
			// In finally so the manager is unbound whether stopping worked, found nothing or
			// threw.
			bikeServiceManager.unbind(app);
		}
	}

	/**
	* 需要移除未选中的设备
	* */
	private static void deleteShareLastDevice(Context context, List<DeviceInfo> list) {
		String preferredSn = ShareUtils.getPreferredDevice(context);
		DeviceInfo removedDevice = null;
		// Picks the last entry whose serial differs from the preferred one. If every entry is the
		// preferred serial, the last entry is chosen instead.
		for (DeviceInfo deviceInfo : list) {
			if(deviceInfo.getSn().equals(preferredSn)){
				continue;
			}
			removedDevice = deviceInfo;
		}
		if (removedDevice == null && !list.isEmpty()) {
			removedDevice = list.get(list.size() - 1);
		}
		// An entry without a serial is left in place. BB50 cleanup runs before the entry and its
		// fit-time key are removed.
		if (removedDevice != null && !StringUtil.isEmpty(removedDevice.getSn())) {
			cleanupRemovedDevice(context, removedDevice);
			ShareUtils.removeDeviceInfo(context, removedDevice.getSn());
			MmkvUtil.removeKey(removedDevice.getSn());
		}
	}

	private static void cleanupRemovedDevice(Context context, DeviceInfo deviceInfo) {
		// Only BB50/BB36 types are torn down: service release first, then Companion
		// disassociation, then unbonding, all by mac.
		if (deviceInfo == null || StringUtil.isEmpty(deviceInfo.getDeviceType())
				|| !isBB50CompatibleDeviceType(deviceInfo.getDeviceType())) {
			return;
		}
		String mac = deviceInfo.getMac();
		LogUtil.e("DeviceUtils", "cleanup removed BB50: " + mac);
		releaseRemovedBB50BackgroundService(context, mac);
		disassociateCompanion(context, mac);
		removeBond(context, mac);
	}

	private static void releaseRemovedBB50BackgroundService(Context context, String mac) {
		if (StringUtil.isEmpty(mac)) {
			return;
		}
		try {
			// Checking first keeps startService from creating the service just to release a
			// device. Errors are logged and swallowed.
			if (!PublicUtils.isServiceRunning(context,
					"com.mibelix.ibike.module.device.service.BikeBleDeviceService")) {
				return;
			}
			Intent intent = new Intent(context, BikeBleDeviceService.class);
			intent.setAction("com.mibelix.ibike.action.RELEASE_REMOVED_BB50");
			intent.putExtra("deviceMac", mac);
			context.getApplicationContext().startService(intent);
		} catch (Exception e) {
			LogUtil.e("DeviceUtils", "releaseRemovedBB50BackgroundService error: " + mac, e);
		}
	}

	public static void removeBond(Context context, String mac) {
		// This is a no-op for an empty mac, a missing adapter, or a device already at BOND_NONE.
		// An invalid mac makes getRemoteDevice throw, which the catch logs.
		if (StringUtil.isEmpty(mac)) {
			return;
		}
		try {
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
			if (adapter == null) {
				return;
			}
			BluetoothDevice device = adapter.getRemoteDevice(mac);
			if (device.getBondState() == BluetoothDevice.BOND_NONE) {
				return;
			}
			// removeBond 是隐藏接口，只能通过反射调用
			Method removeBond = device.getClass().getMethod("removeBond");
			removeBond.invoke(device);
		} catch (Exception e) {
			LogUtil.e("DeviceUtils", "removeBond error: " + mac, e);
		}
	}
	
	/** 
	 * 存储设备的fittime
	 */
	public static void setMaxFitTime(String sn, long fittime){
		// Uses the same serial key that saveDevice writes, so it overwrites that value.
		MmkvUtil.encode(sn,fittime);
	}
	
	/** 
	 * 获取设备存储的fittime
	 */
	public static long getMaxFitTime(String sn){
		LogUtil.e("DeviceUtils", "fittime:"+MmkvUtil.decodeLong(sn));
		// Returns the long stored under the serial key by saveDevice or setMaxFitTime.
		return MmkvUtil.decodeLong(sn);
	}

	/**
	* 设置首选设备
	* */

	public static void setPreferenceDevice(Context context, String sn) {
		// Only records the serial; it does not check that a saved device has it.
		ShareUtils.saveDevicePreferred(context, sn);
	}

	/**
	* 删除设备，若删除的是首选设备则改选剩余的第一个设备
	* */
	public static void deleteDevice(Context context, String sn) {
		LogUtil.e("DeviceUtils", "delete sn:"+sn);
		String preferredSn = ShareUtils.getPreferredDevice(context);
		// Computed before removal, since afterwards the entry can no longer be compared. For
		// example, with [A, B, C] and B preferred, deleting B makes A preferred; deleting the only
		// device sets the preferred serial to "".
		boolean deletePreferred = !StringUtil.isEmpty(sn) && sn.equals(preferredSn);
		ShareUtils.removeDeviceInfo(context, sn);
		MmkvUtil.removeKey(sn);

		if (!deletePreferred) {
			return;
		}

		List<DeviceInfo> remainingDevices = getDeviceInfoList(context);
		String nextPreferredSn = remainingDevices.isEmpty() ? "" : remainingDevices.get(0).getSn();
		setPreferenceDevice(context, nextPreferredSn);
		LogUtil.e("DeviceUtils", "preferred device deleted, switch to: " + nextPreferredSn);
	}

	/**
	* 根据sn获取设备信息
	* */

	public static DeviceInfo getDeviceFromSn(Context context, String sn) {
		return ShareUtils.getDeviceInfo(context, sn);
	}

	/**
	 * Removes pairing/Companion permission only when Android already shows the
	 * device as unpaired. It does not unbind an active paired device.
	 */
	public static List<DeviceInfo> cleanUnpairedAssociatedDevices(Context context) {
		// Below Android 12, Companion associations are not checked and the list is returned as is.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			return getDeviceInfoList(context);
		}

		// Iterates a copy because each call may delete saved entries; the result is re-read
		// afterwards.
		List<DeviceInfo> savedDevices = new ArrayList<>(getDeviceInfoList(context));
		for (DeviceInfo deviceInfo : savedDevices) {
			disassociateIfUnpaired(context, deviceInfo.getMac());
		}

		return getDeviceInfoList(context);
	}

    public static boolean disassociateIfUnpaired(Context context, String mac) {
		// Returns true only when the mac is associated and Android reports its bond as BOND_NONE.
		// Bonded devices and any exception return false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || StringUtil.isEmpty(mac)) {
			return false;
		}

		CompanionDeviceManager companionDeviceManager = (CompanionDeviceManager) context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (companionDeviceManager == null || bluetoothManager == null || bluetoothManager.getAdapter() == null) {
			return false;
		}

		try {
			if (!isAssociated(companionDeviceManager, mac)) {
				return false;
			}

			BluetoothDevice bluetoothDevice = bluetoothManager.getAdapter().getRemoteDevice(mac);
			if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_NONE) {
				return false;
			}

			disassociate(companionDeviceManager, mac);
			String preferredDevice = ShareUtils.getPreferredDevice(context);
			boolean removedPreferred = false;
			// Iterates a copy because deleteDevice rewrites the stored list. Every saved entry
			// with this mac, compared ignoring case, is deleted.
			for (DeviceInfo deviceInfo : new ArrayList<>(getDeviceInfoList(context))) {
				if (mac.equalsIgnoreCase(deviceInfo.getMac())) {
					if (!StringUtil.isEmpty(deviceInfo.getSn())
							&& deviceInfo.getSn().equals(preferredDevice)) {
						removedPreferred = true;
					}
					deleteDevice(context, deviceInfo.getSn());
				}
			}
			releaseRemovedBB50BackgroundService(context, mac);
			// deleteDevice already moved the preferred serial; this re-picks the first entry of
			// the list after all deletions. When none remain, the "" written by deleteDevice
			// stays.
			if (removedPreferred) {
				List<DeviceInfo> remainingDevices = getDeviceInfoList(context);
				if (!remainingDevices.isEmpty()) {
					setPreferenceDevice(context, remainingDevices.get(0).getSn());
					LogUtil.e("DeviceUtil", "首选设备被清理，改选: " + remainingDevices.get(0).getSn());
				}
			}
			LogUtil.e("DeviceUtil", "已解除配对的设备，解除授权并清理: " + mac);
			return true;
        } catch (Exception e) {
			LogUtil.e("DeviceUtil", "disassociateIfUnpaired error: " + mac, e);
        }
		return false;
    }

	private static boolean isAssociated(CompanionDeviceManager manager, String mac) {
		// Android 13+ matches by AssociationInfo MAC address, older versions by association
		// address strings; both compare ignoring case.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			for (AssociationInfo associationInfo : manager.getMyAssociations()) {
				MacAddress associatedMac = associationInfo.getDeviceMacAddress();
				if (associatedMac != null && mac.equalsIgnoreCase(associatedMac.toString())) {
					return true;
				}
			}
		} else {
			for (String associatedDevice : manager.getAssociations()) {
				if (mac.equalsIgnoreCase(associatedDevice)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void disassociate(CompanionDeviceManager manager, String mac) {
		// Removes every matching association: by id on Android 13+ and by address string below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			for (AssociationInfo associationInfo : manager.getMyAssociations()) {
				MacAddress associatedMac = associationInfo.getDeviceMacAddress();
				if (associatedMac != null && mac.equalsIgnoreCase(associatedMac.toString())) {
					manager.disassociate(associationInfo.getId());
				}
			}
		} else {
			for (String associatedDevice : manager.getAssociations()) {
				if (mac.equalsIgnoreCase(associatedDevice)) {
					manager.disassociate(associatedDevice);
				}
			}
		}
	}

	/**
	 * 解除 Companion Device 授权。调用前会先 stopObservingDevicePresence 显式放弃观察，
	 * 再 disassociate 解除授权。
	 */
	public static void disassociateCompanion(Context context, String mac) {
		// No-op below Android 12, for an empty mac, or when the device is not associated. A
		// failure to stop observing is logged and does not block disassociation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || StringUtil.isEmpty(mac)) {
			return;
		}
		CompanionDeviceManager companionDeviceManager = (CompanionDeviceManager) context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
		if (companionDeviceManager == null) {
			return;
		}
		try {
			// 只对仍授权的设备执行解除
			if (!isAssociated(companionDeviceManager, mac)) {
				return;
			}
			// 第一步：显式放弃设备观察
			try {
				companionDeviceManager.stopObservingDevicePresence(mac);
			} catch (Exception e) {
				LogUtil.e("DeviceUtil", "stopObservingDevicePresence error: " + mac, e);
			}
			// 第二步：解除授权
			disassociate(companionDeviceManager, mac);
		} catch (Exception e) {
			LogUtil.e("DeviceUtil", "disassociateCompanion error: " + mac, e);
		}
	}

	/**
	 * 当前设备是否仍处于系统 Companion 授权中。
	 */
	public static boolean isCompanionAssociated(Context context, String mac) {
		// Returns false below Android 12, for an empty mac, without the service, or on any error.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || StringUtil.isEmpty(mac)) {
			return false;
		}
		CompanionDeviceManager companionDeviceManager = (CompanionDeviceManager) context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
		if (companionDeviceManager == null) {
			return false;
		}
		try {
			return isAssociated(companionDeviceManager, mac);
		} catch (Exception e) {
			LogUtil.e("DeviceUtil", "isCompanionAssociated error: " + mac, e);
			return false;
		}
	}

	/**
	 * 是否需要保活：当前首选设备为 BB50 兼容类型，且仍处于 Companion 授权中。
	 */
	public static boolean shouldKeepAlive(Context context) {
		// Uses getDeviceInfo, so when no entry matches the preferred serial, the last saved device
		// is the one checked.
		DeviceInfo preferred = getDeviceInfo(context);
		if (preferred == null) {
			return false;
		}
		if (!isBB50CompatibleDeviceType(preferred.getDeviceType())) {
			return false;
		}
		return isCompanionAssociated(context, preferred.getMac());
	}
}
