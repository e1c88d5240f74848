/*
 * Keeps static device and certificate flags copied from RootHelper, and passes MAC-address and
 * shell requests straight through to it. The flags are first read when the class loads, and
 * checkSignatures copies the signature-related ones again, so readers see RootHelper's values as
 * of the last refresh.
 */
package app.device;

import android.content.Context;

/**
 * The device flags the engine reads, written from its callers. The flags RootHelper knows are
 * taken from it (again after each checkSignatures); the model flags nothing here sets stay false.
 */
public class DeviceProfile
{
    /**
     * These are set from RootHelper when the class first loads. checkSignatures never copies
     * isStix3700_4k, isQlStix3500 or isQlStix2400 again, so those three keep their load-time
     * values.
     */
    public static boolean isBravia = RootHelper.isBravia, isStix3700_4k = RootHelper.isStix3700, isQlStix3500 = RootHelper.isLordaniaQlStix3500,
            isQlStix2400 = RootHelper.isQlStix2400, anyDeviceFlag = RootHelper.isKnownDevice, engineCertMatched, stix3700CertMatched,
            monitor10BdlDevice, philipsDevice = RootHelper.isPhilipsQl, benqDevice, iadeaDevice, b1CertMatched, needsWhitelist;
    public static boolean l1CertMatched, v1CertMatched, i1CertMatched, e1CertMatched, m1CertMatched, rk3568CertMatched, isQlDevice, singleVideoDecoder,
            isPhilips, isPhilipsPl, isPhilipsDl2018, isPhilipsDl2019, isPhilipsDl4550, isPhilipsDl4650, isPhilipsTl, isPhilipsTl3051, isPhilipsQl3650,
            isPanasonic, isSharp, isEloTouch, isEloTouch10, isNecDrd2, isBenqSl490, isMinixX10, isLiaokai, isLanneren, isRk3568;

    public static void checkSignatures(Context context, Boolean requestPermission)
    {
        // RootHelper must run first so the copies below take its new flags. Swapping the order
        // would copy the previous values.
        RootHelper.checkSignatures(context, requestPermission);
        isBravia = RootHelper.isBravia;
        anyDeviceFlag = RootHelper.isKnownDevice;
        engineCertMatched = RootHelper.matchedSignatureA;
        stix3700CertMatched = RootHelper.matchedSignatureB;
        monitor10BdlDevice = RootHelper.matchedSignatureM;
        philipsDevice = RootHelper.isPhilipsQl;
        benqDevice = RootHelper.isBenq;
        iadeaDevice = RootHelper.isIadea;
        b1CertMatched = RootHelper.matchedSignatureY;
        needsWhitelist = RootHelper.hasExtendedAccess;
    }

    public static String getMacAddress(Context context, Boolean forceWifi)
    {
        // forceWifi is passed through unchanged, and RootHelper decides which interface's address
        // is returned.
        return RootHelper.getMacAddress(context, forceWifi);
    }

    public static Boolean runShell(String... commands)
    {
        // The result is RootHelper's Boolean as it stands, so the caller handles whatever it
        // returns.
        return RootHelper.execShellCommands(commands);
    }

    public static boolean hasNetworkMac()
    {
        // The shown body gives false on every device.
        return false;
    }
}
