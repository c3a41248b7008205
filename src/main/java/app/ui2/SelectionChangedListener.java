package app.ui2;

/**
 * Listener of a SegmentedControl (RecordPage); SegmentedControl's SelectionListener is this type.
 */
public interface SelectionChangedListener {
}
