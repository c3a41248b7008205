/*
 * A HashMap prefilled by one of two constructors. The one-argument form builds the per-asset width
 * and height step table for any flag but 1. For flag 1 it builds help texts, mapping a stat key to
 * a short hint and a longer detail from string resources. The two-argument form stores winPrice
 * with either highestLossPrice or lossReason and adnId.
 */
package app.theme;

import android.graphics.Point;

import app.ads.GdtChannel;

import com.obvador.mine.R;

import java.util.HashMap;

public final class LabelMap extends HashMap
{
    public LabelMap(int flag)
    {
        if (flag != 1)
        {
            // Width/height steps used when scaling these assets
            put("j", new Point(1, 3));
            put("f", new Point(1, 11));
            return;
        }
        // Key -> pair of display strings
        put("time", new String[] {
                ResourceHelper.getString(R.string.label_time_hint),
                ResourceHelper.getString(R.string.label_time_detail),
        });
        put("bv", new String[] {
                ResourceHelper.getString(R.string.label_bv_hint),
                ResourceHelper.getString(R.string.label_bv_detail2),
        });
        put("sbv", new String[] {
                ResourceHelper.getString(R.string.label_bvi_hint),
                ResourceHelper.getString(R.string.label_sbv_detail),
        });
        put("bvs", new String[] {
                ResourceHelper.getString(R.string.label_bvs_hint),
                ResourceHelper.getString(R.string.label_bvs_detail),
        });
        // The detail joins detail1 and detail2 with a slash, then a blank line, then detail1 again
        // before a colon and detail3.
        put("clicks", new String[] {
                ResourceHelper.getString(R.string.label_click_hint),
                String.format("%s/%s\n\n%s:\n%s",
                        ResourceHelper.getString(R.string.label_leftrightclick_detail1),
                        ResourceHelper.getString(R.string.label_leftrightclick_detail2),
                        ResourceHelper.getString(R.string.label_leftrightclick_detail1),
                        ResourceHelper.getString(R.string.label_leftrightclick_detail3)
                ),
        });
        put("ioe", new String[] {
                ResourceHelper.getString(R.string.label_ioe_hint),
                ResourceHelper.getString(R.string.label_ioe_detail),
        });
        put("mode", new String[] {
                ResourceHelper.getString(R.string.label_mode_hint),
                ResourceHelper.getString(R.string.label_mode_detail),
        });

        put("rqp", new String[] {
                ResourceHelper.getString(R.string.label_rqp_hint),
                ResourceHelper.getString(R.string.label_rqp_detail),
        });
        put("hint", new String[] {
                ResourceHelper.getString(R.string.label_hint_hint),
                ResourceHelper.getString(R.string.label_hint_detail),
        });
    }

    public LabelMap(int price, int type)
    {
        if (type != 1)
        {
            // For any type but 1, winPrice is price and highestLossPrice is a random 70 to 99
            // percent of it, truncated by integer division. For example, price 250 at 80 gives
            // 200.
            put("winPrice", price);
            put("highestLossPrice", GdtChannel.random.nextIntInRange(70, 99) * price / 100);
            return;
        }
        // For type 1, winPrice is price scaled by a random 100 to 300 percent in float math, then
        // truncated. For example, price 250 at 150 gives 375.
        put("winPrice", (int)(GdtChannel.random.nextIntInRange(100, 300) * price / 100.0F));
        put("lossReason", 1);
        put("adnId", 2);
    }
}
