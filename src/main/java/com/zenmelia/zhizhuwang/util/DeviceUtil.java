/*
 * Reads the device identifier and OS release, and hides the soft keyboard for an EditText.
 */
package com.zenmelia.zhizhuwang.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUtil {
    /**
     * Returns "" for a null context; otherwise returns the telephony device ID, which may itself
     * be null.
     */
    public static String getIMEI(Context ctx) {
        if (ctx == null)
            return "";
        TelephonyManager tel = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getDeviceId();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * This is an instance method, so callers need a DeviceUtil object. It does nothing when et is
     * null.
     */
    public void hideKeyboard(Context ctx, EditText et) {
        if (et != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
}
