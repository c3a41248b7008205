// Stand-in for the AndroidX copy bundled inside the TapTap SDK (tds.androidx), which no registry this
// build can reach serves. Written from this app's callers as plain calls into the framework classes.
package tds.androidx.core.view;

/** The app only passes it along. */
public final class WindowInsetsCompat {
}
