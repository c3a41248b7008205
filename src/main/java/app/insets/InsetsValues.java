/*
 * Value type built from four inset sides or copied from another instance; copying from null throws
 * NullPointerException.
 */
package app.insets;

import java.util.Objects;

public final class InsetsValues
{
    public InsetsValues(int left, int top, int right, int bottom) {
    }

    public InsetsValues(InsetsValues copyFrom) {
        Objects.requireNonNull(copyFrom);
    }
}
