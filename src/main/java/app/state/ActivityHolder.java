/*
 * Holds a shared static tag string and one activity reference, neither of them set here.
 */
package app.state;

import android.app.Activity;

public final class ActivityHolder {

    public static String tag;

    public Activity activity;
}
