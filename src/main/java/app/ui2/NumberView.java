/*
 * Draws a number in three slots from a vertical strip of 11 glyph frames, covering -99 to 999.
 * setNumber splits the value into slot indices and onDraw paints one frame per slot from left to
 * right.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import canvas.AnimatedSprite;
import app.theme.ThemeCache;
import com.obvador.mine.App;

public final class NumberView extends View {

    public final AnimatedSprite glyphs;
    public final byte[] digits;
    /**
     * Starts at -1 while the slots are all zero, until the first setNumber.
     */
    public int number = -1;

    public NumberView(App context) {
        super(context);
        digits = new byte[3];
        Bitmap bitmap = ThemeCache.loadScaledBitmap("f");
        glyphs = new AnimatedSprite(bitmap, bitmap.getWidth(), bitmap.getHeight() / 11);
    }

    public void setNumber(int number) {
        // Values that do not fit three slots are ignored, leaving the previous number shown.
        if (number < -99 || number > 999) {
            return;
        }
        this.number = number;
        byte[] buf = this.digits;
        int offset, length;
        if (number < 0) {
            // A negative number puts the marker value 10 in the first slot and fills the other two
            // with digits.
            buf[0] = 10;
            offset = 1;
            length = 2;
        } else {
            offset = 0;
            length = 3;
        }
        String text = Integer.toString(Math.abs(number));
        int remaining = length - text.length();
        if (remaining > 0) {
            char[] leading = new char[remaining];
            for (int i = 0; i < remaining; ++i) {
                leading[i] = '0';
            }
            // Left pads with zeros to the slot count: -7 gives slots 10, 0, 7 and 42 gives 0, 4,
            // 2.
            text = new String(leading).concat(text);
        }
        for (int i = 0; i < text.length(); ++i) {
            buf[i+offset] = (byte) (text.charAt(i) - '0');
        }
        invalidate();
    }

    public int getNumber() {
        return this.number;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AnimatedSprite g = this.glyphs;
        setMeasuredDimension(g.width * this.digits.length, g.height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int x = 0;
        for (byte d : this.digits) {
            AnimatedSprite g = this.glyphs;
            // Frames run in reverse, so slot value 10 takes frame 0 and digit 0 takes frame 10.
            g.setFrame(10 - d);
            g.x = x;
            g.y = 0;
            g.dstRect.offsetTo(x, 0);
            g.draw(canvas);
            x += g.width;
        }
    }
}
