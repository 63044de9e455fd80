/*
 * Collects a handwritten signature in SignView, which adds each touch to one Path and draws it in
 * a black, round-capped 6-pixel stroke. The clear text resets that path. The confirm text refuses
 * while the path is empty; otherwise it draws the path onto a transparent bitmap the size of the
 * view, compresses it to PNG, and returns the bytes in extra bitmap with result 102.
 */
package com.draberia.psb.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名：确定后返回 102，extra "bitmap" 为签名的 PNG 字节（透明底）
 */
public class WriteSignActivity extends BaseActivity {

    private SignView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_sign);
        tvTitle.setText("签名");
        ivBack.setVisibility(View.VISIBLE);
        // Built in code and added to the pad so it fills it; the bitmap later takes this view's
        // width and height.
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.write_sign_fl_pad)).addView(signView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.write_sign_tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signView.clear();
            }
        });
        findViewById(R.id.write_sign_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path stays empty until a touch is recorded, and clear empties it again.
                if (signView.isEmpty()) {
                    ToastUtil.toast(context, "请先签名");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG ignores the quality value and keeps the alpha channel, so the unpainted area
                // stays transparent.
                signView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                Intent intent = new Intent();
                intent.putExtra("bitmap", out.toByteArray());
                setResult(102, intent);
                finish();
            }
        });
    }

    /**
     * 跟随手指画线的签名板
     */
    private static class SignView extends View {

        /**
         * Holds every stroke: each ACTION_DOWN starts a new subpath with moveTo, so earlier
         * strokes stay until clear.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint();

        SignView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // UP also adds a last segment to the lift point, so a stroke ends where the finger
                // left the screen.
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    break;
            }
            // Each event redraws; returning true on ACTION_DOWN claims the gesture, so the view
            // keeps getting the MOVE and UP events that follow.
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            invalidate();
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        Bitmap getBitmap() {
            // ARGB_8888 starts fully transparent, and only the path is drawn, not the view
            // background; the view must have been laid out, since its size sets the bitmap's size.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawPath(path, paint);
            return bitmap;
        }
    }
}
