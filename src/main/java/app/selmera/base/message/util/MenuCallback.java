/*
 * Empty interface that the menu helpers accept and pass along; it declares no methods.
 */
package app.selmera.base.message.util;

public interface MenuCallback {
}
