package ad;

import app.ads.AdChannel;
import app.ads.PopupAdPresenter;
import app.dialog.ErrorReporter;
import app.dialog.PopupController;

/**
 * Base for reward-video loaders: grants the reward and
 * reports it as an event through {@link PopupController}.
 */
public abstract class BaseAdLoader extends RetryingAdLoader {

	public PopupController tracker;

	public BaseAdLoader(AdChannel channel) {
		super(channel);
	}

	@Override
	public final String getAdType() {
		// This is final, so every subclass reports the "vd" ad type.
		return "vd";
	}

	/**
	 * Does nothing without a tracker. Otherwise the presenter's listener gets the reward first,
	 * then an "rwd" event carries the payload loader's tag.
	 */
	public final void reportReward() {
		if (tracker != null) {
			((PopupAdPresenter) tracker.target).pendingListener.onConfirmed();

			PopupController event = ErrorReporter.getInstance().event("rwd", null);
			event.putEventValue("pr", String.valueOf(((BaseAdLoader) tracker.payload).getTag()));
			event.sendEvent();
		}
	}
}
