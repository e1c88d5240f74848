/*
 * Installs, verifies and launches companion APKs across many device models. APKs come either from
 * the app's assets or from FileUtils.DATA_PATH + "Update/". The engine and device-owner
 * installers, and installConductor outside plain system-app builds, accept an APK only if a
 * signing certificate's subject and issuer DNs contain two expected strings. Installation then
 * goes through whichever channel the SystemUtils device flags select: a vendor broadcast, the
 * service binder, a PackageInstaller session, a root "pm" command, or finally the system installer
 * activity. Most channels give no result callback, so callers wait a fixed time and then poll
 * isInstalled. checkIsDifferentVersion reads versionName straight from the APK's binary manifest
 * with a small hand-written decoder before passing the text to an XmlPullParser.
 */
package com.lordania.common;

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
import java.io.DataInputStream;
import java.io.DataOutputStream;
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

public class PackageUtils {

	/**
	 * Serves as the engine's package id for version checks, and as the target package of the
	 * install, launch and session-commit intents.
	 */
	public static final String PACKAGE_ENGINE = "com.lordania.engine";

	/**
	 * These are the little-endian words decompressXML compares each record's first word against.
	 * Scanning for startTag finds the first element, and a word that matches neither startTag nor
	 * endTag ends decoding.
	 */
	public static int endDocTag = 0x00100101;
	public static int startTag = 0x00100102;
	public static int endTag = 0x00100103;
	/**
	 * Padding source for prtIndent, which takes two characters per nesting level and never more
	 * than this string's length.
	 */
	public static String spaces = "                                             ";

	// Defeat instantiation.
	PackageUtils() {
	}

	/**
	 * Acts only when the model-specific APK exists and its manifest versionName differs from
	 * newVersion. It optionally checks the signature, then installs through the first channel that
	 * applies to the device.
	 */
	public static void installConductor(Context context, String newVersion) {
		// Default path. Each flag below overrides it, and because the chain is else-if, the first
		// true flag wins if several are set.
		String ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor.apk";

		if (SystemUtils.IS_STIX3500_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Stix3500.apk";
		} else if (SystemUtils.IS_STIX3700_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Stix3700.apk";
		} else if (SystemUtils.IS_STIX3800_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Stix3800.apk";
		} else if (SystemUtils.IS_PANASONIC_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Panasonic.apk";
		} else if (SystemUtils.IS_PHILIPS_DLINE_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips.apk";
		} else if (SystemUtils.IS_PHILIPS_PLINE_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_PL.apk";
		} else if (SystemUtils.IS_PHILIPS_QLINE_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_QL.apk";
		} else if (SystemUtils.IS_PHILIPS_QLINE_3650_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_QL_3650.apk";
		} else if (SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_2018.apk";
		} else if (SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_2019.apk";
		} else if (SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_4550.apk";
		} else if (SystemUtils.IS_PHILIPS_DLINE_4650_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_DL_4650.apk";
		} else if (SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL.apk";
		} else if (SystemUtils.IS_PHILIPS_TLINE_3051_SYSTEM_APP) {
            ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL_3051.apk";
        } else if (SystemUtils.IS_PHILIPS_TLINE_4551_SYSTEM_APP) {
            ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Philips_TL_4551.apk";
        } else if (SystemUtils.IS_ELOTOUCH_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_EloTouch.apk";
		} else if (SystemUtils.IS_ELOTOUCH_10_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_EloTouch_10.apk";
		} else if (SystemUtils.IS_NEC_DRD2_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_NEC_DRD2.apk";
		} else if (SystemUtils.IS_BENQ_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_BenQ.apk";
		} else if (SystemUtils.IS_BENQ_SL490_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_BenQ_SL490.apk";
		} else if (SystemUtils.IS_SHARP_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Sharp.apk";
		} else if (SystemUtils.IS_IADEA_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_IAdea.apk";
		} else if (SystemUtils.IS_MINIX_X10_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Minix_X10.apk";
		} else if (SystemUtils.IS_LIAOKAI_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Liaokai.apk";
		} else if (SystemUtils.IS_INNES_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Lanneren.apk";
		} else if (SystemUtils.IsStix2400) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_2400.apk";
		} else if (SystemUtils.IS_SONY_SYSTEM_APP) {
			ConductorAPKFilePath = FileUtils.DATA_PATH + "Update/Conductor_Sony.apk";
		}

		// Returns false for a missing file, an unreadable manifest or an equal version, so in all
		// three cases the method does nothing.
		if (checkIsDifferentVersion(ConductorAPKFilePath, newVersion)){

			// Plain system-app builds skip the signature check. Non-system builds and the
			// service-binder build must pass it.
			if(!SystemUtils.SYSTEM_APP || SystemUtils.IS_SONY_SYSTEM_APP) {
				boolean signedByLordania = false;
				try {

					// getPackageArchiveInfo returns null for an unparsable archive. The resulting
					// NullPointerException lands in the catch below, signedByLordania stays false,
					// and nothing is installed.
					Signature[] signatures = context.getPackageManager().getPackageArchiveInfo(
							ConductorAPKFilePath, PackageManager.GET_SIGNATURES).signatures;
					// The update must carry this conductor's own certificate.
					List<Signature> own = Arrays.asList(context.getPackageManager().getPackageInfo(
							context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);

					// A signature qualifies only if it is also one of the running app's own
					// signatures and both DNs contain both strings. The first qualifying signature
					// ends the loop.
					for (Signature thisSignature : signatures) {

						byte[] rawCert = thisSignature.toByteArray();

						InputStream certStream = new ByteArrayInputStream(rawCert);

						// The raw signature bytes are parsed as an X.509 certificate. A parse
						// failure jumps to the catch, so any remaining signatures are not
						// examined.
						CertificateFactory certFactory = CertificateFactory.getInstance("X509");
						X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

						String subjectName = x509Cert.getSubjectDN().toString();
						String issuerName = x509Cert.getIssuerDN().toString();

						if (own.contains(thisSignature)
								&& subjectName.contains("Lordania")
								&& subjectName.contains("Switzerland")
								&& issuerName.contains("Lordania")
								&& issuerName.contains("Switzerland")) {
							signedByLordania = true;
							break;
						}
					}
				} catch (Exception ignored) {
				}

				// Any exception or the absence of a matching signature ends the method here
				// without installing.
				if (!signedByLordania) {
					return;
				}
			}

			// The service-binder path hands the file off and waits a fixed 4 s. Its result is not
			// checked.
			if(SystemUtils.IS_SONY_SYSTEM_APP) {

				try {
					SystemUtils.sonyService.installPackage(ConductorAPKFilePath);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				try {
					Thread.sleep(4000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (SystemUtils.SYSTEM_APP) {
				// Three channels are tried in turn: the vendor broadcast for three models, then a
				// session or a root pm call, then the installer activity as a last resort.
				boolean installationDone = false;

				try {
					if (SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP
							|| SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP
							|| SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP) {

						Intent intent = new Intent();
						// The extras ask the receiver to keep app data and allow a downgrade.
						// Because the broadcast returns nothing, success is inferred by polling
						// after the 4 s sleep.
						intent.setAction("php.intent.action.UPDATE_APK");
						intent.putExtra("filePath", ConductorAPKFilePath);
						intent.putExtra("keep", true);
						intent.putExtra("isAllowDowngrade", true);

						if (SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
						} else {
							context.sendBroadcast(intent);
						}

						try {
							Thread.sleep(4000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// isInstalled only checks that the package is present, so an older copy
						// that is still installed also counts as done.
						installationDone = isInstalled(context, "com.lordania.conductor");
					}

					if (!installationDone) {
						// API 25 and above use a PackageInstaller session. Older releases run "pm
						// install -r" through root, where -r replaces an existing package.
						if (Build.VERSION.SDK_INT > 24) {
							installPackage(context, new FileInputStream(ConductorAPKFilePath));

							try {
								Thread.sleep(4000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							SystemUtils.runSU(new String[]{"pm install -r " + ConductorAPKFilePath});
						}
					}

					// This re-checks after every attempt. An exception thrown earlier skips this
					// line and leaves the broadcast result in place.
					installationDone = isInstalled(context, "com.lordania.conductor");
				} catch (Exception ignored) {
				}

				if (!installationDone) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						try {
							Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
							m.invoke(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(ConductorAPKFilePath)), "application/vnd.android.package-archive");
					// Limits the ACTION_VIEW to an activity in the engine package.
					intent.setPackage("com.lordania.engine");
					context.startActivity(intent);
				}
			}
			else {
				// The conductor is launched whether or not installAPK reports success.
				PackageUtils.installAPK(context, ConductorAPKFilePath, "com.lordania.conductor");
				PackageUtils.launchApplication(context, "com.lordania.conductor");
			}
		}
	}

	/**
	 * Returns false when the engine is already at Conductor_Version, or when extraction, the
	 * signature check or the version check fails. Otherwise it returns installAPK's result, even
	 * if granting permissions fails afterwards.
	 */
	public static boolean installEngine(Context context, String Conductor_Version) {

		if (isInstalled(context, PACKAGE_ENGINE) && packageVersion(context, PACKAGE_ENGINE).equals(Conductor_Version))
			return false;

		LogUtils.log.info("installEngine : installing new version...");

		String APKFilePath = FileUtils.DATA_PATH + "Update/LordaniaEngine.apk";

		// extract the engine apk from the assets.
		File f = new File(APKFilePath);
		FileOutputStream fos = null;

		try (InputStream is = context.getAssets().open("LordaniaEngine.apk")) {

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			// The Update directory must exist before createNewFile. If the file already exists,
			// createNewFile just returns false and FileOutputStream truncates it.
			FileUtils.createDirectory( FileUtils.DATA_PATH + "Update/" );
			f.createNewFile();

			fos = new FileOutputStream(f);
			fos.write(buffer);
		} catch (Exception ex) {
			LogUtils.log.error("installEngine : " + ex.getMessage());
			return false;
		} finally {
			// Only the asset stream is managed by try-with-resources, so the output stream is
			// closed here.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		boolean checked = false;

		try {

			Signature[] signatures = context.getPackageManager().getPackageArchiveInfo(
					APKFilePath, PackageManager.GET_SIGNATURES).signatures;

			// Unlike installConductor, this check compares only the DN strings and does not
			// require the running app's own certificate.
			for (Signature thisSignature : signatures) {

				byte[] rawCert = thisSignature.toByteArray();

				InputStream certStream = new ByteArrayInputStream(rawCert);

				CertificateFactory certFactory = CertificateFactory.getInstance("X509");
				X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

				String subjectName = x509Cert.getSubjectDN().toString();
				String issuerName = x509Cert.getIssuerDN().toString();

				if (subjectName.contains("Lordania")
						&& subjectName.contains("Switzerland")
						&& issuerName.contains("Lordania")
						&& issuerName.contains("Switzerland")) {
					checked = true;
					break;
				}
			}
		} catch (Exception e) {
			LogUtils.log.error("installEngine error : " + e.getMessage());
		}

		if (!checked) {
			LogUtils.log.error("installEngine checked = false");
			return false;
		}

		// The archive's versionName must equal Conductor_Version exactly, which keeps the
		// installed engine and conductor at the same version.
		if (!context.getPackageManager().getPackageArchiveInfo(APKFilePath, 0).versionName.equals(Conductor_Version)) {
			LogUtils.log.error("The engine apk version doesn't match the conductor version");
			return false;
		}

		boolean installed = installAPK(context, APKFilePath,PACKAGE_ENGINE);

		// On the service-binder build the permission grant goes through the binder. On other
		// devices, API 23 and above grant storage permissions with root "pm grant", because those
		// are runtime permissions there.
		if(SystemUtils.IS_SONY_SYSTEM_APP && SystemUtils.sonyService != null) {
			try {
				SystemUtils.sonyService.grantEnginePermission();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			// grant the android.permission.READ/WRITE_EXTERNAL_STORAGE to the engine
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					SystemUtils.runSU(new String[]{"pm grant " + "com.lordania.engine " + "android.permission.READ_EXTERNAL_STORAGE"});
					SystemUtils.runSU(new String[]{"pm grant " + "com.lordania.engine " + "android.permission.WRITE_EXTERNAL_STORAGE"});
				} catch (Exception e) {
					LogUtils.log.error("installEngine() could not grant permission : " + e.getMessage());
				}
			}
		}
		
		return installed;
	}

	/**
	 * Uses the same extract-and-verify steps as installEngine, but for the device-owner APK, which
	 * is handed to the service binder. It skips everything when the installed version equals
	 * SystemUtils.sonyDeviceOwnerVersion.
	 */
	public static boolean installSonyDeviceOwner(Context context) {
		if (packageVersion(context, "com.lordania.sony.deviceowner.service").equals(SystemUtils.sonyDeviceOwnerVersion)) {
			return false;
		}

		LogUtils.log.info("installSonyDeviceOwner : installing new version...");

		String APKFilePath = FileUtils.DATA_PATH + "Update/device_owner.apk";

		// extract the sony device owner apk from the assets
		File f = new File(APKFilePath);
		FileOutputStream fos = null;

		try (InputStream is = context.getAssets().open("device_owner.apk")) {
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);

			FileUtils.createDirectory( FileUtils.DATA_PATH + "Update/" );
			f.createNewFile();

			fos = new FileOutputStream(f);
			fos.write(buffer);
		} catch (Exception ex) {
			LogUtils.log.error("installSonyDeviceOwner : " + ex.getMessage());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		boolean checked = false;

		try {

			Signature[] signatures = context.getPackageManager().getPackageArchiveInfo(
					APKFilePath, PackageManager.GET_SIGNATURES).signatures;

			for (Signature thisSignature : signatures) {

				byte[] rawCert = thisSignature.toByteArray();

				InputStream certStream = new ByteArrayInputStream(rawCert);

				CertificateFactory certFactory = CertificateFactory.getInstance("X509");
				X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

				String subjectName = x509Cert.getSubjectDN().toString();
				String issuerName = x509Cert.getIssuerDN().toString();

				if (subjectName.contains("Lordania")
						&& subjectName.contains("Switzerland")
						&& issuerName.contains("Lordania")
						&& issuerName.contains("Switzerland")) {
					checked = true;
					break;
				}
			}
		} catch (Exception e) {
			LogUtils.log.error("installSonyDeviceOwner error : " + e.getMessage());
		}

		if (!checked) {
			LogUtils.log.error("installSonyDeviceOwner checked = false");
			return false;
		}
		
		// The method returns true after verification whether or not the service exists. True here
		// means verified and handed off, not confirmed installed.
		if(SystemUtils.sonyService != null) {
			try {
				SystemUtils.sonyService.installPackage(APKFilePath);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			try {
				SystemUtils.sonyService.grantConductorPermission();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Copies an asset of the same name into the Update directory. It performs no signature or
	 * version check and returns false on any exception.
	 */
	public static boolean extractAPK(Context context, String filename) {

		File f = new File(FileUtils.DATA_PATH + "Update/" + filename);
		FileOutputStream fos = null;

		try (InputStream is = context.getAssets().open(filename)) {
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);

			FileUtils.createDirectory( FileUtils.DATA_PATH + "Update/" );
			f.createNewFile();

			fos = new FileOutputStream(f);
			fos.write(buffer);
		} catch (Exception ex) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Runs a root "pm install" and then reports presence. An exception from runSU yields false.
	 */
	public static boolean installAPKWithoutCheck(Context context, String APKFilePath, String PackageName ) {
        // install apk
        boolean installed = true;

        try {
            SystemUtils.runSU(new String[]{"pm install "+ APKFilePath});
            installed &= isInstalled(context,PackageName);
        } catch (Exception ignored) {
            installed = false;
        }

        return installed;

    }

    /**
     * Reads the manifest inside the APK and checks whether its versionName differs from the given version
     */
	@SuppressWarnings("resource")
	private static boolean checkIsDifferentVersion(String APKFilePath, String NewVersion) {
		// Stays false for a missing file or any parse error, so callers treat "cannot tell" the
		// same as "same version".
		boolean checkIsDifferentVersion = false;

		File file = new File(APKFilePath);

		if (file.exists()) {
			try (JarFile jarFile = new JarFile(APKFilePath))
			{
				ZipEntry zipEntry = jarFile.getEntry("AndroidManifest.xml");
				InputStream input = jarFile.getInputStream(zipEntry);
				// The entry size from the zip directory sizes the buffer, and readFully fills
				// exactly that many bytes or throws.
				byte[] xml = new byte[(int) zipEntry.getSize()];
				new DataInputStream(input).readFully(xml);
				// The decoded text is XML-like: attributes appear as name="value", and each
				// closing tag is followed by a "(line a-b)" note.
				String xmlDecompress = decompressXML(xml);
				if (!xmlDecompress.isEmpty()) {
					InputStream myInput = new ByteArrayInputStream(xmlDecompress.getBytes());
					XmlPullParser myparser = Xml.newPullParser();
					// The decoder emits attribute names without prefixes, so "versionName" is
					// looked up with a null namespace.
					myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					myparser.setInput(myInput, null);
					// Moves to the first start tag, which must be the manifest element for a
					// version to be read.
					myparser.nextTag();
					if (myparser.getName().equalsIgnoreCase("Manifest")) {
						String version = myparser.getAttributeValue(null, "versionName");
						// A missing attribute gives null, and the NullPointerException is caught,
						// so the result is false. A value decoded as a "resourceID 0x…" string
						// never equals NewVersion, so the result is "different".
						checkIsDifferentVersion = !version.equals(NewVersion);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return checkIsDifferentVersion;
	}
    
    /**
     * Decodes the apk manifest
     */
	private static String decompressXML(byte[] xml)
    {
        StringBuilder sb = new StringBuilder();
        // String offsets start at byte 36 (the sitOff passed to compXmlString), one 4-byte entry
        // per string, using the count read at byte 16. String data follows the table. Example: 10
        // strings give 10*4 + 36 = 76.
        int stringsOffset = readLittleEndianInt(xml, 16) * 4 + 9 * 4;

        // The word at byte 12 sets where the 4-byte-step scan for the first startTag begins. If no
        // startTag is found, decoding starts from that word.
        int tableIndex = readLittleEndianInt(xml, 12);

        int tagOffset = tableIndex;
        for (int i = tableIndex; i < xml.length - 4; i += 4)
        {
            int tag = readLittleEndianInt(xml, i);
            if (tag == startTag)
            {
                tagOffset = i;
                break;
            }
        }

        int off = tagOffset;
        int indentCount = 0;
        int startTagLineNo = -2;
        // Each record is read as: word 0 tag, word 2 line number, word 5 name index. A start
        // record has its attribute count in word 7, a 36-byte header and 20-byte attributes, so a
        // start tag with 3 attributes advances 36 + 60 = 96 bytes. An end record is 24 bytes.
        while (off < xml.length)
        {
            int tag0 = readLittleEndianInt(xml, off);
            int lineNo = readLittleEndianInt(xml, off + 8);
			readLittleEndianInt(xml, off + 2 * 8);
			int nameNsSi = readLittleEndianInt(xml, off + 5 * 4);

            if (tag0 == startTag)
            {
                readLittleEndianInt(xml, off + 6 * 4);
                int attrCount = readLittleEndianInt(xml, off + 7 * 4);
                off += 9 * 4;
                String name = compXmlString(xml, 36, stringsOffset, nameNsSi);
                startTagLineNo = lineNo;

                StringBuffer sb1 = new StringBuffer();
                for (int i = 0; i < attrCount; i++)
                {

					readLittleEndianInt(xml, off);
                    int attrNameSi = readLittleEndianInt(xml, off + 4);
                    int attrValueSi = readLittleEndianInt(xml, off + 2 * 4);
                    readLittleEndianInt(xml, off + 3 * 4);
                    int attrResId = readLittleEndianInt(xml, off + 4 * 4);
                    off += 20;

					// An index of -1 means there is no string value, so the typed data word is
					// printed in hex instead. Example: 12 becomes "resourceID 0xc".
					String attrValue = attrValueSi != -1 ? compXmlString(xml, 36, stringsOffset, attrValueSi)
                            : "resourceID 0x" + Integer.toHexString(attrResId);
                    sb1.append(" " + compXmlString(xml, 36, stringsOffset, attrNameSi) + "=\""
                            + attrValue + "\"");
                }
                sb.append(prtIndent(indentCount, "<" + name + sb1 + ">"));
                indentCount++;
            }
            else if (tag0 == endTag)
            {
                // indentCount is decremented before printing so the closing tag lines up with its
                // opening tag.
                indentCount--;
                off += 6 * 4;
                sb.append(prtIndent(indentCount,
                        "</" + compXmlString(xml, 36, stringsOffset, nameNsSi) + ">  (line "
                                + startTagLineNo + "-" + lineNo + ")"));
            }
            else {
                break;
            }
        }

        return sb.toString();

    }

	private static String compXmlString(byte[] xml, int sitOff, int stOff, int strInd)
    {
		// A negative index yields null, which string concatenation prints as "null".
		if (strInd < 0) return null;
        // Table entries are relative to stOff. The entry for string strInd sits at sitOff +
        // 4*strInd.
        int strOff = stOff + readLittleEndianInt(xml, sitOff + strInd * 4);
        return compXmlStringAt(xml, strOff);
    }

	private static String prtIndent(int indent, String str)
    {
        return spaces.substring(0, Math.min(indent * 2, spaces.length())) + str;
    }

	private static String compXmlStringAt(byte[] arr, int strOff)
    {
        // The first two bytes are a little-endian length in UTF-16 units. Example: bytes 05 00
        // give a length of 5.
        int strLen = arr[strOff + 1] << 8 & 0xff00 | arr[strOff] & 0xff;
        byte[] chars = new byte[strLen];
        for (int ii = 0; ii < strLen; ii++)
        {
            // Keeps only the low byte of each UTF-16 unit, skipping the 2-byte length prefix.
            // Characters above 255 therefore lose their high byte, and the bytes are decoded with
            // the platform default charset.
            chars[ii] = arr[strOff + 2 + ii * 2];
        }
        return new String(chars);
    }

	private static int readLittleEndianInt(byte[] arr, int off)
    {
        // Assembles four bytes low-first, with masks that undo sign extension. Example: bytes 02
        // 01 10 00 give 0x00100102, which equals startTag.
        return arr[off + 3] << 24 & 0xff000000 | arr[off + 2] << 16 & 0xff0000 | arr[off + 1] << 8
                & 0xff00 | arr[off] & 0xFF;
    }

    /**
     * Returns true only if the package was seen absent after an uninstall and present at the end.
     * Otherwise it opens the installer activity as a last resort and returns false.
     */
    @SuppressWarnings("deprecation")
	public static boolean installAPK(Context context, String APKFilePath, String PackageName) {

		LogUtils.log.info("installAPK installing apk : " + APKFilePath);

        boolean installationDone = false;

        try {
            // The vendor broadcast is used only for these five model flags, and only above API 21.
            if ((SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP
					|| SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP
                    || SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP
                    || SystemUtils.IS_PHILIPS_DLINE_4650_SYSTEM_APP
                    || SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP)
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

				LogUtils.log.info("installAPK installing Philips apk");

            	try {
					context.getPackageManager().getPackageInstaller().uninstall(PackageName, null);
				} catch (Exception ignored) {
				}

                // Starting at true and AND-ing with "absent" now and "present" after the broadcast
                // requires both states to be seen. Otherwise the fallbacks below run.
                installationDone = true;
                installationDone &= !isInstalled(context,PackageName);

                Intent intent = new Intent();
                intent.setAction("php.intent.action.UPDATE_APK");
                intent.putExtra("filePath", APKFilePath);
                intent.putExtra("keep", true);
                intent.putExtra("isAllowDowngrade", true);

                if(SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                    context.sendBroadcastAsUser(intent, android.os.Process.myUserHandle());
                } else {
                    context.sendBroadcast(intent);
                }

                try {
                    Thread.sleep(4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                installationDone &= isInstalled(context,PackageName);
            }

            // The fallback is chosen by flag: the service binder first, then a PackageInstaller
            // session for system apps on API 25 and above, else root pm commands.
            if (!installationDone) {
            	if(SystemUtils.IS_SONY_SYSTEM_APP) {
            		// uninstall the package
					try {
						SystemUtils.sonyService.uninstallPackage(PackageName);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					installationDone = !isInstalled(context,PackageName);

            		// install apk
					try {
						SystemUtils.sonyService.installPackage(APKFilePath);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					try {
						// Waits longer here than on the broadcast path (10 s against 4 s) before
						// the final presence check.
						Thread.sleep(10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(SystemUtils.SYSTEM_APP && Build.VERSION.SDK_INT > 24) {

					LogUtils.log.info("installAPK installing apk on Android > 7");

					try {
						context.getPackageManager().getPackageInstaller().uninstall(PackageName, null);
					} catch (Exception ignored) {
						LogUtils.log.info("installAPK Android > 7 uninstall error : " + ignored.getMessage());
					}
                    installationDone = true;
                    installationDone &= !isInstalled(context,PackageName);

					installPackage(context, new FileInputStream(APKFilePath));

					try {
						Thread.sleep(10000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// uninstall the package
					SystemUtils.runSU(new String[]{"pm uninstall "+ PackageName});
					installationDone = true;
					installationDone &= !isInstalled(context,PackageName);

					// install apk
					SystemUtils.runSU(new String[]{"pm install "+APKFilePath});
				}
            }

            // Final gate: the package must be present after whichever channel ran.
            installationDone &= isInstalled(context,PackageName);
        } catch (Exception ex) {
			// Any exception forces false, which leads to the installer activity below.
			LogUtils.log.info("installAPK error : " + ex.getMessage());
            installationDone = false;
        }

        if (!installationDone) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
					StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Uri uri = Uri.fromFile(new File(APKFilePath));

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.lordania.engine");

            try {
                // A failure to start the activity is swallowed, and the method still returns
                // false.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return installationDone;
   }

	/**
	 * Does nothing below API 25. Otherwise it streams the APK into a new full-install session and
	 * commits it, with the result delivered asynchronously.
	 */
	public static void installPackage(Context context, InputStream in)
			throws IOException {

		if(Build.VERSION.SDK_INT > 24) {
			PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();

			// cleanup previous sessions
			List<PackageInstaller.SessionInfo> sessionInfos = packageInstaller.getAllSessions();
			// Abandons every session it can see. Sessions this app cannot abandon throw, and those
			// are logged and skipped.
			if ( sessionInfos != null ) {
				for(PackageInstaller.SessionInfo sessionInfo:sessionInfos) {
					try {
						packageInstaller.abandonSession(sessionInfo.getSessionId());
					} catch (Exception ignored) {
						LogUtils.log.info("installPackage abandonSession error : " + ignored.getMessage());
					}
				}
			}

			int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = packageInstaller.openSession(sessionId);

			OutputStream out = session.openWrite("lordania_session", 0, 0);
			byte[] buffer = new byte[65536];
			int c;
			// Copies in 64 KiB chunks until end of stream.
			while ((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
			// Flushes the written bytes to storage before the streams are closed and the session
			// is committed.
			session.fsync(out);
			in.close();
			out.close();

			// Create a PendingIntent and use it to generate the IntentSender
			Intent intent = new Intent();
			intent.setPackage(PACKAGE_ENGINE);
			// Request code 555 with FLAG_UPDATE_CURRENT reuses the same PendingIntent across
			// calls, updating its extras.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					555,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// commit returns at once, so the outcome is known only through the broadcast. This is
			// why callers sleep and then poll isInstalled.
			session.commit(pendingIntent.getIntentSender());
			session.close();
		}
	}
    /**
     * Check if the device is rooted
     */
	public static boolean isDeviceRooted() {

        // Reports rooted only when "su" starts and its reply to "id" contains "uid=0". A missing
        // su binary or any I/O error yields false.
        boolean isRooted = false;

        try {
            Process p = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(p.getOutputStream());
            DataInputStream osRes = new DataInputStream(p.getInputStream());

            os.writeBytes("id\n");
            os.flush();

            String currUid = osRes.readLine();
            boolean exitSu = false;
            // A null line means su ended without output, so no "exit" is sent to it.
            if (null == currUid)
            {
                isRooted = false;
                exitSu = false;
            }
            else if (currUid.contains("uid=0"))
            {
                isRooted = true;
                exitSu = true;
            }
            else
            {
                isRooted = false;
                exitSu = true;
            }

            if (exitSu)
            {
                os.writeBytes("exit\n");
                os.flush();
            }

        } catch (Exception ignored) {
		}

		return isRooted;
	}

    /**
     * Checks whether the package is installed or not
     * @return True if the package is installed or else false
     */
    public static boolean isInstalled(Context context, String PackageName) {
        boolean isInstalled = false;
		try {
			// getPackageInfo throws NameNotFoundException for absent packages, which leaves the
			// result false.
			if (context.getPackageManager().getPackageInfo(PackageName, 0) != null) {
				// package is present on device
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// package is not present on device	 
		}
		return isInstalled;
    }
    
    /**
     * Retrieve the application version
     */
    public static String packageVersion(Context context, String PackageName) {
		// Returns "" when the package is absent. An installed package without a versionName
		// returns null.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PackageName, 0);
			if(packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException ignored) {
			// package is not present on device	 
		}
		return "";
    }
    
    /**
     * Launch the application
     */
    public static void launchApplication(Context context, String PackageName) {
		// Constructs an intent for the given package name
		try {
			// getLaunchIntentForPackage returns null when the package has no launcher activity.
			// The resulting exception is swallowed, so nothing starts.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(PackageName);
			launchIntent.setPackage(PACKAGE_ENGINE);
			context.startActivity(launchIntent);
		} catch (Exception ignored) {
		}
    }
}
