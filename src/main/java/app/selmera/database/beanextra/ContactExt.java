/*
 * Carries the menu list attached to a contact.
 */
package app.selmera.database.beanextra;

import java.util.List;

public class ContactExt {

    public List<Menu> menus;
}
