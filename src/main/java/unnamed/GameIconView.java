package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * A round badge filled with the sheet's gradient and a white sign for its type: 0 Wi-Fi, 1 online, 2 lost or error,
 * 3 invite or waiting, 4 join, 5 quick match, 6 resign, 7 draw offer, 8 win.
 */
public final class GameIconView extends View {
    private static final String[] SIGNS = {"Wi", "@", "!", "\u2709", "\u2192", "\u26A1", "\u2691", "\u00BD", "\u2605"};
    public final int type;
    public final int[] gradient;
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sign = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameIconView(Context context, int type, int[] gradient) {
        super(context);
        this.type = type;
        this.gradient = gradient;
        sign.setColor(Color.WHITE);
        sign.setTextAlign(Paint.Align.CENTER);
        sign.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        fill.setShader(new LinearGradient(0f, 0f, w, h, gradient, null, Shader.TileMode.CLAMP));
        canvas.drawCircle(w / 2f, h / 2f, r, fill);
        sign.setTextSize(r * 0.9f);
        String text = type >= 0 && type < SIGNS.length ? SIGNS[type] : "";
        canvas.drawText(text, w / 2f, h / 2f - (sign.ascent() + sign.descent()) / 2f, sign);
    }
}
