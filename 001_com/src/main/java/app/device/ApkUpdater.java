/*
 * Keeps the conductor app in line with an APK file kept under the app's storage. updateConductor
 * picks the file for the current DeviceProfile. needsUpdate reads that archive's binary
 * AndroidManifest.xml through decodeManifest and compares its versionName with the caller's.
 * installApk, or an inline path in updateConductor, then replaces the package. Installs are tried
 * in turn through a custom broadcast, PackageInstaller sessions via installPackage, or pm shell
 * commands, and success is judged with isPackageInstalled, several times after a fixed sleep. When
 * those checks fail, an ACTION_VIEW intent for the file is started as a last resort.
 */
package app.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.xmlpull.v1.XmlPullParser;

/**
 * All members are static, and the only state besides the DeviceProfile flags read throughout is
 * the three public constants.
 */
public class ApkUpdater {
    /**
     * Compared with four-byte words in decodeManifest, both to skip ahead to the first
     * element-start record and to recognise each later one.
     */
    public static int startTagType = 1048834;
    /**
     * Marks an element-end record in decodeManifest; a word matching neither this nor startTagType
     * ends decoding.
     */
    public static int endTagType = 1048835;
    /**
     * Source of indentation for indent, which takes two spaces per nesting level, up to this
     * string's full length.
     */
    public static String padStr = "                                             ";

    /**
     * Returns true only if the file exists, its manifest decodes to text whose first tag is named
     * manifest in any case, and that tag's versionName differs from versionName. A missing file,
     * an unreadable archive, an absent versionName attribute or any parse error gives false.
     */
    private static boolean needsUpdate(String apkPath, String versionName) {
        boolean updateNeeded = false;
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            try (JarFile zf = new JarFile(apkPath)) {
                ZipEntry rawManifest = zf.getEntry("AndroidManifest.xml");
                InputStream is = zf.getInputStream(rawManifest);
                // getSize returns -1 when the entry size is unknown, which makes this allocation
                // throw and the method return false; readFully then fills the whole array or
                // throws.
                byte[] fileData = new byte[(int) rawManifest.getSize()];
                new DataInputStream(is).readFully(fileData);
                // decodeManifest returns pseudo-XML text, and only its first tag is used below.
                String xmlLogs = decodeManifest(fileData);
                if (!xmlLogs.isEmpty()) {
                    InputStream is2 = new ByteArrayInputStream(xmlLogs.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    // With namespace processing off, getAttributeValue with a null namespace
                    // matches the attribute by its raw name as decodeManifest wrote it.
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // A null encoding lets the parser detect one; the bytes came from getBytes in
                    // the platform default charset.
                    parser.setInput(is2, null);
                    parser.nextTag();
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("Manifest")) {
                        String attributeValue = parser.getAttributeValue(null, "versionName");
                        updateNeeded = !attributeValue.equals(versionName);
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return updateNeeded;
    }

    /**
     * Looks up string number coolOffset3: the four-byte entry at offset + index * 4 holds that
     * string's position relative to poolOffset. Example: with offset 36 and index 3 the entry is
     * read at 48; if it holds 20 and poolOffset is 76, the string is read at 96. A negative index
     * gives null, which concatenation in decodeManifest prints as "null".
     */
    private static String getPoolString(byte[] data, int offset, int poolOffset, int coolOffset3) {
        if (coolOffset3 < 0) {
            return null;
        }
        return readUtf16String(data, poolOffset + readLittleEndianInt(data, offset + (coolOffset3 * 4)));
    }

    /**
     * The first two bytes give the character count, little-endian; each character then takes two
     * bytes, and only the first of each pair is kept. Example: bytes 03 00 61 00 62 00 63 00 give
     * length 3 and the bytes 61 62 63, "abc". The masks stop a byte at or above 0x80 from
     * sign-extending into other bits.
     */
    private static String readUtf16String(byte[] data, int offset) {
        int length = 65280 & (data[offset + 1] << 8) | 255 & data[offset];
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            buffer[i] = data[(offset + 2) + (i * 2)];
        }
        // new String decodes the kept bytes with the platform default charset.
        return new String(buffer);
    }

    /**
     * Walks the manifest as a run of element-start and element-end records and rebuilds them as
     * indented text tags with no line breaks between them. End tags also carry the line range of
     * the most recent start tag. Every field is a little-endian four-byte word read by
     * readLittleEndianInt, and bounds are not checked, so a truncated record throws
     * ArrayIndexOutOfBoundsException, which needsUpdate catches.
     */
    private static String decodeManifest(byte[] xml) {
        StringBuilder manifestStr = new StringBuilder();
        // The word at 16 counts four-byte string offset entries that start at 36, so string data
        // begins right after them. Example: 10 entries take 40 bytes and strings start at 76.
        int poolSize = readLittleEndianInt(xml, 16) * 4;
        int poolOffset = 36 + poolSize;
        StringBuilder tagStr = new StringBuilder();
        // The word at 12 is where the record search begins.
        int heapOffset = readLittleEndianInt(xml, 12);
        int i = heapOffset;

        // Steps four bytes at a time until a word equals startTagType and starts decoding there;
        // stopping at length - 4 keeps the read in bounds. If nothing matches, heapOffset keeps
        // the value from 12, and the loop below returns as soon as it meets a word matching
        // neither marker.
        while (true) {
            if (i >= xml.length - 4) {
                break;
            } else if (readLittleEndianInt(xml, i) == startTagType) {
                heapOffset = i;
                break;
            } else {
                i += 4;
            }
        }

        // Holds the current nesting depth: start tags raise it after printing and end tags lower
        // it before printing, so a tag and its closing tag share one indent.
        int namespaceCount = 0;
        // Line of the latest start tag; -2 shows only if an end tag comes before every start tag.
        int lastLineNumber = -2;

        int newLineNumber = heapOffset;
        while (newLineNumber < xml.length) {
            // Each record has its type word at 0 and a line number at 8; the word at 20 is the
            // string index printed as the tag name.
            int tag = readLittleEndianInt(xml, newLineNumber);
            int lineNumber = readLittleEndianInt(xml, newLineNumber + 8);
            int commentRef = readLittleEndianInt(xml, newLineNumber + 16);
            int nameNsRef = readLittleEndianInt(xml, newLineNumber + 20);
            if (tag == startTagType) {
                int nameRef = readLittleEndianInt(xml, newLineNumber + 24);
                int attrCount = readLittleEndianInt(xml, newLineNumber + 28);
                // A start record takes 36 bytes before its attributes, and each attribute takes 20
                // more. Example: a tag with 2 attributes advances newLineNumber by 36 + 40 = 76
                // bytes.
                newLineNumber += 36;
                String tagName = getPoolString(xml, 36, poolOffset, nameNsRef);
                // tagStr is reused for every start tag, so it is cleared before this tag's
                // attributes are appended.
                tagStr.setLength(0);
                for (int i2 = 0; i2 < attrCount; i2++) {
                    int attrNameNsRef = readLittleEndianInt(xml, newLineNumber);
                    int attrNameRef = readLittleEndianInt(xml, newLineNumber + 4);
                    int attrValueRef = readLittleEndianInt(xml, newLineNumber + 8);
                    int attrFlags = readLittleEndianInt(xml, newLineNumber + 12);
                    int attrResId = readLittleEndianInt(xml, newLineNumber + 16);
                    newLineNumber += 20;
                    String attrName = getPoolString(xml, 36, poolOffset, attrNameRef);
                    // A value index of -1 means there is no string value; the word at offset 16 is
                    // printed in hex instead, so 26 becomes resourceID 0x1a.
                    String attrValue = attrValueRef != -1 ? getPoolString(xml, 36, poolOffset, attrValueRef) : "resourceID 0x" + Integer.toHexString(attrResId);
                    tagStr.append(" " + attrName + "=\"" + attrValue + "\"");
                }
                manifestStr.append(indent(namespaceCount, "<" + tagName + tagStr + ">"));
                lastLineNumber = lineNumber;
                namespaceCount++;
            } else if (tag == endTagType) {
                namespaceCount--;
                // An end record is 24 bytes long and has no attributes.
                newLineNumber += 24;
                String name = getPoolString(xml, 36, poolOffset, nameNsRef);
                manifestStr.append(indent(namespaceCount, "</" + name + ">  (line " + lastLineNumber + "-" + lineNumber + ")"));
            } else {
                // Any other record type ends decoding and returns the tags built so far.
                return manifestStr.toString();
            }
        }

        return manifestStr.toString();
    }

    /**
     * Replaces appId with the APK at apkPath. Returns true only if an install route saw the
     * package gone after its uninstall and present afterwards; otherwise it starts the viewer
     * intent below and returns false. Every route uninstalls appId before it installs.
     */
    public static boolean installApk(Context context, String apkPath, String appId) {
        LogConfigurator.logger.info("installAPK " + "installing apk : " + apkPath);
        boolean currentVersion = false;
        try {
            if ((DeviceProfile.isPhilipsDl2018
            || DeviceProfile.isPhilipsDl2019
            || DeviceProfile.isPhilipsDl4550
            || DeviceProfile.isPhilipsDl4650
            || DeviceProfile.isPhilipsTl) && Build.VERSION.SDK_INT > 21) {
                LogConfigurator.logger.info("installAPK " + "installing Philips apk");
                try {
                    // With a null status receiver no uninstall result is reported; exceptions are
                    // ignored, and the next line checks the outcome.
                    context.getPackageManager().getPackageInstaller().uninstall(appId, null);
                } catch(Exception ex) {
                }
                currentVersion = !isPackageInstalled(context, appId);
                boolean installStatus = false;
                Intent intent = new Intent();
                // Custom broadcast asking a receiver to install the file, with filePath, keep and
                // isAllowDowngrade passed as extras.
                intent.setAction("php.intent.action.UPDATE_APK");
                intent.putExtra("filePath", apkPath);
                intent.putExtra("keep", true);
                intent.putExtra("isAllowDowngrade", true);
                if (DeviceProfile.anyDeviceFlag && Build.VERSION.SDK_INT >= 26) {
                    context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
                } else {
                    context.sendBroadcast(intent);
                }

                try {
                    // The broadcast returns no result, so the method waits a fixed four seconds
                    // before checking for the package again.
                    Thread.sleep(4000L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                installStatus = isPackageInstalled(context, appId);
                // True only if the package was absent after the uninstall and present after the
                // wait.
                currentVersion = currentVersion & installStatus;
            }

            // Entered when the broadcast route failed or did not apply.
            if (!currentVersion) {
                if (DeviceProfile.isBravia) {
                    // Bravia devices end up in the error path below
                    throw null;
                } else if (!DeviceProfile.anyDeviceFlag || Build.VERSION.SDK_INT <= 24) {
                    // Runs pm through DeviceProfile.runShell; this route is taken when
                    // anyDeviceFlag is false or on API 24 and below.
                    DeviceProfile.runShell("pm uninstall " + appId);

                    currentVersion = !isPackageInstalled(context, appId);
                    // The output of pm install is not read; the presence check after this block
                    // decides the outcome.
                    DeviceProfile.runShell("pm install " + apkPath);
                } else {
                    LogConfigurator.logger.info("installAPK " + "installing apk on Android > 7");
                    boolean uninstalled = true;
                    try {
                        context.getPackageManager().getPackageInstaller().uninstall(appId, null);
                    } catch (Exception ex) {
                        LogConfigurator.logger.info("installAPK " + "Android > 7 uninstall error : " + ex.getMessage());
                    }
                    uninstalled = !isPackageInstalled(context, appId);

                    // installPackage commits asynchronously, hence the ten-second wait; its
                    // exceptions reach the outer catch and give false.
                    installPackage(context, new FileInputStream(apkPath));
                    try {
                        Thread.sleep(10000L);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Success on this route rests on the uninstall check combined with the
                    // presence check below.
                    currentVersion = uninstalled;
                }
            }

            boolean updated = isPackageInstalled(context, appId);
            // Combines the route's result with whether appId is installed now; when the broadcast
            // route already succeeded, this only re-checks presence.
            currentVersion = currentVersion & updated;
        } catch (Exception ex) {
            // Any exception, including the one thrown in the branch above, makes the result false
            // and leads to the viewer fallback.
            LogConfigurator.logger.info("installAPK " + "error : " + ex.getMessage());
            currentVersion = false;
        }
        if (!currentVersion) {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            Uri uri = Uri.fromFile(new File(apkPath));
            Intent apkInstall = new Intent(Intent.ACTION_VIEW);
            apkInstall.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a Context that is not an Activity.
            apkInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the intent to that one package; if it has no matching activity,
            // startActivity throws and the exception is only printed.
            apkInstall.setPackage("com.lordania.engine");
            try {
                context.startActivity(apkInstall);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Stays false after the viewer intent, since any install it leads to is not awaited.
        return currentVersion;
    }

    /**
     * Picks the conductor APK for this device and, if its versionName differs from versionName,
     * installs it by one of two routes chosen by DeviceProfile.anyDeviceFlag. The else-if chain
     * takes the first flag that is true, so a device with both engineCertMatched and
     * rk3568CertMatched gets engineCertMatched's file; with no flag set, Conductor.apk is used.
     */
    public static void updateConductor(Context context, String versionName) {
        String conductorPath = AppStorage.rootPath + "Update/Conductor.apk";

        if (DeviceProfile.engineCertMatched) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Stix3500.apk";
        } else if (DeviceProfile.stix3700CertMatched) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Stix3700.apk";
        } else if (DeviceProfile.rk3568CertMatched) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Stix3800.apk";
        } else if (DeviceProfile.isPanasonic) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Panasonic.apk";
        } else if (DeviceProfile.isPhilips) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips.apk";
        } else if (DeviceProfile.isPhilipsPl) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_PL.apk";
        } else if (DeviceProfile.philipsDevice) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_QL.apk";
        } else if (DeviceProfile.isPhilipsQl3650) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_QL_3650.apk";
        } else if (DeviceProfile.isPhilipsDl2018) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_DL_2018.apk";
        } else if (DeviceProfile.isPhilipsDl2019) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_DL_2019.apk";
        } else if (DeviceProfile.isPhilipsDl4550) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_DL_4550.apk";
        } else if (DeviceProfile.isPhilipsDl4650) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_DL_4650.apk";
        } else if (DeviceProfile.isPhilipsTl) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_TL.apk";
        } else if (DeviceProfile.isPhilipsTl3051) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_TL_3051.apk";
        } else if (DeviceProfile.monitor10BdlDevice) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Philips_TL_4551.apk";
        } else if (DeviceProfile.isEloTouch) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_EloTouch.apk";
        } else if (DeviceProfile.isEloTouch10) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_EloTouch_10.apk";
        } else if (DeviceProfile.isNecDrd2) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_NEC_DRD2.apk";
        } else if (DeviceProfile.benqDevice) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_BenQ.apk";
        } else if (DeviceProfile.isBenqSl490) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_BenQ_SL490.apk";
        } else if (DeviceProfile.isSharp) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Sharp.apk";
        } else if (DeviceProfile.iadeaDevice) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_IAdea.apk";
        } else if (DeviceProfile.isMinixX10) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Minix_X10.apk";
        } else if (DeviceProfile.isLiaokai) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Liaokai.apk";
        } else if (DeviceProfile.isLanneren) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Lanneren.apk";
        } else if (DeviceProfile.isQlStix2400) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_2400.apk";
        } else if (DeviceProfile.isBravia) {
            conductorPath = AppStorage.rootPath + "Update/Conductor_Sony.apk";

        }


        // needsUpdate returns false when the file is missing, so a device without its APK is left
        // as it is.
        if (needsUpdate(conductorPath, versionName)) {
            boolean update = true;

            // Without anyDeviceFlag, or with isBravia, the update goes ahead only if the archive
            // passes the certificate check below; otherwise it goes ahead unchecked.
            if (!DeviceProfile.anyDeviceFlag || DeviceProfile.isBravia) {
                update = false;
                try {
                    // Any failure here, such as the conductor not being installed or an unreadable
                    // archive leaving info null, is swallowed and leaves update false.
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(conductorPath, PackageManager.GET_SIGNATURES);
                    // The update must carry the installed conductor's own certificate.
                    List<Signature> installed = Arrays.asList(context.getPackageManager().getPackageInfo("com.lordania.conductor", PackageManager.GET_SIGNATURES).signatures);
                    for (Signature signature : info.signatures) {
                        byte[] certificateBytes = signature.toByteArray();
                        InputStream inputStream = new ByteArrayInputStream(certificateBytes);
                        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                        X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(inputStream);
                        String subjectDn = x509Cert.getSubjectDN().toString();
                        String issuerDn = x509Cert.getIssuerDN().toString();
                        // A certificate passes only if it is one of the installed package's
                        // signatures and both its subject and issuer names contain the two
                        // required words; one passing certificate is enough.
                        if (installed.contains(signature) && subjectDn.contains("Lordania") && subjectDn.contains("Switzerland") && issuerDn.contains("Lordania") && issuerDn.contains("Switzerland")) {
                            update = true;
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }

            if (update) {
                // Unlike in installApk, nothing here catches the NullPointerException thrown in
                // this branch, so it reaches the caller.
                if (DeviceProfile.isBravia) {
                    // Bravia devices stop here with an exception
                    throw null;
                } else if (!DeviceProfile.anyDeviceFlag) {
                    // installApk runs its own fallbacks; its result is ignored, and the conductor
                    // is launched either way.
                    installApk(context, conductorPath, "com.lordania.conductor");
                    launchPackage(context, "com.lordania.conductor");
                } else {
                    boolean updated = false;
                    try {
                        // Only these three flags try the broadcast route here, and with no API
                        // level check, unlike installApk.
                        if (DeviceProfile.isPhilipsDl2018
                        || DeviceProfile.isPhilipsDl2019
                        || DeviceProfile.isPhilipsTl) {
                            Intent intent = new Intent();
                            intent.setAction("php.intent.action.UPDATE_APK");
                            intent.putExtra("filePath", conductorPath);
                            intent.putExtra("keep", true);
                            intent.putExtra("isAllowDowngrade", true);
                            if (DeviceProfile.anyDeviceFlag && Build.VERSION.SDK_INT >= 26) {
                                context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
                            } else {
                                context.sendBroadcast(intent);
                            }

                            try {
                                Thread.sleep(4000L);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // updated is true whenever the conductor package is present, whatever
                            // its version, and in that case the install below is skipped.
                            updated = isPackageInstalled(context, "com.lordania.conductor");
                        }
                        if (!updated) {
                            // installPackage does nothing at API 24 and below, so those releases
                            // use pm install -r, which replaces the existing package.
                            if (Build.VERSION.SDK_INT > 24) {
                                installPackage(context, new FileInputStream(conductorPath));
                                try {
                                    Thread.sleep(4000L);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                DeviceProfile.runShell("pm install -r " + conductorPath);
                            }
                        }
                        // The session and shell routes are judged by presence alone; exceptions
                        // anywhere in this try are swallowed.
                        updated = isPackageInstalled(context, "com.lordania.conductor");
                    } catch (Exception ex) {
                    }
                    if (!updated) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            try {
                                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setDataAndType(Uri.fromFile(new File(conductorPath)), "application/vnd.android.package-archive");
                        i.setPackage("com.lordania.engine");
                        // This startActivity is not wrapped in a try, so a failure to resolve the
                        // intent propagates to the caller.
                        context.startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Streams in into a new full-install PackageInstaller session and commits it, on API levels
     * above 24 only. The commit result arrives asynchronously at the broadcast PendingIntent, so
     * callers sleep and then poll isPackageInstalled.
     */
    public static void installPackage(Context context, InputStream in) {
        PackageInstaller.Session session = null;
        try {
            if (Build.VERSION.SDK_INT > 24) {
                PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
                // Abandons each session returned here before creating a new one; one that throws
                // is logged, and the loop continues.
                List<PackageInstaller.SessionInfo> activeSessions = packageInstaller.getAllSessions();
                if (activeSessions != null) {
                    for (PackageInstaller.SessionInfo sessionInfo : activeSessions) {
                        try {
                            packageInstaller.abandonSession(sessionInfo.getSessionId());
                        } catch (Exception ex) {
                            LogConfigurator.logger.info("installPackage " + "abandonSession error : " + ex.getMessage());
                        }
                    }
                }
                PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                int sessionId = packageInstaller.createSession(sessionParams);
                session = packageInstaller.openSession(sessionId);

                // Writes a single entry named app_session from offset 0, copying in 64 KiB chunks
                // until read returns -1.
                OutputStream out = session.openWrite("app_session", 0, 0);
                byte[] buffer = new byte[65536];
                int c;
                while ((c = in.read(buffer)) != -1) {
                    out.write(buffer, 0, c);
                }
                // fsync needs the stream still open, so it comes before out.close.
                session.fsync(out);
                in.close();
                out.close();

                Intent intent = new Intent();
                intent.setPackage("com.lordania.engine");
                // Request code 555 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
                // and replaces its extras; the status broadcast is limited to the package set on
                // the intent.
                PendingIntent p = PendingIntent.getBroadcast(context, 555, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(p.getIntentSender());
                session.close();
            }
        } catch (Throwable error) {
            // sneakyThrow rethrows the original Throwable unchanged, checked ones included, so
            // callers see its real type even though no throws clause declares it.
            throw sneakyThrow(error);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false;
     * flags 0 request no extra data.
     */
    public static boolean isPackageInstalled(Context context, String appId) {
        boolean isInstalled = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * getLaunchIntentForPackage returns null when appId has no launcher entry; the resulting
     * NullPointerException, like any start failure, is swallowed.
     */
    public static void launchPackage(Context context, String appId) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appId);
            launchIntent.setPackage("com.lordania.engine");
            context.startActivity(launchIntent);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Assembles four bytes, least significant first; each mask strips the sign extension Java
     * applies when a byte is shifted. Example: bytes 01 02 00 00 give 1 | 512 = 513, and a byte FF
     * at offset + 1 contributes FF00 rather than a negative number.
     */
    private static int readLittleEndianInt(byte[] data, int offset) {
        int show = (data[offset + 3] << 24) & -16777216;
        return data[offset + 0] & 255 | show | 16711680 & (data[offset + 2] << 16) | 65280 & (data[offset + 1] << 8);
    }

    /**
     * Prefixes str with two spaces per level, capped at padStr's length; a negative number would
     * make substring throw.
     */
    private static String indent(int number, String str) {
        return padStr.substring(0, Math.min(number * 2, padStr.length())) + str;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the compiler treats this as an unchecked throw
        // while the original Throwable is thrown unchanged; the RuntimeException return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
