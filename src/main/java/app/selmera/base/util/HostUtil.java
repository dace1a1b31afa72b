/*
 * Checks whether a URL's host is one of a fixed list of domains or a subdomain of one.
 */
package app.selmera.base.util;

import android.net.Uri;
import android.text.TextUtils;

public class HostUtil {

    private static final String[] TRUSTED_HOSTS = {
        "alpha.example",
        "beta.example",
        "gamma.example",
        "delta.example",
        "epsilon.example",
    };

    public static boolean isTrustedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            for (String domain : TRUSTED_HOSTS) {
                // The leading dot lets a.alpha.example match while xalpha.example does not; a URL
                // without a host ends in the catch and gives false.
                if (domain.equals(host) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
