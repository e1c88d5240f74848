/*
 * Sends HDMI-CEC standby and wake-up through the HdmiClient a caller supplies. Where the client's
 * public API has no matching call, it reaches the hidden IHdmiControlService by reflecting on the
 * client's mService field.
 */
package com.lordania.utils;

import android.hardware.hdmi.HdmiClient;
import android.hardware.hdmi.HdmiControlManager;
import android.hardware.hdmi.HdmiPlaybackClient;
import android.hardware.hdmi.IHdmiControlService;

import java.lang.reflect.Field;

/**
 * HDMI-CEC power commands through Android's HDMI control service, from the local device a
 * HdmiControlManager client stands for (srcType: 4 = playback).
 */
public class CecUtils {
	private final HdmiClient hdmiClient;

	// srcType, the local device type, is the one of the client.
	public CecUtils(HdmiClient hdmiClient, int srcType) {
		this.hdmiClient = hdmiClient;
	}

	// Puts the CEC device deviceId (0 = the TV) in standby, from the local device of type deviceType.
	public void sendStandby(int deviceType, int deviceId) throws Exception {
		// The service is looked up again by reflection on every call, so nothing is cached between
		// commands.
		getService().sendStandby(deviceType, deviceId);
	}

	// Wakes the TV: a playback device with One Touch Play, another one by powering on the device deviceId.
	public void sendWakeup(int deviceType, int deviceId) throws Exception {
		// A playback client wakes the TV through its public oneTouchPlay, and the empty callback
		// drops the result. Any other client goes through the hidden service with deviceId.
		if (hdmiClient instanceof HdmiPlaybackClient)
			((HdmiPlaybackClient) hdmiClient).oneTouchPlay(result -> { });
		else
			getService().powerOnRemoteDevice(deviceId, HdmiControlManager.POWER_STATUS_STANDBY);
	}

	private IHdmiControlService getService() throws Exception {
		// getDeclaredField throws NoSuchFieldException if this platform's HdmiClient has no
		// mService, and setAccessible can also be refused. Either failure leaves through the
		// caller's throws Exception.
		Field service = HdmiClient.class.getDeclaredField("mService");
		service.setAccessible(true);
		return (IHdmiControlService) service.get(hdmiClient);
	}
}
