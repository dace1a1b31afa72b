/*
 * An ARouter service that answers permission checks from a conversation DND list stored through
 * ContactPrefs, chosen by the isFast flag. navigateTo stores a one-element list holding the route
 * in the non-fast list.
 */
package app.selmera.contact.service;

import agency.AgencyMethodImpl;

import app.selmera.base.BaseApplication;
import app.selmera.contact.utils.ContactPrefs;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/Contact/agency_contact")
public class ContactAgencyService extends AgencyMethodImpl  {


    @Override
    public List<String> getMissingPermissions(boolean isFast, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Null or empty input returns an empty list without reading prefs.
        if (permissions == null || permissions.length == 0) {
            return missing;
        }

        // A requested string counts as granted only if it appears in this stored list; for
        // example, stored ["a"] with request ("a", "b") gives ["b"].
        List<String> meaDndList = ContactPrefs.getConversationDndList(BaseApplication.getContext(),isFast);
        for (String permission : permissions) {
            boolean granted = !meaDndList.isEmpty() && meaDndList.contains(permission);
            if (!granted) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void navigateTo(String route) {
         // Always writes to the non-fast list (false).
         ContactPrefs.saveConversationDndList(BaseApplication.getContext(), false,Collections.singletonList(route));
    }
}
