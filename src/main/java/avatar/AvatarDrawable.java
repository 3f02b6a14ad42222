package avatar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * A short text drawn on a plain shape, shown where a row has no icon file.
 */
public class AvatarDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private AvatarDrawable(Builder builder, String text, int color) {
        // The shape is fixed here; setting round on the builder afterwards does not change a built
        // drawable.
        super(builder.round ? new OvalShape() : new RectShape());
        getPaint().setColor(color);
        // No size of its own: an ImageView skips a drawable of size 0 and stretches one of -1.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // toUpperCase uses the device's default locale, so the same text can come out differently
        // per language.
        this.text = builder.upperCase ? text.toUpperCase() : text;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Text height is 40% of the shorter side: a 100×60 box gets 60 / 2.5 = 24 px.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2.5f);
        // ascent is negative, so this moves the baseline below the centre by half the text height.
        // With ascent -22 and descent 6 it is centre + 8.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    /**
     * Collects the look of the drawable; every step returns the same builder.
     */
    public static class Builder {
        private int textColor = Color.WHITE;
        private Typeface font = Typeface.DEFAULT;
        private boolean upperCase, bold, round;

        /**
         * beginConfig and endConfig only return this; they group the settings in a call chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder useFont(Typeface typeface) {
            font = typeface;
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder round() {
            round = true;
            return this;
        }

        /**
         * color fills the shape; 0 leaves it transparent so the view's background shows.
         */
        public AvatarDrawable build(String text, int color) {
            // The builder's settings are copied now; later changes to it do not reach drawables
            // already built.
            return new AvatarDrawable(this, text, color);
        }
    }
}
