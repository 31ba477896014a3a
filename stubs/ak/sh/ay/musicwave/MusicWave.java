// Stand-in for the waveform view library's MusicWave (ak.sh.ay.musicwave, not available): draws the
// last waveform bytes given to it (unsigned 8-bit samples, 128 is silence) as a line across the view.
package ak.sh.ay.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MusicWave extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] bytes = new byte[0];

    public MusicWave(Context context) {
        this(context, null);
    }

    public MusicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4FC3F7);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes.length < 2) return;
        float mid = getHeight() / 2f;
        float[] points = new float[(bytes.length - 1) * 4];
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = getWidth() * i / (float) (bytes.length - 1);
            points[i * 4 + 1] = mid - ((bytes[i] & 0xFF) - 128) * mid / 128f;
            points[i * 4 + 2] = getWidth() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = mid - ((bytes[i + 1] & 0xFF) - 128) * mid / 128f;
        }
        canvas.drawLines(points, paint);
    }
}
