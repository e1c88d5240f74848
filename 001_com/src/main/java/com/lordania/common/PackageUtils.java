/*
 * Installs and updates companion APKs and reads the state of installed packages. installEngine
 * copies an APK bundled in the assets to the update folder and installs it when the package is
 * missing or its installed versionName differs. installConductor installs and launches an APK
 * already in that folder, but only when its manifest reports a newer version. The version check
 * opens the APK as a jar, turns the binary AndroidManifest.xml into indented text with
 * decompressXML and its readLEInt/compXmlString helpers, then reads versionName with a pull
 * parser. installAPK first tries a root-shell uninstall and install, and falls back to the system
 * install prompt.
 */
package com.lordania.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("unused")
public class PackageUtils {

    /**
     * Chunk-type words in the binary XML, compared with readLEInt results in decompressXML;
     * endDocTag or any other unrecognized value stops decoding.
     */
    public static int endDocTag = 0x00100101;
    public static int startTag = 0x00100102;
    public static int endTag = 0x00100103;
    /**
     * Indentation source for prtIndent, at two spaces per level, so nesting depth is capped at
     * this string's length.
     */
    public static String spaces = "                                             ";

    /**
     * Acts only when the APK in the update folder reports a versionName strictly greater than
     * curVersion; a missing file or an unreadable manifest makes checkIsNewVersion return false
     * and nothing happens. The launch is attempted even when installAPK fell back to the install
     * prompt.
     */
    public static void installConductor(Context context, String curVersion) {
        String apkPath = FileUtils.DATA_PATH + "Update/" + "Conductor" + ".apk";
        if(PackageUtils.checkIsNewVersion(apkPath, curVersion)) {
            PackageUtils.installAPK(context, apkPath, "com.lordania.conductor");
            PackageUtils.launchApplication(context, "com.lordania.conductor");
        }
    }

    /**
     * Returns false without doing anything when the package is installed with exactly curVersion;
     * the comparison is string equality, so "1.0" against "1.0.0" triggers a reinstall. Otherwise
     * the bundled asset overwrites the update-folder copy and installAPK's result is returned,
     * while any copy failure returns false.
     */
    public static boolean installEngine(Context context, String curVersion) {
        if(!PackageUtils.isInstalled(context, "com.lordania.engine") || !PackageUtils.packageVersion(context,
                "com.lordania.engine").equals(curVersion)) {
            String apkPath = FileUtils.DATA_PATH + "Update/" + "LordaniaEngine" + ".apk";
            File file = new File(apkPath);
            try {
                //copy LordaniaEngine.apk to local
                InputStream is = context.getAssets().open("LordaniaEngine.apk");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // The Update directory must exist before createNewFile, since creating a file
                // under a missing parent throws and the method would return false.
                FileUtils.createDirectory(FileUtils.DATA_PATH + "Update/");
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(buffer);
                fos.close();
            } catch(Exception e){
                return false;
            }
            return installAPK(context, apkPath, "com.lordania.engine");
        }
        return false;
    }

    /**
     * Returns true only when the manifest's versionName compares as 1 against curVersion. An
     * absent file, a root element other than manifest, or any exception (a missing versionName
     * makes compareVersions split a null) yields false.
     */
    private static boolean checkIsNewVersion(String apkPath, String curVersion) {
        try {
            if(new File(apkPath).exists()){
                JarFile jarFile = new JarFile(apkPath);
                JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
                InputStream jarInputStream = jarFile.getInputStream(jarEntry);
                // getSize() gives the uncompressed length of the entry, so readFully loads the
                // whole binary manifest into one buffer.
                byte[] xml = new byte[(int) jarEntry.getSize()];
                new DataInputStream(jarInputStream).readFully(xml);
                String xmlResult = PackageUtils.decompressXML(xml);
                // An empty result means no start tag was decoded, and parsing is skipped.
                if(!xmlResult.isEmpty()){
                    InputStream stream = new ByteArrayInputStream(xmlResult.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    parser.setInput(stream, null);
                    // nextTag stops at the first start tag, the root element, so only the root's
                    // attributes are read; the "(line a-b)" notes that decompressXML appends after
                    // end tags lie after that point.
                    parser.nextTag();
                    if(parser.getName().equalsIgnoreCase("Manifest")){
                        String pakVersion = parser.getAttributeValue(null, "versionName");
                        if(PackageUtils.compareVersions(pakVersion, curVersion) == 1) return true;
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Skips equal leading dot-separated parts, then compares the first differing pair as integers.
     * Returns 1 when ver1 is greater, 0 when equal and -1 otherwise. When one version is a prefix
     * of the other, the longer one wins: "1.2.1" vs "1.2" gives 1, "1.2" vs "1.2.1" gives -1, and
     * "1.10" vs "1.9" gives 1. A non-numeric part throws NumberFormatException.
     */
    private static int compareVersions(String ver1, String ver2) {
        int result = -1;
        String[] vals1 = ver1.split("\\.");
        String[] vals2 = ver2.split("\\.");
        int i = 0;
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) i++;
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            if(diff >= 0) result = (diff == 0) ? 0 : 1;
        } else if(vals1.length >= vals2.length) {
            result = (vals1.length == vals2.length) ? 0 : 1;
        }
        return result;
    }

    /**
     * Produces one string of indented tags with no line separators between them, stopping at the
     * end-of-document chunk or at any unknown chunk type.
     */
    private static String decompressXML(byte[] xml) {
        StringBuilder resultXml = new StringBuilder();

        // Compressed XML file/bytes starts with 24x bytes of data,
        // 9 32 bit words in little endian order (LSB first):
        //   3rd word SEEMS TO BE: Offset at then of StringTable
        //   4th word is: Number of strings in string table
        int numbStrings = PackageUtils.readLEInt(xml, 16);

        // StringIndexTable starts at offset 24x, an array of 32 bit LE offsets
        // of the length/string data in the StringTable.
        int sitOff = 0x24;  // Offset of start of StringIndexTable

        // StringTable, each string is represented with a 16 bit little endian
        // character count, followed by that number of 16 bit (LE) (Unicode)
        // chars.
        int stOff = sitOff + numbStrings * 4;  // StringTable follows
        // StringIndexTable.

        // XMLTags, The XML tag tree starts after some unknown content after the
        // StringTable.  There is some unknown data after the StringTable, scan
        // forward from this point to the flag for the start of an XML start tag.
        int xmlTagOff = PackageUtils.readLEInt(xml, 12);  // Start from the offset in the 3rd word.
        // Scan forward until we find the bytes: 0x02011000(x00100102  little endian).
        for(int i = xmlTagOff; i < xml.length - 4; i += 4) {
            // Steps four bytes at a time; if no startTag word is found, xmlTagOff keeps the header
            // value and the main loop starts there.
            if(PackageUtils.readLEInt(xml, i) == PackageUtils.startTag){
                xmlTagOff = i;
                break;
            }

        }  // end of hack, scanning for start of first start tag

        // XML tags and attributes:
        // Every XML start and end tag consists of 6 32 bit words:
        //   0th word: startTag or endTag
        //   2nd word: Line of where this tag appeared in the original source file
        //   5th word: StringIndex of Element Name
        //   (endDocTag in 0th word means end of XML document)

        // Start tags (not end tags) contain 3 more words:
        //   7th word: Number of attributes that follow this tag

        // Attributes consist of 5 words:
        //   1st word: StringIndex of Attr Name
        //   2nd word: StringIndex of Attr Value, or FFFFFFFF
        //   4th word: resource id of the attr value
        int off = xmlTagOff;
        int indent = 0;
        // Holds the line of the most recent start tag, which each end tag prints next to its own
        // line number.
        int startTagLineNo = -2;
        tagFinish:
        while(off < xml.length) {
            int tagType = PackageUtils.readLEInt(xml, off);
            // Line and name index are read for every chunk before the type is checked, so they are
            // read but unused for endDocTag.
            int lineNo = PackageUtils.readLEInt(xml, off + 8);
            int nameSi = PackageUtils.readLEInt(xml, off + 20);

            if(tagType == PackageUtils.startTag){
                int numbAttrs = PackageUtils.readLEInt(xml, off + 28);
                // A start tag takes 36 bytes (9 words) before its attributes, and each attribute
                // takes 20 bytes; an element with 3 attributes moves off forward by 36 + 60 = 96.
                off += 36;
                String name = PackageUtils.compXmlString(xml, sitOff, stOff, nameSi);
                startTagLineNo = lineNo;
                // Read Attributes
                StringBuffer attrs = new StringBuffer();
                for(int i = 0; i < numbAttrs; i++){
                    int attrNameNsSi = PackageUtils.readLEInt(xml, off);
                    int attrNameSi = PackageUtils.readLEInt(xml, off + 4);
                    int attrValueSi = PackageUtils.readLEInt(xml, off + 8);  // Can be 0xFFFFFFFF
                    int attrFlags = PackageUtils.readLEInt(xml, off + 12);
                    int attrResId = PackageUtils.readLEInt(xml, off + 16);
                    off += 20;

                    // Index of real value, or 0xFFFFFFFF
                    String attrName = PackageUtils.compXmlString(xml, sitOff, stOff, attrNameSi);
                    // -1 is 0xFFFFFFFF as a signed int, meaning there is no string value, so the
                    // resource id is shown in hex instead; attrResId 255 prints "resourceID 0xff".
                    String attrValue = (attrValueSi != -1)
                            ? PackageUtils.compXmlString(xml, sitOff, stOff, attrValueSi)
                            : "resourceID 0x" + Integer.toHexString(attrResId);
                    attrs.append(" " + attrName + "=\"" + attrValue + "\"");
                }
                // The start tag is written at the current depth, with its attributes inline,
                // before depth increases, so children sit two spaces further in.
                resultXml.append(PackageUtils.prtIndent(indent, "<" + name + attrs + ">"));
                indent++;

            } else if(tagType == PackageUtils.endTag){
                // Indent is reduced before printing so the closing tag lines up with its start
                // tag; end tags are 6 words (24 bytes) and carry no attributes.
                indent--;
                off += 24;
                String name = PackageUtils.compXmlString(xml, sitOff, stOff, nameSi);
                resultXml.append(PackageUtils.prtIndent(indent, "</" + name + ">  (line " + startTagLineNo + "-"
                        + lineNo + ")"));

            } else if(tagType == PackageUtils.endDocTag){
                // End of document: the text built so far is returned.
                break tagFinish;

            } else {
                // Any unrecognized chunk type also ends decoding, keeping the partial output.
                break tagFinish;
            }
        } // end of while loop scanning tags and attributes of XML tree
        return resultXml.toString();
    } // end of decompressXML

    /**
     * Reads the string's offset from the index table at sitOff + 4*strInd and adds it to stOff;
     * with sitOff 0x24, index 3 reads the word at 0x30. A negative index gives null, which string
     * concatenation prints as "null".
     */
    private static String compXmlString(byte[] xml, int sitOff, int stOff, int strInd) {
        String strReturn = null;
        if(strInd < 0) return null;
        int strOff = stOff + PackageUtils.readLEInt(xml, (strInd * 4) + sitOff);
        strReturn = PackageUtils.compXmlStringAt(xml, strOff);
        return strReturn;
    }

    private static String prtIndent(int indent, String str) {
        return spaces.substring(0, Math.min(indent * 2, spaces.length())) + str;
    }

    /**
     * Reads a 16-bit little-endian character count, then takes every other byte starting two bytes
     * later, so only the low 8 bits of each UTF-16 unit are kept; the bytes are decoded with the
     * platform charset.
     */
    private static String compXmlStringAt(byte[] arr, int strOff) {
        final int strLen = arr[strOff + 1] << 8 & 0xff00 | arr[strOff] & 0xff;
        final byte[] chars = new byte[strLen];
        for(int i = 0; i < strLen; i++){
            chars[i] = arr[strOff + 2 + i * 2]; // keeps the low byte of each 16 bit char
        }
        return new String(chars);
    }

    /**
     * Assembles four bytes least-significant first; masking each shifted byte stops the sign
     * extension of negative bytes from spilling into higher bits. The bytes 01 02 00 00 give 0x201
     * = 513.
     */
    private static int readLEInt(byte[] arr, int off) {
        return (arr[off + 3] << 24) & 0x0ff000000
                    | (arr[off + 2] << 16) & 0x000ff0000
                    | (arr[off + 1] << 8) & 0x00000ff00
                    |  (arr[off]) & 0x0000000ff;
    }

    /**
     * check stays true only if the package is gone after the uninstall and present after the
     * install; any false step or any exception opens the system installer on the APK file and
     * returns false. A true result therefore means the root path succeeded. FLAG_ACTIVITY_NEW_TASK
     * lets the prompt start from a context that is not an activity.
     */
    public static boolean installAPK(Context context, String path, String packageName) {
        boolean check = true;
        try {
            //uninstall previous versions
            SystemUtils.runSU(new String[]{"pm uninstall " + packageName});
            // check
            check &= !PackageUtils.isInstalled(context, packageName);
            //install
            SystemUtils.runSU(new String[]{"pm install " + path});
            check &= PackageUtils.isInstalled(context, packageName);
        }
        catch (Exception e){
            check = false;
        }
        if(!check) {
            //not root or installation failed
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            promptInstall.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            context.startActivity(promptInstall);
        }
        return check;
    }

    /**
     * Starts su, sends "id", and reports root only if the first reply line contains uid=0; a
     * failure to start su throws and yields false.
     */
    public static boolean isDeviceRooted() {
        boolean rootBoolean;
        try {
            Process suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            DataInputStream inputStream = new DataInputStream(suProcess.getInputStream());
            if (os != null && inputStream != null) {
                //Getting the id of the current user to check if this is root
                os.writeBytes("id\n");
                os.flush();
                String outputSTR = inputStream.readLine();
                boolean exitSu;
                if (outputSTR == null) {
                    rootBoolean = false;
                    exitSu = false;
                } else if (outputSTR.contains("uid=0")) {
                    rootBoolean = true;
                    exitSu = true;
                } else {
                    rootBoolean = false;
                    exitSu = true;
                }
                // "exit" is sent only when su replied; with no output, nothing more is written to
                // the shell.
                if (exitSu) {
                    os.writeBytes("exit\n");
                    os.flush();
                }
            } else {
                rootBoolean = false;
            }
        } catch (Exception ex) {
            rootBoolean = false;
        }
        return rootBoolean;
    }

    /**
     * NameNotFoundException is the signal that the package is not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the installed versionName, or an empty string when the package is missing or has no
     * info.
     */
    public static String packageVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Any exception from looking up or starting the launch intent is swallowed, so a missing or
     * unlaunchable package is silently ignored.
     */
    public static void launchApplication(Context context, String uri) {
        try {
            Intent LaunchIntent;
            LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(uri);
            context.startActivity(LaunchIntent);
        } catch(Exception e) {
        }
    }
}
