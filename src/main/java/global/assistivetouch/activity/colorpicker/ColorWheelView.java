/*
 * Draws and edits an HSV colour picker. A filled disc covers hue and saturation. A right half-ring
 * covers value. A left half-ring shows the chosen colour. All drawing and touch handling share the
 * mColor array {hue, saturation, value}. onSizeChanged must run before onDraw, because it derives
 * every radius and builds the hue bitmap, the ring paths and the value matrix. Touches rewrite
 * mColor and call invalidate. The dialog reads the result through getColor. The colour survives
 * view state saving because it is stored in a Bundle.
 */
package global.assistivetouch.activity.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    /**
     * Hue is in degrees (0–360) and saturation and value are in 0–1. It starts as white: hue 0,
     * saturation 0, value 1.
     */
    private float mColor[] = {
            0, 0, 1
    };
    private Bitmap mCircleBitmap;

    /**
     * This is the radius of the hue/saturation disc. The touch test and the thumb position both
     * use it.
     */
    private int mCircleRadius;

    // paints

    private Paint mShaderPaint;
    private Paint mCenterPaint;
    private Paint mIndicatorPaint;
    private Paint mTrianglePaint;
    private Paint mThumbPaint;
    private Paint mValuePaint;

    private Path mRingPath, mValuePath, mArrowPath;

    private Matrix mValueMatrix;

    private final int SPACING_SMALL = 4;
    private final int SPACING_LARGE = 10;
    private final int SPACING_MEDIUM = 5;
    private final int SPACING_TINY = 2;

    private int mMarkerGap;
    private int mRingWidth;
    private int mRingRadius;
    private int mRingMiddleRadius;
    private int mInnerRadius;
    private int mMiddleLineOffset;

    private RectF mRingRect;
    private RectF mRingInnerRect;
    private RectF mThumbRect;

    public ColorWheelView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Angle 0 of the SweepGradient points right, so the right edge of the disc shows hue 180. That
     * matches onTouchEvent, where a touch straight right gives atan2 = 0 and hue 0 + 180. The
     * radial layer runs from opaque white at the centre to transparent at mCircleRadius. Drawn
     * over the sweep, it makes saturation rise from 0 at the centre to 1 at the rim. mCircleRadius
     * must already be set when this runs.
     */
    private Bitmap createHueBitmap(int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int colorCircle[] = new int[13];
        float hsv[] = {
                0, 1, 1
        };
        // compute color circle, starting at hue 180
        for (int i = 0; i < colorCircle.length; i++) {
            // The 12 steps cover hue in 30-degree steps: i = 0 gives 180, i = 6 gives 0, i = 11
            // gives 150.
            int hue = (i * 30 + 180) % 360;
            hsv[0] = hue;
            colorCircle[i] = Color.HSVToColor(hsv);
        }
        // back to first color to close the circle properly
        colorCircle[12] = colorCircle[0];
        ComposeShader shader = new ComposeShader(new SweepGradient(width / 2, height / 2, colorCircle, null), new RadialGradient(width / 2, height / 2, mCircleRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER);
        mShaderPaint.setShader(shader);
        Canvas canvas = new Canvas(bm);
        canvas.drawCircle(width / 2, height / 2, mCircleRadius, mShaderPaint);
        return bm;
    }

    private void initPaints() {
        mThumbPaint = new Paint();
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(2);
        mThumbPaint.setARGB(128, 0, 0, 0);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setStrokeWidth(2);

        mTrianglePaint = new Paint();

        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true);
        mShaderPaint.setDither(true);

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setDither(true);

        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(true);

        mRingPath = new Path();
        mValuePath = new Path();
        mArrowPath = new Path();

        mRingRect = new RectF();
        mRingInnerRect = new RectF();
        mThumbRect = new RectF();
    }

    /**
     * Draws a triangle pointing at the value on the outer ring. Its tip lies on mRingRadius at the
     * value angle. Its two base corners lie mMarkerGap further out, at that angle plus and minus
     * `ar`. The triangle is filled with the selected colour and then outlined in black.
     */
    private void drawArrow(Canvas c) {
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // Maps value to an angle. Since screen y points down, v = 0 gives -π/2 (top), 0.5 gives 0
        // (right) and 1 gives π/2 (bottom). This is the inverse of the mapping in onTouchEvent.
        double r = (mColor[2] - 0.5f) * Math.PI;
        // half the opening angle of the arrow head, in radians
        double ar = 0.032724923474893676;
        double ar1;
        double ar2;
        ar1 = ar + r;
        ar2 = r - ar;
        final double mdx = Math.cos(r) * mRingRadius;
        final double mdy = Math.sin(r) * mRingRadius;
        double ax = Math.cos(ar1) * (mRingRadius + mMarkerGap);
        double ay = Math.sin(ar1) * (mRingRadius + mMarkerGap);
        double bx = Math.cos(ar2) * (mRingRadius + mMarkerGap);
        double by = Math.sin(ar2) * (mRingRadius + mMarkerGap);
        mArrowPath.reset();
        mArrowPath.moveTo((float) mdx + x, (float) mdy + y);
        mArrowPath.lineTo((float) ax + x, (float) ay + y);
        mArrowPath.lineTo((float) bx + x, (float) by + y);
        mArrowPath.lineTo(x + (float) mdx, y + (float) mdy);

        // draw the triangle
        mTrianglePaint.setColor(Color.HSVToColor(mColor));
        mTrianglePaint.setStyle(Paint.Style.FILL);
        c.drawPath(mArrowPath, mTrianglePaint);

        // draw the triangle outline
        mTrianglePaint.setStyle(Paint.Style.STROKE);
        mTrianglePaint.setStrokeJoin(Paint.Join.ROUND);
        mTrianglePaint.setColor(Color.BLACK);
        c.drawPath(mArrowPath, mTrianglePaint);
    }

    /**
     * Builds the ARGB colour from the current hue, saturation and value, always at full alpha.
     */
    public int getColor() {
        return Color.HSVToColor(mColor);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int x0 = getWidth() / 2;
        int y0 = getHeight() / 2;

        // color wheel (a bitmap)
        canvas.drawBitmap(mCircleBitmap, x0 - mCircleRadius, y0 - mCircleRadius, null);

        // half ring filled with the selected color
        mCenterPaint.setColor(Color.HSVToColor(mColor));
        // mRingPath is the left half-ring, so this shows a swatch of the current colour.
        canvas.drawPath(mRingPath, mCenterPaint);

        // color value ring
        float[] color = {
                mColor[0], mColor[1], 1
        };
        Shader valueShader = new SweepGradient(x0, y0, new int[]{
                Color.BLACK, Color.HSVToColor(color), Color.WHITE
        }, null);
        // The matrix rotates the sweep by 270 degrees about the centre, so the gradient starts at
        // the top, the same place where value 0 sits.
        valueShader.setLocalMatrix(mValueMatrix);
        mValuePaint.setShader(valueShader);
        canvas.drawPath(mValuePath, mValuePaint);

        // selection circle
        float hueAngle = (float) Math.toRadians(mColor[0]);
        final float thumbRadius = 0.075f * mCircleRadius;
        // This mirrors the hue mapping in onTouchEvent. Because hue = atan2 + 180, -cos(hue) ×
        // saturation × radius gives back the touch offset cx. Subtracting half of thumbRadius
        // centres the oval, whose width is thumbRadius, on that point.
        final int cx = (int) ((int) (-Math.cos(hueAngle) * mColor[1] * mCircleRadius) + x0 - thumbRadius / 2.0f);
        final int cy = (int) ((int) (-Math.sin(hueAngle) * mColor[1] * mCircleRadius) + y0 - thumbRadius / 2.0f);

        mThumbRect.set(cx, cy, cx + thumbRadius, cy + thumbRadius);
        canvas.drawOval(mThumbRect, mThumbPaint);

        // value indicator line, drawn with the inverted brightness
        float[] zeroColor = {
                0, 0, 1 - mColor[2]
        };
        mIndicatorPaint.setColor(Color.HSVToColor(zeroColor));
        double r = (mColor[2] - 0.5f) * Math.PI;
        float dx = (float) Math.cos(r);
        float dy = (float) Math.sin(r);
        // The line runs across the ring's width, from mRingMiddleRadius out to mRingRadius, at the
        // value angle.
        canvas.drawLine(x0 + dx * mRingMiddleRadius, y0 + dy * mRingMiddleRadius, x0 + dx * mRingRadius, y0 + dy * mRingRadius, mIndicatorPaint);

        // mMarkerGap is width × 4 / 100 in integer maths, so it is 0 when the width is under 25
        // px. Below that width, the arrow is skipped.
        if (mMarkerGap > 0) {
            drawArrow(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int x = Math.min(w, h);
        // Forces a square, so the centre used in drawing and touch handling is the same on both
        // axes.
        setMeasuredDimension(x, x);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // This replaces mColor with the saved array instead of copying into it.
            mColor = bundle.getFloatArray("color");
            super.onRestoreInstanceState(bundle.getParcelable("super"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", mColor);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Example for w = 400: ring width 20, offset 8, marker gap 16, inner distance 40. That gives
     * mRingRadius 176, mRingMiddleRadius 136 and mCircleRadius 116, so the bitmap is 232×232. Each
     * radius is derived from the one before, so the order of these assignments matters.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final int rawWidth = w;
        final int x0 = w / 2;
        final int y0 = h / 2;
        mRingWidth = rawWidth * 5 / 100;
        mMiddleLineOffset = rawWidth * 2 / 100;
        mMarkerGap = rawWidth * 4 / 100;
        mInnerRadius = rawWidth * 10 / 100;
        mRingRadius = w / 2 - mMiddleLineOffset - mMarkerGap;
        mRingMiddleRadius = mRingRadius - mInnerRadius;
        mCircleRadius = mRingMiddleRadius - mRingWidth;

        mRingRect.set(x0 - mRingRadius, y0 - mRingRadius, x0 + mRingRadius, y0 + mRingRadius);
        mRingInnerRect.set(x0 - mRingMiddleRadius, y0 - mRingMiddleRadius, x0 + mRingMiddleRadius, y0 + mRingMiddleRadius);

        mCircleBitmap = createHueBitmap(mCircleRadius * 2, mCircleRadius * 2);

        mValueMatrix = new Matrix();
        mValueMatrix.preRotate(270, w / 2, h / 2);

        mRingPath.reset();
        // Outer arc from the top, sweeping 180 degrees counter-clockwise to the bottom. Then inner
        // arc from the bottom back up through the left. Together they close the left half-ring.
        mRingPath.arcTo(mRingRect, 270, -180);
        mRingPath.arcTo(mRingInnerRect, 90, 180);

        mValuePath.reset();
        // Same as above, mirrored to the right, so the value ring and its touch area (x at or
        // right of centre) line up.
        mValuePath.arcTo(mRingRect, 270, 180);
        mValuePath.arcTo(mRingInnerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN and ACTION_MOVE are always consumed, even outside both controls. Consuming
        // ACTION_DOWN keeps the following moves coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                float y = event.getY();
                int cx = x - getWidth() / 2;
                int cy = (int) y - getHeight() / 2;
                double d = Math.sqrt(cx * cx + cy * cy);
                // Inside the disc, the angle gives hue and the distance gives saturation. For
                // example, a touch straight left (cx < 0, cy = 0) gives atan2 = 180° and hue 360.
                // A touch at half the radius gives saturation 0.5.
                if (d <= mCircleRadius) {
                    mColor[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180.0);
                    mColor[1] = Math.max(0f, Math.min(1f, (float) (d / mCircleRadius)));
                    invalidate();
                } else if (x >= getWidth() / 2 && d >= mRingMiddleRadius) {
                    double r = Math.atan2(cy, cx) / Math.PI + 0.5;
                    mColor[2] = (float) Math.max(0.0, Math.min(1.0, r));
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Converts the colour into mColor in place and does not call invalidate. The dialog calls this
     * before the first draw.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, mColor);
    }
}
