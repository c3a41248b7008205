/*
 * Holds a single final reference to a MainController, set once when constructed.
 */
package app.dialog;

public final class ActivityRef {
    public final MainController owner;

    public ActivityRef(MainController owner) {
        super();
        this.owner = owner;
    }

}
