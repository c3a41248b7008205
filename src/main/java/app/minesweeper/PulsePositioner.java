package app.minesweeper;

/** Moves the pulse indicator along the animator's screen points. */
public final class PulsePositioner extends PointMover {
    public final PulseIndicator pulse;

    public PulsePositioner(PulseIndicator pulse) {
        this.pulse = pulse;
    }

    @Override
    public final void onMove(int x, int y) {
        // Only the indicator's coordinates change here; nothing is drawn.
        pulse.x = x;
        pulse.y = y;
    }
}
