/*
 * Binder plumbing for calling a device-owner service in another process through fourteen void
 * methods. A client passes the service's IBinder to Stub.asInterface and gets back either the
 * local Stub or a Proxy. The Proxy writes the interface token and at most one argument into a
 * Parcel, then makes a blocking transact call. On the service side, Stub.onTransact checks the
 * token, reads the argument and calls the matching method. Both sides must agree on DESCRIPTOR, on
 * every transaction code and on each argument's Parcel type, or calls land on the wrong method or
 * read garbage.
 */
package com.lordania.sony.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of the Sony device-owner service (com.lordania.sony.deviceowner.service), written from
 * its callers in the form the aidl tool gives. The transaction numbers follow the order below; the
 * order in the service shipped as an asset is not known.
 */
public interface IDeviceOwnerWrapper extends IInterface {
	void installPackage(String apkPath) throws RemoteException;
	void uninstallPackage(String packageName) throws RemoteException;
	void grantConductorPermission() throws RemoteException;
	void grantEnginePermission() throws RemoteException;
	void configureSettings() throws RemoteException;
	void startActivity(String packageName) throws RemoteException;
	void setTimeZone(String timeZone) throws RemoteException;
	void setSystemClock(long time) throws RemoteException;
	void setScreenOrientation(int orientation) throws RemoteException;
	void screenCapture(String path) throws RemoteException;
	void rebootSystem() throws RemoteException;
	void disableAutoTime() throws RemoteException;
	void disableInstallReminder() throws RemoteException;
	void requestAlarmPermission() throws RemoteException;

	/**
	 * This is the service side. A subclass implements the fourteen methods, and Binder routes each
	 * incoming transaction code to them through onTransact.
	 */
	abstract class Stub extends Binder implements IDeviceOwnerWrapper {
		/**
		 * The proxy writes this string as the interface token, and enforceInterface checks it on
		 * arrival. If the two sides differ, enforceInterface throws and the call is rejected.
		 */
		private static final String DESCRIPTOR = "com.lordania.sony.aidl.IDeviceOwnerWrapper";
		/**
		 * The codes run consecutively from FIRST_CALL_TRANSACTION: installPackage is +0 and
		 * requestAlarmPermission is +13. onTransact's range check treats requestAlarmPermission as
		 * the highest code, so a method appended after it must also move that bound.
		 */
		static final int TRANSACTION_installPackage = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_uninstallPackage = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_grantConductorPermission = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_grantEnginePermission = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_configureSettings = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setTimeZone = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_setSystemClock = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setScreenOrientation = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_screenCapture = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_rebootSystem = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_disableAutoTime = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_disableInstallReminder = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_requestAlarmPermission = IBinder.FIRST_CALL_TRANSACTION + 13;

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
			// same process. asInterface then returns it directly, and calls skip marshalling.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from this process gives back the Stub itself. Any
		 * other binder is wrapped in a Proxy that marshals each call.
		 */
		public static IDeviceOwnerWrapper asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDeviceOwnerWrapper)
				return (IDeviceOwnerWrapper) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The framework's interface query is answered with DESCRIPTOR before the range check,
			// because its code lies outside the call range.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside +0 to +13, such as Binder's own system codes, go to Binder's default
			// handling instead of the switch.
			if (code < TRANSACTION_installPackage || code > TRANSACTION_requestAlarmPermission)
				return super.onTransact(code, data, reply, flags);
			// The token comes first in the parcel, so it must be consumed and checked before any
			// argument is read.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case TRANSACTION_installPackage: installPackage(data.readString()); break;
				case TRANSACTION_uninstallPackage: uninstallPackage(data.readString()); break;
				case TRANSACTION_grantConductorPermission: grantConductorPermission(); break;
				case TRANSACTION_grantEnginePermission: grantEnginePermission(); break;
				case TRANSACTION_configureSettings: configureSettings(); break;
				case TRANSACTION_startActivity: startActivity(data.readString()); break;
				case TRANSACTION_setTimeZone: setTimeZone(data.readString()); break;
				// readLong matches the Long branch of Proxy.call. Reading a different type than
				// the proxy wrote would misread the parcel.
				case TRANSACTION_setSystemClock: setSystemClock(data.readLong()); break;
				case TRANSACTION_setScreenOrientation: setScreenOrientation(data.readInt()); break;
				case TRANSACTION_screenCapture: screenCapture(data.readString()); break;
				case TRANSACTION_rebootSystem: rebootSystem(); break;
				case TRANSACTION_disableAutoTime: disableAutoTime(); break;
				case TRANSACTION_disableInstallReminder: disableInstallReminder(); break;
				// Only requestAlarmPermission can reach default, because the range check has
				// already removed every other code.
				default: requestAlarmPermission(); break;
			}
			// No method returns a value, so every successful call answers with an empty
			// no-exception reply. Proxy.call's readException consumes that reply.
			reply.writeNoException();
			return true;
		}

		/**
		 * This is the client side, used when the service lives in another process. Each method is
		 * one blocking call through call().
		 */
		private static class Proxy implements IDeviceOwnerWrapper {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			// Sends one call with its argument (a String, a Long, an Integer or none) and waits for the reply.
			private void call(int code, Object arg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The argument's runtime type picks the write. setSystemClock's long boxes to
					// Long and setScreenOrientation's int boxes to Integer. A null argument writes
					// nothing, so the no-argument methods send only the token.
					if (arg instanceof String) data.writeString((String) arg);
					else if (arg instanceof Long) data.writeLong((Long) arg);
					else if (arg instanceof Integer) data.writeInt((Integer) arg);
					// Flags 0 make this a synchronous call, so the thread blocks until the service
					// has run the method and replied.
					mRemote.transact(code, data, reply, 0);
					// This rethrows, in this process, an exception that the service side wrote
					// into the reply.
					reply.readException();
				} finally {
					// The finally block returns both parcels to the pool even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override public void installPackage(String apkPath) throws RemoteException { call(TRANSACTION_installPackage, apkPath); }
			@Override public void uninstallPackage(String packageName) throws RemoteException { call(TRANSACTION_uninstallPackage, packageName); }
			@Override public void grantConductorPermission() throws RemoteException { call(TRANSACTION_grantConductorPermission, null); }
			@Override public void grantEnginePermission() throws RemoteException { call(TRANSACTION_grantEnginePermission, null); }
			@Override public void configureSettings() throws RemoteException { call(TRANSACTION_configureSettings, null); }
			@Override public void startActivity(String packageName) throws RemoteException { call(TRANSACTION_startActivity, packageName); }
			@Override public void setTimeZone(String timeZone) throws RemoteException { call(TRANSACTION_setTimeZone, timeZone); }
			@Override public void setSystemClock(long time) throws RemoteException { call(TRANSACTION_setSystemClock, time); }
			@Override public void setScreenOrientation(int orientation) throws RemoteException { call(TRANSACTION_setScreenOrientation, orientation); }
			@Override public void screenCapture(String path) throws RemoteException { call(TRANSACTION_screenCapture, path); }
			@Override public void rebootSystem() throws RemoteException { call(TRANSACTION_rebootSystem, null); }
			@Override public void disableAutoTime() throws RemoteException { call(TRANSACTION_disableAutoTime, null); }
			@Override public void disableInstallReminder() throws RemoteException { call(TRANSACTION_disableInstallReminder, null); }
			@Override public void requestAlarmPermission() throws RemoteException { call(TRANSACTION_requestAlarmPermission, null); }
		}
	}
}
