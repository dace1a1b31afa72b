/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package app.selmera.base.manager;

public final class EmptyHolder {

}
