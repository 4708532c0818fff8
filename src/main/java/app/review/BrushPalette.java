/*
 * Builds a popup palette of nine colour swatches in three rows of three and applies the chosen
 * colour to the drawing screen. The constructor stacks the rows made by createRow, and createRow
 * calls createColorButton once for each swatch with its row and column. A swatch click plays a
 * sound, logs "color_<row>_<column>", dismisses the popup and saves the colour to shared
 * preferences. It then pushes the colour to whichever of the GameState's stroke views, trace view
 * and free-draw pad exist, and finally to the colour preview.
 */
package app.review;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.core2.AppPrefs;
import app.core2.UiHelper;
import appupdate.MapUtils;
import base.DismissClickListener;
import base.LetterPopup;
import com.lorvoro.mozhi101.shared.MPAppSession;
import palette.ColorPalette;
import contracts.EventLogger;

import java.util.List;

public final class BrushPalette extends LetterPopup {
    public Activity activity;
    public GameState controller;
    public EventLogger tracker;

    public BrushPalette(Activity activity, GameState drawcontroller, View view, EventLogger eventlogger) {
        // The view passed in becomes the popup's anchor, and BrushClickListener shows the palette
        // at the top of that anchor's window.
        super(activity.getApplicationContext(), view);
        Context context = activity.getApplicationContext();
        this.activity = activity;
        controller = drawcontroller;
        tracker = eventlogger;
        LinearLayout layout = new LinearLayout(context);
        // The three rows stack centred.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xff000000);
        // Nine colours, three per row
        List colors = new ColorPalette(2).getColors();
        layout.addView(createRow(context, 1, ((Integer)colors.get(0)).intValue(), ((Integer)colors.get(1)).intValue(), ((Integer)colors.get(2)).intValue()));
        layout.addView(createRow(context, 2, ((Integer)colors.get(3)).intValue(), ((Integer)colors.get(4)).intValue(), ((Integer)colors.get(5)).intValue()));
        layout.addView(createRow(context, 3, ((Integer)colors.get(6)).intValue(), ((Integer)colors.get(7)).intValue(), ((Integer)colors.get(8)).intValue()));
        container.addView(layout);
        layout.setOnClickListener(new DismissClickListener());
    }

    public final View createColorButton(Context context, final int color, final int row, final int column, boolean withMargins)
    {
        int screenWidth = MapUtils.getScreenWidth(context);
        // Each swatch is a square one sixth of the screen wide. On a 1080 px screen that is 180
        // px, and the middle swatch of a row adds 1080/50 = 21 px on each side.
        int size = screenWidth / 6;
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(size, size);
        if (withMargins)
        {
            int margin = screenWidth / 50;
            layoutparams.setMargins(margin, 0, margin, 0);
        }
        View button = new LinearLayout(context);
        button.setBackgroundColor(color);
        button.setLayoutParams(layoutparams);
        // System click sounds are off because the listener below plays its own click sound.
        button.setSoundEffectsEnabled(false);
        UiHelper.addPressFadeListener(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked)
            {
                MPAppSession.get(activity).getSoundPlayer().playClick();
                tracker.logEventWithParams("color",
                        MapUtils.mapOf("color_name",
                        new StringBuilder("color_").append(row).append("_").append(column).toString()));
                BrushPalette.this.dismiss();
                AppPrefs prefs = MPAppSession.get(activity).getPrefs();
                // commit() writes synchronously and its boolean result is ignored. The value goes
                // under "store_key_brush_color" in the app's private preferences file.
                prefs.context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit().putInt("store_key_brush_color", color).commit();
                // Apply the new colour to every view that draws with it
                GameState drawController = controller;
                StrokeController dotLayer = drawController.strokeController;
                // Any of these three may be null, because DrawFragment creates either the
                // free-draw pad (difficulty 3) or the trace view with its stroke controller, never
                // both.
                if (dotLayer != null)
                {
                    for (ColorListener listener : dotLayer.strokeViews)
                    {
                        listener.onColorChanged(color);
                    }
                }
                LetterTraceView drawView = drawController.tracer;
                if (drawView != null)
                {
                    drawView.mPaint.setColor(color);
                    // These are the same steps as InvalidateRunnable: clear mLetterRedraw, then
                    // repaint so the new colour shows.
                    drawView.mLetterRedraw = false;
                    drawView.invalidate();
                }
                FreeDrawView freeDrawView = drawController.drawPad;
                if (freeDrawView != null)
                {
                    freeDrawView.paint.setColor(color);
                }
                // colorPreview is not null-checked. DrawFragment sets it in onCreateView before it
                // builds the palette.
                drawController.colorPreview.setBackgroundColor(color);
            }
        });
        return button;
    }

    /**
     * Only row 2 gets top and bottom margins of screenWidth/50, which spaces the three rows
     * evenly.
     */
    public final LinearLayout createRow(Context context, int row, int firstColor, int secondColor, int thirdColor)
    {
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (row == 2)
        {
            int margin = MapUtils.getScreenWidth(context) / 50;
            layoutparams.setMargins(0, margin, 0, margin);
        }
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.addView(createColorButton(context, firstColor, row, 1, false));
        linearlayout.addView(createColorButton(context, secondColor, row, 2, true));
        linearlayout.addView(createColorButton(context, thirdColor, row, 3, false));
        return linearlayout;
    }
}
