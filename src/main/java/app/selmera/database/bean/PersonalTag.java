package app.selmera.database.bean;

/**
 * A tag of a user's card, read from JSON; the card shows its name.
 */
public class PersonalTag {

    private String name;

    public String getName() {
        return name;
    }
}
