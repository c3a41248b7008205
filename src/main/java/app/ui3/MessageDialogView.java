/*
 * Extends DialogView with a message line, an optional checkbox and a default OK primary button,
 * inflating message_dialog_view into the dialog's content frame.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvador.mine.R;

import app.theme.ResourceHelper;
import app.theme.ThemeCache;

public class MessageDialogView extends DialogView {

    public final TextView messageView;
    public final View contentView;
    public CheckBox checkBox;

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(SpannableString message) {
        messageView.setText(message);
        // make links in the message clickable
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps tapped link text from showing a colored highlight.
        messageView.setHighlightColor(Color.TRANSPARENT);
    }

    public MessageDialogView(final Context context) {
        super(context);

        // Inflated with no parent so that setContentView can add it to the frame.
        contentView = View.inflate(context, R.layout.message_dialog_view, null);
        messageView = contentView.findViewById(R.id.message);

        setContentView(contentView);
        setPrimaryButton(ResourceHelper.getString(R.string.label_button_ok));
        messageView.setTextColor(ThemeCache.dividerColor);
    }

    public void setCheckItem(final String item) {
        // The checkbox is looked up once and reused, so later calls only change its text.
        if (checkBox == null) {
            checkBox = contentView.findViewById(R.id.checkbox);
        }
        checkBox.setVisibility(VISIBLE);
        checkBox.setText(item);
        checkBox.setTextColor(ThemeCache.dividerColor);
    }

}
