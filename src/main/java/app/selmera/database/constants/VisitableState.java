/*
 * Integer visibility levels: public, friends only, or secret.
 */
package app.selmera.database.constants;

public class VisitableState {

    public static final int PUBLIC = 1;
    public static final int FRIEND = 2;
    public static final int SECRET = 3;

}
