/*
 * Reads the app's own signing certificate through PackageManager, hashes the first certificate's
 * bytes with SHA-1 and returns the digest as uppercase hex pairs joined by colons. A missing
 * signature array or either caught exception gives an empty string instead.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AppSigning
{
    /**
     * 应用签名证书的 SHA1，形如 "AB:CD:...:EF"（大写、冒号分隔）。
     * 获取失败时返回 ""（调用处直接把结果交给 Log.e，不能为 null）。
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSha1(Context context)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0)
            {
                return "";
            }
            // Only the first signature is hashed, and any further signers are ignored.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++)
            {
                if (i > 0)
                {
                    hexString.append(":");
                }
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as FF.
                // Locale.US keeps the hex digits ASCII whatever the device locale is. A 20-byte
                // SHA-1 digest gives 20 pairs and 19 colons.
                hexString.append(String.format(Locale.US, "%02X", publicKey[i] & 0xFF));
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return "";
    }
}
