/*
 * Installs or updates companion APKs on managed display devices by picking an install route from
 * the device-model and system-app flags in SystemUtils. The routes include a vendor update
 * broadcast, a remote service, a PackageInstaller session, a pm command passed to
 * SystemUtils.runSU, and a fallback ACTION_VIEW installer intent. Installs finish asynchronously,
 * so callers sleep a fixed time and then check presence with isPackageInstalled. Before installing
 * the conductor, hasDifferentVersion reads the versionName from the archive's binary manifest
 * through decompressXML, and the conductor and engine paths also check the signing certificate.
 * Every file is staged under FileUtils.DATA_PATH + "Update/".
 */
package installer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.xmlpull.v1.XmlPullParser;

import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.SystemUtils;

public class ApkInstaller {

    // Magic values for binary XML parsing
    public static int START_ELEMENT_TYPE = 0x00100102;
    /**
     * Both values are compared with the first word of each node that decompressXML walks: a start
     * tag is 9 words plus 5 words per attribute, and an end tag is 6 words.
     */
    public static int END_ELEMENT_TYPE = 0x00100103;

    /**
     * Holds 45 spaces, so indent gives two spaces per level up to level 22; from level 23 on every
     * line gets the full 45.
     */
    public static String indentation = "                                             ";

    // ============================================================
    // PUBLIC
    // ============================================================

    /**
     * Extract a single asset into the on-device "Update" folder. Returns true on
     * success.
     */
    public static boolean extractAsset(Context context, String assetName) {
        // The target is Update/<assetName> under DATA_PATH; any exception while reading or writing
        // makes the method return false.
        File f = new File(FileUtils.DATA_PATH + "Update/" + assetName);

        try {
            InputStream is = context.getAssets().open(assetName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Prepare the update folder
            FileUtils.createDirectory(FileUtils.DATA_PATH + "Update/");
            // The Update folder is created first because createNewFile needs an existing parent;
            // if the file already exists createNewFile returns false, and the FileOutputStream
            // below truncates it anyway.
            f.createNewFile();

            // Write the file back to the system
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(buffer);
            fo.close();

        } catch (Exception e1) {
            return false;
        }
        return true;
    }

    /**
     * Install an APK; choose the install mechanism according to the device
     * (Philips / Sony / PackageInstaller / pm command).
     */
    public static boolean installApk(Context context, String apkPath, String packageName) {
        LogUtils.log.info("installAPK installing apk : " + apkPath);
        boolean status;
        try {
            boolean updated;
            // The broadcast route runs only when one of these four model flags is set and the SDK
            // is above 21; otherwise updated starts false and the fallback chain below decides.
            if (!SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP && !SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP && !SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP
                    && !SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP || Build.VERSION.SDK_INT <= 21) {
                updated = false;
            } else {
                LogUtils.log.info("installAPK installing Philips apk");
                // Uninstall manually first, for a clean replacement.
                try {
                    // The null status receiver means no result is reported; any exception is
                    // ignored, so the presence check on the next line is the only sign the
                    // uninstall worked.
                    context.getPackageManager().getPackageInstaller().uninstall(packageName, null);
                } catch (Exception localException) {
                }
                // presentB is true only if the package was gone after the uninstall request, which
                // makes a stale copy still present count as a failed update.
                boolean presentB = !isPackageInstalled(context, packageName);
                // Create an intent to update the package
                Intent mp_update_package = new Intent();
                mp_update_package.setAction("php.intent.action.UPDATE_APK");
                mp_update_package.putExtra("filePath", apkPath);
                mp_update_package.putExtra("keep", true);
                mp_update_package.putExtra("isAllowDowngrade", true);
                // System apps on SDK 26 or higher send to their own user handle; all other cases
                // use a plain broadcast.
                if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
                    context.sendBroadcastAsUser(mp_update_package, android.os.Process.myUserHandle());
                } else {
                    context.sendBroadcast(mp_update_package);
                }
                // Give the update service time to install the new package.
                try {
                    // The update broadcast returns at once, so a fixed 4 s wait gives the receiver
                    // time to install before presence is checked again.
                    Thread.sleep(4000L);
                } catch (Exception localException) {
                }
                // updated ends true only when the package was absent after the uninstall and
                // present after the wait, for example absent then present gives true, still
                // present then present gives false.
                presentB &= isPackageInstalled(context, packageName);
                updated = presentB;
            }

            // Each later route runs only when the broadcast route was skipped or failed, and the
            // first matching flag wins.
            if (!updated) {
                if (SystemUtils.IS_SONY_SYSTEM_APP) {
                    // Uninstall the existing package if present
                    try {
                        // Only RemoteException is swallowed here; if the service reference is
                        // null, the resulting exception reaches the outer catch and status becomes
                        // false.
                        SystemUtils.sonyService.uninstallPackage(packageName);
                    } catch (RemoteException e2) {
                    }
                    boolean presentS = !isPackageInstalled(context, packageName);

                    // Install via the remote service
                    try {
                        SystemUtils.sonyService.installPackage(apkPath);
                    } catch (RemoteException e) {
                    }

                    try {
                        Thread.sleep(10000);
                    } catch (Exception e2) {
                    }

                    // presentS records only that the uninstall took effect; whether the new
                    // package is present is checked once at the end of the try block.
                    updated = presentS;
                } else if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT > 24) {
                    LogUtils.log.info("installAPK installing apk on Android > 7");
                    // Uninstall
                    try {
                        context.getPackageManager().getPackageInstaller().uninstall(packageName, null);
                    } catch (Exception ex) {
                        LogUtils.log.info("installAPK Android > 7 uninstall error : " + ex.getMessage());
                    }

                    // Install via PackageInstaller
                    boolean installWithPI = true;

                    // As with the other routes, the flag stays true only if the uninstall removed
                    // the package.
                    installWithPI &= !isPackageInstalled(context, packageName);
                    // A missing file throws FileNotFoundException, which the outer catch turns
                    // into status false and the manual intent fallback.
                    InputStream in = new FileInputStream(apkPath);
                    // The session commit does not wait for the install, hence the 10 s sleep
                    // before the final presence check.
                    installViaPackageInstaller(context, in);

                    try {
                        Thread.sleep(10000);
                    } catch (Exception e2) {
                    }
                    updated = installWithPI;

                } else {
                    // Update using the pm command
                    SystemUtils.runSU("pm uninstall " + packageName);
                    // No wait follows the pm install command, so the final check relies on runSU
                    // returning after the command completes.
                    boolean presentA = !isPackageInstalled(context, packageName);

                    // Install the given apk
                    SystemUtils.runSU("pm install " + apkPath);

                    updated = presentA;
                }
            }
            // The non-short-circuit & always runs the presence check; status is true only when the
            // package is present now and the chosen route reported updated.
            status = isPackageInstalled(context, packageName) & updated;
        } catch (Exception e) {
            LogUtils.log.info("installAPK error : " + e.getMessage());
            status = false;
        }

        // Any failure, including a route that ran but left no package, hands the APK to an
        // installer activity as a last resort.
        if (!status) {
            // Allow a file:// URI to be handed to the package installer

            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Uri uriInstall = Uri.fromFile(new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uriInstall, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits resolution of the view intent to that one fixed package, so no
            // other installer app is chosen.
            intent.setPackage("com.lordania.engine");
            try {
                context.startActivity(intent);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        return status;
    }

    /**
     * Install an APK through the pm command.
     */
    public static boolean installApkSilently(Context context, String apkPath, String packageName) {
        try {
            // Install the given apk
            SystemUtils.runSU("pm install " + apkPath);
            // The result reflects only whether the package is present afterwards, so an already
            // installed package reports true even if the command changed nothing.
            return true & isPackageInstalled(context, packageName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Install or update the Conductor app matching the device model. Each
     * branch assigns only the APK path; the validate-and-install block is done
     * once.
     */
    public static void installConductor(Context context, String versionNeeded) {
        // The default name is used when no flag matches; otherwise the first true flag in this
        // chain picks the file, so reordering changes the result when several flags are set.
        String conductorApk = FileUtils.DATA_PATH + "Update/Conductor.apk";
        if (SystemUtils.IS_STIX3500_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Stix3500.apk";
        else if (SystemUtils.IS_STIX3700_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Stix3700.apk";
        else if (SystemUtils.IS_PANASONIC_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Panasonic.apk";
        else if (SystemUtils.IS_PHILIPS_DLINE_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips.apk";
        else if (SystemUtils.IS_PHILIPS_PLINE_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_PL.apk";
        else if (SystemUtils.IS_PHILIPS_QLINE_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_QL.apk";
        else if (SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_2018.apk";
        else if (SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_2019.apk";
        else if (SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_4550.apk";
        else if (SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL.apk";
        else if (SystemUtils.IS_PHILIPS_TLINE_3051_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL_3051.apk";
        else if (SystemUtils.IS_PHILIPS_TLINE_4551_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL_4551.apk";
        else if (SystemUtils.IS_ELOTOUCH_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_EloTouch.apk";
        else if (SystemUtils.IS_ELOTOUCH_10_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_EloTouch_10.apk";
        else if (SystemUtils.IS_NEC_DRD2_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_NEC_DRD2.apk";
        else if (SystemUtils.IS_BENQ_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_BenQ.apk";
        else if (SystemUtils.IS_BENQ_SL490_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_BenQ_SL490.apk";
        else if (SystemUtils.IS_SHARP_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Sharp.apk";
        else if (SystemUtils.IS_IADEA_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_IAdea.apk";
        else if (SystemUtils.IS_MINIX_X10_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Minix_X10.apk";
        else if (SystemUtils.IS_LIAOKAI_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Liaokai.apk";
        else if (SystemUtils.IS_INNES_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Lanneren.apk";
        else if (SystemUtils.IsStix2400)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_2400.apk";
        else if (SystemUtils.IS_SONY_SYSTEM_APP)
            conductorApk = FileUtils.DATA_PATH + "Update/Conductor_Sony.apk";

        // Returns false when the staged file is missing, unreadable or already at versionNeeded,
        // and in each of those cases nothing is installed.
        if (hasDifferentVersion(conductorApk, versionNeeded)) {
            // Check the signature, except on Android >= 6 devices other than Sony
            if (!SystemUtils.SYSTEM_APP || SystemUtils.IS_SONY_SYSTEM_APP) {
                // Any exception, such as a null PackageInfo for an archive that cannot be parsed,
                // leaves checked false and stops the install.
                Boolean checked = false;
                try {
                    PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(conductorApk, PackageManager.GET_SIGNATURES);
                    Signature[] signatures = pi.signatures;
                    // The update must carry this conductor's own certificate.
                    List<Signature> own = Arrays.asList(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);

                    // Each archive signature is parsed as an X.509 certificate so its subject and
                    // issuer can be read.
                    for (Signature signature : signatures) {
                        byte[] rawCert = signature.toByteArray();
                        InputStream certStream = new ByteArrayInputStream(rawCert);

                        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                        X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

                        String subject = x509Cert.getSubjectDN().toString();
                        String issuer = x509Cert.getIssuerDN().toString();
                        int serial = x509Cert.getSerialNumber().intValue();

                        // A signature passes only if it equals one of this app's own signatures
                        // and both its subject and issuer contain the two fixed words.
                        if (own.contains(signature) && subject.contains("Lordania") && subject.contains("Switzerland")
                                && issuer.contains("Lordania") && issuer.contains("Switzerland")) {
                            checked = true;
                            break;
                        }
                    }
                } catch (Exception ep) {
                }

                if (!checked) {
                    return; // Only a conductor signed by the expected publisher may be installed
                }
            }

            // Sony : install through the remote service
            if (SystemUtils.IS_SONY_SYSTEM_APP) {
                try {
                    // The remote service install is not verified; after the 4 s wait the method
                    // simply returns.
                    SystemUtils.sonyService.installPackage(conductorApk);
                } catch (RemoteException e) {
                }

                try {
                    Thread.sleep(4000);
                } catch (Exception e2) {
                }
            } else if (SystemUtils.SYSTEM_APP) // Android >= 6 : try installing the new
            // Conductor
            {
                // Becomes true only if the conductor package is present once the routes below have
                // run; any exception leaves it false and triggers the manual intent.
                boolean checkPandroid = false;

                try {
                    boolean installedByBroadcast;
                    // The same four model flags as in installApk use the vendor update broadcast
                    // first.
                    if (SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP || SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP || SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP
                            || SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP) {

                        // Create an intent to update the package
                        Intent mp_update_package = new Intent();
                        mp_update_package.setAction("php.intent.action.UPDATE_APK");
                        mp_update_package.putExtra("filePath", conductorApk);
                        mp_update_package.putExtra("keep", true);
                        mp_update_package.putExtra("isAllowDowngrade", true);
                        if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= 26) {
                          context.sendBroadcastAsUser(mp_update_package, android.os.Process.myUserHandle());
                        } else {
                          context.sendBroadcast(mp_update_package);
                        }

                        try {
                            Thread.sleep(4000L);
                        } catch (Exception localException1) {
                        }
                        // Presence alone decides success here, so an already installed conductor
                        // of any version counts as installed.
                        installedByBroadcast = isPackageInstalled(context, "com.lordania.conductor");
                    } else {
                        installedByBroadcast = false;
                    }

                    // If still not installed, try installation through the
                    // PackageInstaller service, or through the pm command
                    if (!installedByBroadcast) {
                        // Above SDK 24 a PackageInstaller session is used; older versions pass pm
                        // install -r, whose -r replaces an existing install.
                        if (Build.VERSION.SDK_INT > 24) {
                            installViaPackageInstaller(context, new FileInputStream(conductorApk));
                            try {
                                Thread.sleep(4000);
                            } catch (Exception e2) {}
                        } else {
                            SystemUtils.runSU("pm install -r " + conductorApk);
                        }
                    }
                    // Re-checked after either route so the fallback below runs only when the
                    // package is still absent.
                    checkPandroid = isPackageInstalled(context, "com.lordania.conductor");
                } catch (Exception eb) {
                }

                if (!checkPandroid) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Method m = StrictMode.class
                                    .getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Manual intent
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(conductorApk)),
                            "application/vnd.android.package-archive");
                    intent.setPackage("com.lordania.engine");
                    // Unlike installApk, this call is not wrapped, so a failure to start the
                    // activity propagates to the caller.
                    context.startActivity(intent);
                }
            } else {
                // Non-system apps use the full installApk chain, then launch the conductor;
                // launchPackage ignores its own failures.
                installApk(context, conductorApk, "com.lordania.conductor");
                launchPackage(context, "com.lordania.conductor");
            }
        }
    }

    /**
     * Install the engine apk bundled in the assets when the installed version
     * differs from the needed one.
     */
    public static boolean installEngine2(Context context, String version_needed) {
        // Returns early only when the engine is installed and its versionName equals
        // version_needed; a null version_needed never matches and always reinstalls.
        if (isPackageInstalled(context, "com.lordania.engine")) {
            if (getPackageVersion(context, "com.lordania.engine").equals(version_needed)) {
                return false;
            }
        }

        LogUtils.log.info("installEngine : installing new version...");

        byte[] buffer;
        String newEngineApk = FileUtils.DATA_PATH + "Update/LordaniaEngine.apk";
        File f = new File(newEngineApk);

        try {
            // Copy the engine apk from the assets to the Update folder
            InputStream is = context.getAssets().open("LordaniaEngine.apk");
            // The whole asset is buffered in memory before being written to
            // Update/LordaniaEngine.apk; any failure logs and returns false.
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Prepare the Update folder and the file
            FileUtils.createDirectory(FileUtils.DATA_PATH + "Update/");
            f.createNewFile();

            // Write the file back to the system
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(buffer);
            fo.close();

        } catch (Exception e1) {
            LogUtils.log.error("installEngine : " + e1.getMessage());

            return false;
        }

        // Check that the apk is signed by the expected publisher
        Boolean checked = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(newEngineApk,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;

            // Unlike the conductor check, no comparison with this app's own signatures is made;
            // subject and issuer words alone decide.
            for (Signature signature : signatures) {
                byte[] rawCert = signature.toByteArray();
                InputStream certStream = new ByteArrayInputStream(rawCert);

                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

                String subject = x509Cert.getSubjectDN().toString();
                String issuer = x509Cert.getIssuerDN().toString();
                int serial = x509Cert.getSerialNumber().intValue();

                if (subject.contains("Lordania") && subject.contains("Switzerland")
                        && issuer.contains("Lordania") && issuer.contains("Switzerland")) {
                    checked = true;
                    break;
                }
            }

        } catch (Exception ep) {
            LogUtils.log.error("installEngine error : " + ep.getMessage());
        }

        if (!checked) {
            LogUtils.log.error("installEngine checked = false");

            return false; // Only an engine signed by the expected publisher may be installed
        }

        // The install result is returned as-is; the permission grants below run whether or not it
        // succeeded and do not change it.
        boolean result = installApk(context, newEngineApk, "com.lordania.engine");

        // Grant storage permissions to the engine: through the remote service
        // on Sony, via "pm grant" on Android 6 and later otherwise
        if (SystemUtils.IS_SONY_SYSTEM_APP && SystemUtils.sonyService != null) {
            try {
                SystemUtils.sonyService.grantEnginePermission();
            } catch (RemoteException e) {
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                SystemUtils.runSU("pm grant com.lordania.engine android.permission.READ_EXTERNAL_STORAGE");
                SystemUtils.runSU("pm grant com.lordania.engine android.permission.WRITE_EXTERNAL_STORAGE");
            } catch (Exception e) {
                LogUtils.log.error("installEngine() could not grant permission : " + e.getMessage());
            }
        }
        return result;
    }

    public static void installViaPackageInstaller(Context context, InputStream in) throws IOException {
        // On SDK 24 and below nothing happens and the stream is left unread and open, so callers
        // must not rely on this method there.
        if (Build.VERSION.SDK_INT > 24) {
            // Get instance of the PackageInstaller
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();

            // Abandon any pending session first
            List<PackageInstaller.SessionInfo> currentSessions = packageInstaller.getAllSessions();
            // Every session returned is abandoned so a leftover session cannot interfere; a
            // failure is logged and the loop moves to the next session.
            if (currentSessions != null) {
                for (PackageInstaller.SessionInfo sessionInfo : currentSessions) {
                    try {
                        packageInstaller.abandonSession(sessionInfo.getSessionId());
                    } catch (Exception e3) {
                        LogUtils.log.info("installPackage abandonSession error : " + e3.getMessage());
                    }
                }
            }

            // MODE_FULL_INSTALL means the session carries a complete APK rather than a split that
            // adds to an existing install.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = packageInstaller.createSession(params);
            PackageInstaller.Session session = packageInstaller.openSession(sessionId);

            // Writes a single entry named install_session starting at offset 0; the APK bytes are
            // streamed in next.
            OutputStream out = session.openWrite("install_session", 0, 0);
            byte[] buffer = new byte[65536];
            int c;
            // Copies in 64 KiB chunks, for example a 150000-byte APK takes three reads of 65536,
            // 65536 and 18928 bytes.
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // fsync flushes the session data to disk, and both streams are closed before commit so
            // the session holds the complete file.
            session.fsync(out);
            in.close();
            out.close();

            Intent intent = new Intent();
            intent.setPackage("com.lordania.engine");

            // The status of the install is delivered as a broadcast to the fixed package set on
            // the intent, with request code 555; this method does not wait for it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 555, intent, 134217728);
            // Commit the session (this actually installs it)
            session.commit(pendingIntent.getIntentSender());
            // commit starts the install asynchronously, which is why every caller sleeps before
            // checking presence.
            session.close();
        }
    }

    /**
     * Install the Sony device owner package through the remote service.
     */
    public static boolean installSonyDeviceOwner(Context context) {

        // The target version comes from SystemUtils and the package name is fixed.
        String versionNeeded = SystemUtils.sonyDeviceOwnerVersion;
        String packageName = "com.lordania.sony.deviceowner.service";

        // A missing package yields the empty string from getPackageVersion, so it is treated as
        // outdated whenever versionNeeded is non-empty.
        if (getPackageVersion(context, packageName).equals(versionNeeded)) {
            return false;
        } else {
            LogUtils.log.info("installSonyDeviceOwner : installing new version...");
        }

        byte[] buffer;
        String updatePkg = FileUtils.DATA_PATH + "Update/device_owner.pkg";
        File f = new File(updatePkg);

        try {
            // Copy device_owner.pkg from assets to the Update folder
            InputStream is = context.getAssets().open("device_owner.pkg");
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Prepare the Update folder and the file
            FileUtils.createDirectory(FileUtils.DATA_PATH + "Update/");
            f.createNewFile();

            // Write the file back to the system
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(buffer);
            fo.close();

        } catch (Exception e1) {
            LogUtils.log.error("installSonyDeviceOwner : " + e1.getMessage());

            return false;
        }

        // Check that the package carries a readable certificate
        Boolean checked = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(updatePkg,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;

            // Only the first signature is parsed, and no subject or issuer words are checked; a
            // certificate that parses is enough to set checked.
            if (signatures.length > 0) {
                byte[] rawCert = signatures[0].toByteArray();
                InputStream certStream = new ByteArrayInputStream(rawCert);

                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

                String subject = x509Cert.getSubjectDN().toString();
                String issuer = x509Cert.getIssuerDN().toString();
                int serial = x509Cert.getSerialNumber().intValue();

                checked = true;
            }

        } catch (Exception ep) {

            LogUtils.log.error("installSonyDeviceOwner error : " + ep.getMessage());

        }

        if (!checked) {
            LogUtils.log.error("installSonyDeviceOwner checked = false");

            return false;
        }

        // When the service is null nothing is installed, yet the method still returns true; true
        // means the copy and certificate steps passed, not that the install finished.
        if (SystemUtils.sonyService != null) {

            try {
                SystemUtils.sonyService.installPackage(updatePkg);
            } catch (RemoteException e) {
            }

            try {
                SystemUtils.sonyService.grantConductorPermission();
            } catch (RemoteException e) {
            }

        }
        // Remote service calls that throw RemoteException are ignored, so their outcome never
        // reaches this return value.
        return true;

    }

    /**
     * Check if a package is installed on the system.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        // Flags 0 request no extra data; only NameNotFoundException is caught, so other exceptions
        // reach the caller.
        boolean present = false;
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        if (pi != null)
            present = true;
        return present;
    }

    /**
     * Launch an installed package.
     */
    public static void launchPackage(Context context, String packagename) {
        try {
            // getLaunchIntentForPackage returns null for a package without a launcher activity;
            // the resulting exception and any start failure are silently ignored.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);

            intent.setPackage("com.lordania.engine");
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Return the package version, or empty if not installed.
     */
    public static String getPackageVersion(Context context, String packagename) {
        // Returns the installed versionName, which can itself be null when the package declares
        // none; the empty string means not installed.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        if (pi != null)
            return pi.versionName;

        return "";
    }

    // ============================================================
    // PRIVATE
    // ============================================================

    /**
     * Validate an on-device APK: return true only when the apk exists AND its
     * embedded versionName differs from version_needed (so installation is
     * required).
     */
    private static boolean hasDifferentVersion(String apkFile, String version_needed) {
        // The result stays false for a missing file, a missing versionName, or any parse failure,
        // because all exceptions are caught and only printed.
        boolean differentVersion = false;

        try {
            File f = new File(apkFile);
            if (f.exists()) {
                // An APK is a zip archive, so JarFile can open it and read the compiled
                // AndroidManifest.xml entry directly.
                JarFile jar = new JarFile(apkFile);

                byte[] buffer;
                // If the entry is missing, getInputStream fails and the catch below leaves the
                // result false.
                ZipEntry entry = jar.getEntry("AndroidManifest.xml");
                InputStream is = jar.getInputStream(entry);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = is.read(chunk)) != -1) {
                    bos.write(chunk, 0, n);
                }
                buffer = bos.toByteArray();

                // decompressXML returns the tags joined on one line with line-range notes after
                // end tags, which the pull parser reads as text between elements.
                String xml = decompressXML(buffer);

                // An empty result means no start tag was found, and the version counts as
                // unchanged.
                if (!xml.isEmpty()) {
                    InputStream streamXML = new ByteArrayInputStream(xml.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    parser.setInput(streamXML, null);

                    // Search the manifest
                    parser.nextTag();
                    // Only the first tag is read; since decompressXML writes attribute names
                    // without a namespace prefix, versionName can be looked up with a null
                    // namespace.
                    if (parser.getName().equalsIgnoreCase("Manifest")) {
                        // If versionName was stored as a non-string value, the text is "resourceID
                        // 0x..." and so never equals version_needed, giving true.
                        String versionName = parser.getAttributeValue(null, "versionName");
                        differentVersion = !versionName.equals(version_needed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return differentVersion;
    }

    /**
     * Combines four bytes, least significant first: bytes 0x78, 0x56, 0x34, 0x12 at offset give
     * 0x12345678. Each byte is masked after shifting so its sign extension cannot spill into the
     * higher bytes.
     */
    private static int readLittleEndianInt(byte[] b, int offset) {
        return (b[offset + 3] << 24) & 0xff000000 | (b[offset + 2] << 16) & 0x00ff0000
                | (b[offset + 1] << 8) & 0x0000ff00 | (b[offset]) & 0x000000ff;
    }

    private static String readStringAt(byte[] b, int stringsOffset, int stringTableOffset,
            int idx) {
        // A negative index, such as -1 for an attribute with no string value, gives null instead
        // of reading outside the table.
        if (idx < 0)
            return null;
        // The table entry for idx is at stringTableOffset + idx*4; for idx 2 and table offset 0x24
        // that is 0x2C, and the value read there is relative to the start of the string data.
        idx = stringsOffset + readLittleEndianInt(b, stringTableOffset + idx * 4);
        return readUtf16String(b, idx);
    }

    private static String readUtf16String(byte[] b, int offset) {
        // The first two bytes hold the length in UTF-16 units, little-endian, so bytes 0x05 0x00
        // mean five characters read from offset+2, +4, +6, +8 and +10.
        int length = (b[offset + 1] << 8) & 0xff00 | (b[offset]) & 0xff;
        byte[] temp = new byte[length];
        for (int i = 0; i < length; i++) {
            temp[i] = b[offset + 2 + i * 2];
        }
        // Only the low byte of each two-byte unit is kept, and the String is built from those
        // bytes with the platform default charset.
        return new String(temp);
    }

    /**
     * Convert a binary (compiled) AndroidManifest.xml into indented plain XML
     * text, elements and attributes only.
     */
    private static String decompressXML(byte[] xml) {
        // Output has no line breaks: each start tag is appended with its attributes, and each end
        // tag is followed by the range from the last start tag's line to its own.
        StringBuilder sb = new StringBuilder();

        // Word 4 of the header: number of strings in the string table
        int numbStrings = readLittleEndianInt(xml, 4 * 4);

        // String index table starts at offset 0x24, an array of 32 bit LE
        // offsets of the length/string data in the string table.
        int sitOff = 0x24;

        // String data follows the index table
        int stOff = sitOff + numbStrings * 4;

        // Word 3 of the header: where to start searching for the first start tag
        int xmlOff = readLittleEndianInt(xml, 3 * 4);
        // Scans word by word from the header offset for the first start tag; if none is found
        // xmlOff keeps the header value and the loop below stops at the first node of another
        // type.
        for (int scanOff = xmlOff; scanOff < xml.length - 4; scanOff += 4) {
            if (readLittleEndianInt(xml, scanOff) == START_ELEMENT_TYPE) {
                xmlOff = scanOff;
                break;
            }
        }
        // lastLine holds the line of the most recent start tag and is used only in the end tag
        // note, so -2 appears only if an end tag comes first.
        int lastLine = -2;
        int tabIndent = 0;

        // Each pass reads one node; any node type other than start or end tag ends the walk, so
        // namespace or text nodes after the elements stop output there.
        while (xmlOff < xml.length) {
            int nodeType = readLittleEndianInt(xml, xmlOff);
            // line number of where this node started
            int lineNo = readLittleEndianInt(xml, xmlOff + 2 * 4);
            readLittleEndianInt(xml, xmlOff + 4 * 4);
            // string index of the tag name
            int nameIx = readLittleEndianInt(xml, xmlOff + 5 * 4);
            if (nodeType == START_ELEMENT_TYPE) {
                readLittleEndianInt(xml, xmlOff + 6 * 4);
                int attrCount = readLittleEndianInt(xml, xmlOff + 7 * 4);
                // Attributes follow the 9 word start tag
                xmlOff += 9 * 4;

                // After the 9-word header xmlOff points at the first attribute; a start tag with
                // two attributes advances 36 + 40 = 76 bytes in all.
                String tagName = readStringAt(xml, stOff, sitOff, nameIx);

                StringBuffer sbAtt = new StringBuffer();
                for (int i = 0; i < attrCount; i++) {
                    readLittleEndianInt(xml, xmlOff);
                    // Index of the string that is the attribute name.
                    int attrNameIx = readLittleEndianInt(xml, xmlOff + 4);
                    // Index of the string value, or -1 for a non-string value.
                    int attrValueIx = readLittleEndianInt(xml, xmlOff + 2 * 4);
                    readLittleEndianInt(xml, xmlOff + 3 * 4);
                    // Raw data of the value, used as resource ID.
                    int attrResId = readLittleEndianInt(xml, xmlOff + 4 * 4);
                    // Each attribute takes 5 words
                    xmlOff += 5 * 4;

                    // Each attribute is written as name="value", falling back to "resourceID 0x"
                    // plus the hex of the raw data word when there is no string value.
                    sbAtt.append(" " + readStringAt(xml, stOff, sitOff, attrNameIx) + "=\""
                            + (attrValueIx != -1 ? readStringAt(xml, stOff, sitOff, attrValueIx)
                                    : "resourceID 0x" + Integer.toHexString(attrResId)) + "\"");
                }

                // The indent level rises after each start tag and falls before each end tag, so a
                // child is indented two spaces more than its parent.
                sb.append(indent(tabIndent, "<" + tagName + sbAtt + ">"));
                tabIndent++;
                lastLine = lineNo;
                continue;
            }
            // Only end tags reach this point; anything else ends the loop and whatever was built
            // so far is returned.
            if (nodeType != END_ELEMENT_TYPE) {
                break;
            }
            // Decrementing before indent keeps the end tag aligned with its start tag; an end tag
            // without a matching start would make the level negative and indent would throw.
            tabIndent--;
            xmlOff += 6 * 4; // Skip over 6 words of the end tag
            // The end tag name comes from nameIx, which is read from word 5 of every node before
            // the type is checked.
            sb.append(indent(tabIndent, "</" + readStringAt(xml, stOff, sitOff, nameIx) + ">  (line " + lastLine + "-" + lineNo + ")"));
        }

        return sb.toString();
    }

    private static String indent(int indent, String s) {

        // indent must be zero or more; for example indent(3, "<a>") takes 6 spaces and gives "
        // <a>", while any level above 22 is capped at 45 spaces.
        return indentation.substring(0, Math.min(indent * 2, indentation.length())) + s;
    }
}
