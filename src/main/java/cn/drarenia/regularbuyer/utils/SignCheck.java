package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Signature check: compares the SHA-1 fingerprint of this app's signing certificate with the one
 * the caller expects, given as colon-separated hex ("58:B4:...").
 */
public class SignCheck {
    private Activity activity;
    private String realCer;

    public SignCheck(Activity activity, String realCer) {
        this.activity = activity;
        this.realCer = realCer;
    }

    /**
     * The SHA-1 of the first signing certificate as upper-case colon hex, or null when the package
     * has no signature or cannot be read.
     */
    public String getCertificateSHA1Fingerprint() {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("SignCheck", "signature not readable: " + e);
            return null;
        }
    }

    /**
     * True only when the app's certificate fingerprint equals the expected one (case ignored).
     */
    public boolean check() {
        String cer = getCertificateSHA1Fingerprint();
        if (realCer == null || cer == null) {
            return false;
        }
        return realCer.trim().equalsIgnoreCase(cer);
    }

    /**
     * Tells the user this copy of the app is not the genuine one. The screen stays as it is.
     */
    public void showCheckErrorTips() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("警告")
                .setMessage("应用签名校验失败，请从官方渠道下载安装正版应用。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
