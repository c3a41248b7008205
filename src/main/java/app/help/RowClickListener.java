package app.help;

/**
 * Marker for the row listener RecordListView is given; RecordListView casts it to
 * app.help.MainCallback, whose owner opens the score detail page.
 */
public interface RowClickListener {
}
