package app.touch;

/**
 * The owner of a LongPressTimer; its ScheduleHandler reaches it as a GestureController.
 */
public interface TimerCallback {
}
