package app.help;

/** Marker for the listener MainCallback plays for its page. */
public interface StageListener {
}
