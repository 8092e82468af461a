/*
 * Holds four numbered int literals that are not final and rise by one from idRes01 to idRes04.
 */
package app.typography;

public abstract class Ids {
    public static int idRes01 = 2131296256;
    public static int idRes02 = 2131296257;
    public static int idRes03 = 2131296258;
    public static int idRes04 = 2131296259;
}
