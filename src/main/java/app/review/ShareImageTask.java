/*
 * Shares a snapshot of a view as a PNG through the system share chooser. onPreExecute measures the
 * capture view to the full display size, lays it out and draws it into a new bitmap through
 * SnapshotDrawer. doInBackground writes that bitmap to the path from ShareParams and records
 * success in saved. onPostExecute offers the file through FileProvider only if it was saved.
 * AsyncTask runs these three in that order, so bitmap and saved carry state from one step to the
 * next.
 */
package app.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lorvoro.persian101.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

public final class ShareImageTask extends AsyncTask<Void, Void, Void> {
    public final ShareParams params;
    public Bitmap bitmap;
    public boolean saved;
    public final Activity activity;
    public final View captureView;
    public final View overlayView;
    public final View elevatedView;
    public final View fadeView;

    public ShareImageTask(final ShareParams shareParams, final Activity activity, final View captureView, final View overlayView, final View elevatedView, final View fadeView) {
        params = shareParams;
        this.activity = activity;
        this.captureView = captureView;
        this.overlayView = overlayView;
        this.elevatedView = elevatedView;
        this.fadeView = fadeView;
    }

    // Run on bg thread
    @Override
    public final Void doInBackground(final Void... unused) {
        Objects.requireNonNull(params);
        OutputStream fileOutputStream = null;
        // This path must match the one onPostExecute resolves, which holds as long as
        // ShareParams.title does not change between the two calls.
        final File file = new File(params.getImagePath(activity));
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            // Set only after compress and flush return without throwing; any exception leaves
            // saved false.
            this.saved = true;
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            // If the stream never opened, close fails here and is only printed. Unless the snapshot
            // was written, onPostExecute opens no chooser.
            try {
                fileOutputStream.close();
            } catch (final Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Void result) {
        final Context context = this.activity;
        Objects.requireNonNull(params);
        final Intent intent = new Intent("android.intent.action.SEND");
        Uri uriForFile = null;
        try {
            // The authority string must match a FileProvider declared for the app, and the file
            // must lie under a path it exposes. If resolution throws, only the event is logged and
            // the URI stays null.
            uriForFile = FileProvider.getUriForFile(context, "com.lorvoro.persian101.file.provider", new File(params.getImagePath(context)));
        } catch (final Exception ex) {
            params.logger.logEventName("sh_il_ex");
        }
        if (uriForFile != null && this.saved) {
            intent.setType("image/png");
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            intent.putExtra("android.intent.extra.TEXT", context.getResources().getString(R.string.share_body));
            intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.share_subject));
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_title)));
        }
        // These two lines run whether or not the chooser opened, restoring the faded view and
        // clearing the global sharing flag.
        this.fadeView.setAlpha(1.0f);
        ShareParams.sharing = false;
    }

    // Run on UI thread
    @Override
    public final void onPreExecute() {
        final View view = this.captureView;
        final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        view.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // Called from onPreExecute, which runs on the UI thread, so runOnUiThread draws at once
        // and the bitmap is filled before the background step reads it.
        activity.runOnUiThread(new SnapshotDrawer(elevatedView, overlayView, view, new Canvas(bitmap)));
        this.bitmap = bitmap;
    }
}
