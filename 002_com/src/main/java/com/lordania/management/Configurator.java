/*
 * Prepares a device for the player according to SystemUtils flags. When IS_SONY_SYSTEM_APP is set,
 * fullInstall binds to a device-owner service, asks it to grant permission and configure settings,
 * then installs fonts and unbinds; the connection is held in shared SystemUtils statics. Otherwise
 * it installs bundled APKs for the IsStix3500 model, adjusts display density and font scale, and
 * rewrites launcher and settings databases through root shell commands. It then copies fonts, sets
 * the screen-off timeout and sets the wallpaper. installFont copies every asset whose name
 * contains ".ttf" into FONT_PATH.
 */
package com.lordania.management;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.PackageUtils;
import com.lordania.common.SystemUtils;
import com.lordania.conductor.MainService;
import com.lordania.sony.aidl.IDeviceOwnerWrapper;

public class Configurator {

	/**
	 * Package-private constructor; every method is static, so no instance is needed.
	 */
	Configurator() {
	}

	public static void fullInstall(Context context) {
		if (SystemUtils.IS_SONY_SYSTEM_APP) {
			// A null sonyService means no binding is live, so the work is done asynchronously in
			// onServiceConnected after binding.
			if (SystemUtils.sonyService == null) {
				// SonyService
				Intent intent = new Intent("com.lordania.sony.deviceowner.service.START_SERVICE");
				intent.setPackage("com.lordania.sony.deviceowner.service");

				// Kept in SystemUtils so the callback can unbind with the very same connection
				// object.
				SystemUtils.sonyServiceConnection = new ServiceConnection() {

					@Override
					public void onServiceConnected(ComponentName className, IBinder service) {
						// Log
						LogUtils.log.info("Sony onServiceConnected");

						// SystemUtils
						SystemUtils.sonyService = IDeviceOwnerWrapper.Stub.asInterface(service);

						// AllowSystemPermission
						try {
							// Grant comes before configure; if the grant throws, configureSettings
							// is skipped, but font install and unbind still run.
							SystemUtils.sonyService.grantConductorPermission();
							SystemUtils.sonyService.configureSettings();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// InstallFont
						installFont(context);

						// Unbind
						context.unbindService(SystemUtils.sonyServiceConnection);

						// Clear
						SystemUtils.sonyService = null;
						SystemUtils.sonyServiceConnection = null;
					}

					@Override
					public void onServiceDisconnected(ComponentName className) {
					}
				};

				// BIND_AUTO_CREATE starts the service if needed; fullInstall returns before
				// onServiceConnected has done any work.
				context.bindService(intent, SystemUtils.sonyServiceConnection, Context.BIND_AUTO_CREATE);
			} else {
				// AllowSystemPermission
				try {
					// Reuses an already bound service; fonts are not installed on this path.
					SystemUtils.sonyService.grantConductorPermission();
					SystemUtils.sonyService.configureSettings();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// One try covers every step below, so the first exception silently skips all remaining
			// steps up to the screen timeout.
			try {
				if (SystemUtils.IS_PHILIPS_PLINE_SYSTEM_APP) {
					// Media player property
					SystemUtils.runSU(1000, new String[] { "setprop persist.sys.media.use-awesome true", ".exit" });
				}

				// IsStix3500 selects this block, while IS_STIX3500_SYSTEM_APP only chooses which
				// variant of each APK is installed.
				if (SystemUtils.IsStix3500) {
					/* --------------------------------------------------------- */
					/*                    SI STIX3500                            */
					/* --------------------------------------------------------- */
					// LordaniaRebootTool
					if (SystemUtils.IS_STIX3500_SYSTEM_APP) {
						// LordaniaRebootTool (Stix3500)
						PackageUtils.extractAPK(context, "LordaniaRebootTool_Stix3500.apk");
						// Each install reads from DATA_PATH + "Update/" the file name given to
						// extractAPK just before, so the two names must match.
						PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "LordaniaRebootTool_Stix3500.apk",
								"com.lordania.reboottool");
					} else {
						// LordaniaRebootTool
						PackageUtils.extractAPK(context, "LordaniaRebootTool.apk");
						PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "LordaniaRebootTool.apk",
								"com.lordania.reboottool");
					}

					// TeamViewerQSAddon
					PackageUtils.extractAPK(context, "TeamViewerQSAddon_zidoo_v2.apk");
					PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "TeamViewerQSAddon_zidoo_v2.apk",
							"com.ixnevan.quicksupport.addon.zidoo");

					// TeamViewerHost
					PackageUtils.extractAPK(context, "TeamViewerHost.apk");
					PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "TeamViewerHost.apk",
							"com.ixnevan.host.market");

					// ServerApp
					if (SystemUtils.IS_STIX3500_SYSTEM_APP) {
						// ServerApp (Stix3500)
						PackageUtils.extractAPK(context, "ServerApp_Stix3500.apk");
						PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "ServerApp_Stix3500.apk",
								"com.lordania.serverapp");
					} else {
						// ServerApp
						PackageUtils.extractAPK(context, "ServerApp.apk");
						PackageUtils.installAPKWithoutCheck(context, FileUtils.DATA_PATH + "Update/" + "ServerApp.apk", "com.lordania.serverapp");
					}

					// SystemApp
					if (!SystemUtils.SYSTEM_APP) {
						// DPI160
						SystemUtils.changeSystemProperty("ro.sf.lcd_density", "160");

						// Font
						Settings.System.putFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
					}
				} else if (SystemUtils.IS_STIX3700_SYSTEM_APP || SystemUtils.IS_STIX3800_SYSTEM_APP) {
					/* --------------------------------------------------------- */
					/*                    SI STIX3X00 SYSTEM APP                 */
					/* --------------------------------------------------------- */
					SystemUtils.runSU(new String[] { "wm density 160" });

					// Font
					Settings.System.putFloat(MainService.context.getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
				}

				if (SystemUtils.SYSTEM_APP) {
					/* --------------------------------------------------------- */
					/*                    SI SYSTEM APP                          */
					/* --------------------------------------------------------- */
					// Metrics
					DisplayMetrics metrics = new DisplayMetrics();
					WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					windowManager.getDefaultDisplay().getMetrics(metrics);

					// Font
					float scale = 1.0f;
					// Guards the division: font scale is 160 / densityDpi, for example 320 dpi
					// gives 0.5 and 160 dpi gives 1.0.
					if (metrics.densityDpi > 0) {
						float ratio = (float) 160 / metrics.densityDpi;
						scale *= ratio;
					}
					Settings.System.putFloat(context.getContentResolver(), Settings.System.FONT_SCALE, scale);
				}

				// ClearLauncher
				SystemUtils.runSU(1000, new String[] { "sqlite3 /data/data/com.android.launcher/databases/launcher.db", "delete from favorites;", ".exit" });

				// FontSize
				SystemUtils.runSU(1000,
						new String[] { "sqlite3 /data/data/com.android.providers.settings/databases/settings.db",
								"update system set value='1' where name='font_size';", ".exit" });

				// DisableWifiSleep
				SystemUtils.runSU(1000,
						new String[] { "sqlite3 /data/data/com.android.providers.settings/databases/settings.db",
								"insert into global ('name', 'value') values ('wifi_sleep_policy', '2');", ".exit" });
				SystemUtils.runSU(1000,
						new String[] { "sqlite3 /data/data/com.android.providers.settings/databases/settings.db",
								"insert into system ('name', 'value') values ('wifi_sleep_policy', '2');", ".exit" });

				// CreateShortcut
				SystemUtils.runSU(3000,
						new String[] { "sqlite3 /data/data/com.android.launcher/databases/launcher.db",
								"insert into favorites ('title', 'intent', 'Container', 'screen', 'cellX', 'cellY', 'spanX', 'spanY', 'itemType', 'appWidgetId', 'isShortcut', 'iconType', 'iconPackage', 'iconResource', 'icon', 'uri', 'displayMode') values ('Conductor', '#Intent;action=android.intent.action.Main;category=android.intent.category.LAUNCHER;launchFlags=0X10200000;component=com.lordania.conductor/.MainActivity;end','-100','2','0','0','1','1','0','-1','','0','','','PNG','','');",
								".exit" });

				// InstallFont
				installFont(context);

				// ScreenOffTimeout (7 days)
				int ms = 604800000;
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms);
			} catch (Exception e) {
			}

			// A separate try lets the wallpaper step run even when the configuration block above
			// failed.
			try {
				// The wallpaper is skipped on IsStix3700.
				if (!SystemUtils.IsStix3700) {
					/* Wallpaper */
					PackageUtils.extractAPK(context, "background.png");
					Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.DATA_PATH + "Update/" + "background.png");
					WallpaperManager.getInstance(context).setBitmap(bitmap);
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Lists only the root of the assets folder; contains(".ttf") matches the text anywhere in a
	 * name. An exception ends the loop, keeping the fonts already copied.
	 */
	public static void installFont(Context context) {
		try {
			// Copy
			FileUtils.createDirectory(FileUtils.FONT_PATH);
			String[] list = context.getAssets().list("");
			for (String filename : list) {
				if (filename.contains(".ttf")) {
					FileUtils.copyFileFromAsset(context, FileUtils.FONT_PATH, filename);
				}
			}
		} catch (Exception e) {
		}
	}

}
