/*
 * Shows a GIF resource, animating it through Movie when decoding succeeds and otherwise drawing a
 * still Bitmap decoded from the same resource. setGifImage decides which of the two fields is set.
 * onMeasure sizes the view from setShowDimension, or from the image's own size, plus padding.
 * onDraw picks the frame from the elapsed time and keeps invalidating while the movie has a
 * duration.
 */
package com.bratabex.jihe.widget.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie, scaled to the size given by setShowDimension.
 * Where Movie cannot decode the resource, its first frame is shown as a still bitmap.
 */
public class GifView extends View {

    /** How the image shows while it is decoded. */
    public enum GifImageType {
        COVER
    }

    /**
     * After setGifImage, at most one of movie and bitmap is non-null.
     */
    private Movie movie;
    private Bitmap bitmap;
    /**
     * 0 means playback has not started; onDraw stores the time of the first draw here.
     */
    private long movieStart;
    /**
     * A value of 0 or less falls back to the image's own size.
     */
    private int showWidth = -1;
    private int showHeight = -1;
    private final Rect dst = new Rect();

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Movie draws only on a software canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int resId) {
        InputStream is = getResources().openRawResource(resId);
        movie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        // Resetting the start time makes a newly set image play from its first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    /** Decoding here is done at once in setGifImage, so the type changes nothing. */
    public void setGifImageType(GifImageType type) {
    }

    private int imageWidth() {
        if (showWidth > 0) {
            return showWidth;
        }
        // With no image set the size is 0, so the view measures to just its padding.
        return movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
    }

    private int imageHeight() {
        if (showHeight > 0) {
            return showHeight;
        }
        return movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = imageWidth() + getPaddingLeft() + getPaddingRight();
        int h = imageHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec win and caps the wanted size under AT_MOST.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = imageWidth();
        int h = imageHeight();
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration();
            // Elapsed time wraps at the duration so the movie loops: with a 1200 ms movie, 3000 ms
            // after start the frame at 600 ms is shown.
            movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (movie.width() > 0 && movie.height() > 0) {
                // Maps the movie's own size onto the shown size, e.g. a 100 px wide movie shown at
                // 200 px is drawn at scale 2.
                canvas.scale((float) w / movie.width(), (float) h / movie.height());
            }
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (duration > 0) {
                invalidate();   // 下一帧
            }
        } else if (bitmap != null) {
            dst.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            // A null source rect stretches the whole bitmap into dst.
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }
}
