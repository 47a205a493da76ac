/*
 * Builds one hash string per signing signature of the running package. getAppSignatures reads the
 * signatures through the PackageManager, hashes each with the package name and collects the
 * encodings in order. Any exception is logged, and the list built so far is returned, possibly
 * empty.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import il.co.evrebex.android.Helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character app hash that SMS retriever messages must end with: SHA-256 of
 * "package signature", first 9 bytes, Base64.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Silences the warning for the deprecated GET_SIGNATURES flag used below.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                // Base64 of 9 bytes without padding is exactly 12 characters, of which substring
                // keeps the first 11.
                byte[] hash = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
                appCodes.add(Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11));
            }
        } catch (Exception e) {
            Helper.Err("AppSignatureHelper", e.toString());
        }
        return appCodes;
    }
}
