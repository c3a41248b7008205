/*
 * Builds the terms-of-use message dialog with an agree button and a decline button, and makes two
 * phrases in its message tappable: the first opens the terms page (kind 0) and the second opens
 * the privacy page (kind 1).
 */
package app.ui;

import com.obvador.mine.R;
import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;

import app.theme.ResourceHelper;
import app.ui3.MessageDialogView;

public final class TermsDialog extends MessageDialogView {
    public TermsDialog(Activity activity) {
        super(activity);
        setTitle(ResourceHelper.getString(R.string.title_terms_of_use));
        setPrimaryButton(ResourceHelper.getString(R.string.button_agree_to_continue));
        setMinorButton(ResourceHelper.getString(R.string.button_no_button));
        String str = ResourceHelper.getString(R.string.terms_disclaimer);
        SpannableString spannableString = new SpannableString(str);
        // English text finds both phrases by search, so each phrase must occur in the string. A
        // missing phrase yields index -1, which setSpan rejects.
        if (str.startsWith("Before")) {
            int iIndexOf = str.indexOf("Terms of Service");
            setLinkSpan(spannableString, iIndexOf, iIndexOf + "Terms of Service".length(), 0);
            iIndexOf = str.indexOf("Privacy Policy");
            setLinkSpan(spannableString, iIndexOf, iIndexOf + "Privacy Policy".length(), 1);
        } else {
            // Other texts use fixed positions: characters 17–22 and 24–29, since the end index is
            // exclusive.
            setLinkSpan(spannableString, 17, 23, 0);
            setLinkSpan(spannableString, 24, 30, 1);
        }
        setMessage(spannableString);
    }

    public static void setLinkSpan(SpannableString spannableString, int start, int end, int kind) {
        // Text inserted at either edge does not join the link.
        spannableString.setSpan(new LegalLinkSpan(kind), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
