/*
 * Collects a handwritten signature and uploads it as an image. SignView records finger strokes
 * into one Path, and the clear button resets that path. Submit works only when the path has
 * content and an action was passed in. It then renders the view onto a white bitmap, writes it as
 * a PNG in the cache directory with save, and posts it through upload together with token and
 * device fields. The server answer goes to CodeException.DealPost, and network or file errors are
 * shown in the exception dialog.
 */
package com.syrono.fangkehui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.syrono.fangkehui.R;
import com.syrono.fangkehui.entity.ActionEntity;
import com.syrono.fangkehui.util.CodeException;
import com.syrono.fangkehui.util.IsNullOrEmpty;
import com.syrono.fangkehui.util.NetTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 手写签名（action signName）：手指在画板上签名，提交时存为 PNG，
 * 以 "image_file" 上传到 baseUri + action.uri，返回交给 CodeException.DealPost。
 */
public class SignNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the action intent extra. It supplies the title and the upload uri; when it is
     * absent, submit does nothing.
     */
    private ActionEntity action;
    private SignView signView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        initSharePrefrence();
        action = (ActionEntity) getIntent().getSerializableExtra("action");
        // The title falls back to the sign_title string when there is no action or its title is
        // empty.
        initTitleBar(action != null && !IsNullOrEmpty.isEmpty(action.getTitle()) ? action.getTitle() : getString(R.string.sign_title));
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.fl_sign)).addView(signView);
        findViewById(R.id.bt_clear).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_clear) {
            signView.clear();
        } else if (signView.path.isEmpty()) {
            Toast.makeText(this, getString(R.string.sign_empty), Toast.LENGTH_SHORT).show();
        } else if (action != null) {
            try {
                // save runs first on the main thread. If writing fails, its IOException message
                // goes to the dialog and no upload starts.
                upload(save());
            } catch (IOException e) {
                NetTool.showExceptionDialog(this, e.getMessage());
            }
        }
    }

    /**
     * 白底签名图存为缓存目录下的 PNG
     */
    private File save() throws IOException {
        // The bitmap takes the view's current size, so the view must already be laid out. White is
        // painted first because the view itself draws only the stroke path.
        Bitmap bitmap = Bitmap.createBitmap(signView.getWidth(), signView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        signView.draw(canvas);
        // The millisecond timestamp gives each signature its own cache file; the files are not
        // deleted here.
        File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The stream is closed in finally even if compression throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    private void upload(File file) {
        Map<String, String> fields = new HashMap<String, String>();
        // Besides the token, the upload carries urlManager.getVersion, the platform string
        // android, urlManager.getUdId and screenWidth. The file goes under the form field
        // image_file.
        fields.put("token", token);
        fields.put("b_v", urlManager.getVersion());
        fields.put("b_p", "android");
        fields.put("udid", urlManager.getUdId());
        fields.put("b_w", screenWidth + "");
        dialog.show();
        OkhttpFactory.getInstance().post_file(this, baseUri + action.getUri(), fields, file, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                dialog.dismiss();
                // An empty answer is ignored after the dialog closes.
                if (!IsNullOrEmpty.isEmpty(result)) {
                    CodeException.DealPost(SignNameActivity.this, result);
                }
            }

            @Override
            public void success(InputStream in, long length) {
                dialog.dismiss();
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                dialog.dismiss();
                NetTool.showExceptionDialog(SignNameActivity.this, message);
            }
        }, "image_file");
    }

    /**
     * 签名画板：按手指轨迹画线
     */
    static class SignView extends View {
        /**
         * Package-visible so the activity can check isEmpty before submitting.
         */
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // A 6-pixel stroke with round caps and joins, so strokes get rounded ends and corners.
            paint.setStrokeWidth(6);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN starts a new sub-path at the touch point and ACTION_MOVE extends it, so
            // lifting the finger and touching again begins a separate stroke. Other actions only
            // redraw. Returning true keeps the gesture's later events coming to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
