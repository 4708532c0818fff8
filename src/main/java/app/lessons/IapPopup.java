/*
 * Builds and drives the in-app purchase popup shown from the lessons menu. The constructor
 * inflates the layout, sizes it from the screen and leaves it in a loading state.
 * showPurchasePrompt then offers a priced purchase. showStatus replaces that offer with a message
 * and a cancel button, either directly or through the UI thread depending on a remote flag. Both
 * end in showSkuImages, which fills the optional image grid.
 */
package app.lessons;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoro.persian101.R;

import app.core2.UiHelper;
import app.settings2.PersianNames;
import appupdate.MapUtils;
import contracts.RemoteFlagSource;
import contracts.EventLogger;
import app.device.DeviceUtils;
import packs.PackImage;
import packs.PackImageAdapter;
import packs.PackImageLoader;
import base.LetterPopup;
import base.DismissClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class IapPopup extends LetterPopup {
    /**
     * Remote flags, read for the image grid, right-to-left layout and whether status updates go
     * through the UI thread.
     */
    public RemoteFlagSource config;
    /**
     * Fixed at construction. When false the grid stays hidden and each image request only logs
     * m_ia_pi_0.
     */
    public boolean gridEnabled;
    public EventLogger logger;
    public Activity activity;
    public TextView cancelButton;
    public GridView imageGrid;
    public TextView messageText;
    public View purchaseContainer;
    public View rootView;
    /**
     * Holds the category whose images were last loaded, not a sku. It is null until the first
     * load, so the first image request always builds an adapter.
     */
    public String selectedSku;
    public MenuHost host;

    /**
     * Every view is found and styled on the inflated root before the root is added to the
     * inherited container at the end.
     */
    public IapPopup(Activity activity, View anchorView, EventLogger eventLogger, RemoteFlagSource config, MenuHost host) {
        super(activity, anchorView);
        this.activity = activity;
        this.logger = eventLogger;
        this.gridEnabled = config.isIapPackImg();
        this.config = config;
        this.host = host;
        this.rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_iap_popup, null);

        this.imageGrid = (GridView) rootView.findViewById(R.id.pack_image_grid_view);

        // Mirror the grid for right-to-left layouts
        if (DeviceUtils.isRtlEnabled(this.config)) {
            this.imageGrid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }


        // Stays 0 when the grid is off, so the popup height below gets no extra room for images.
        int imageSize = 0;
        if (gridEnabled) {
            // A square two fifths of the screen width. A 1080 px wide screen gives 432 px, with a
            // bottom margin of 432 / 5 = 86 px after integer division.
            imageSize = MapUtils.getScreenWidth(activity) * 2 / 5;
            LinearLayout.LayoutParams imageGridParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            imageGridParams.setMargins(0, 0, 0, imageSize / 5);
            this.imageGrid.setLayoutParams(imageGridParams);
        } else {
            this.imageGrid.setVisibility(View.GONE);
        }

        /* Set up the popup text/display */
        this.messageText = (TextView) rootView.findViewById(R.id.message_text);
        this.messageText.setText(activity.getResources().getString(R.string.loading));

        this.purchaseContainer = rootView.findViewById(R.id.purchase_button_container);
        // INVISIBLE keeps the button's space in the layout while loading. showStatusNow later uses
        // GONE, which removes that space.
        purchaseContainer.setVisibility(View.INVISIBLE);

        this.cancelButton = (TextView) rootView.findViewById(R.id.cancel_purchase);
        // Hidden while loading; only a status update shows it.
        this.cancelButton.setVisibility(View.GONE);

        // Fix size
        View popupContainer = rootView.findViewById(R.id.popup_container);
        // 90% of the screen width by half the screen height plus the grid size. For example, 1080
        // x 1920 with the grid gives 972 x 1392, and without it 972 x 960.
        popupContainer.setLayoutParams(new FrameLayout.LayoutParams((MapUtils.getScreenWidth(activity) * 9) / 10, (MapUtils.getScreenHeight(activity) / 2) + imageSize));

        this.cancelButton.setOnClickListener(new PopupDismissListener(this));

        // Styling
        // ORs in the underline so existing paint flags are kept.
        cancelButton.setPaintFlags(cancelButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        UiHelper.applyWoodBackgroundLarge(activity, popupContainer);
        UiHelper.applyWoodBackgroundLarge(activity, rootView.findViewById(R.id.purchase_button));

        messageText.setTypeface(Typeface.create("serif", Typeface.NORMAL));

        TextView buyText = (TextView) rootView.findViewById(R.id.buy_text);
        UiHelper.applyBoldFont(activity, buyText);
        UiHelper.applySemiBoldFont(activity, cancelButton);

        this.container.addView(rootView);
        // Setting a listener makes the root clickable, so taps on the popup's content are handled
        // by the root and do not reach what lies beneath it.
        rootView.setOnClickListener(new DismissClickListener());
    }

    /**
     * Shows images of every category sold under the category's sku. A null category or a disabled
     * grid hides the grid. The adapter is rebuilt only when the category differs from the last one
     * shown, so repeated status updates keep the current images.
     */
    public final void showSkuImages(String category) {
        if (category == null) {
            imageGrid.setVisibility(View.GONE);
        } else if (!gridEnabled) {
            imageGrid.setVisibility(View.GONE);
            // Logged on every call with a category while the grid is off. The enabled path below
            // logs m_ia_pi_1 on every call, even when the images are reused.
            this.logger.logEventName("m_ia_pi_0");
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            this.logger.logEventName("m_ia_pi_1");
            if (this.selectedSku == null || !this.selectedSku.equals(category)) {
                // Assumes the host is a LessonsMenuFragment. Any other MenuHost throws
                // ClassCastException here.
                LessonsMenuFragment fragment = (LessonsMenuFragment) this.host;
                // The loader is created for the requested category. Its category field is the one
                // the reordering below moves to the front.
                PackImageLoader imageLoader = new PackImageLoader(fragment.getContext(), fragment.lessonLoader, category);
                // Collects every category mapped to the same sku. If category is not a key, sku
                // is null and no non-null value matches it.
                String sku = PersianNames.categoryToKey.get(category);
                ArrayList<String> categories = new ArrayList<>();
                for (Map.Entry<String, String> entry : PersianNames.categoryToKey.entrySet()) {
                    // Calls equals on each map value, so every value in categoryToKey must be
                    // non-null.
                    if (entry.getValue().equals(sku)) {
                        categories.add(entry.getKey());
                    }
                }
                // The pack's own category is shown first
                if (categories.size() > 1 && categories.contains(imageLoader.category)) {
                    // For example, [a, b, c] with loader category c becomes [c, a, b], so c gets
                    // the 8-image share in the three-category split.
                    categories.remove(imageLoader.category);
                    categories.add(0, imageLoader.category);
                }
                List<PackImage> images = new ArrayList<>();
                // Sixteen images are split by category count: 1 gives 16, 2 gives 8+8, 3 gives
                // 8+4+4, 4 gives 4 each. Zero or more than four categories add nothing, leaving an
                // empty grid.
                switch (categories.size()) {
                    case 1:
                        images.addAll(imageLoader.loadImages(categories.get(0), 16));
                        break;
                    case 2:
                        images.addAll(imageLoader.loadImages(categories.get(0), 8));
                        images.addAll(imageLoader.loadImages(categories.get(1), 8));
                        break;
                    case 3:
                        images.addAll(imageLoader.loadImages(categories.get(0), 8));
                        images.addAll(imageLoader.loadImages(categories.get(1), 4));
                        images.addAll(imageLoader.loadImages(categories.get(2), 4));
                        break;
                    case 4:
                        images.addAll(imageLoader.loadImages(categories.get(0), 4));
                        images.addAll(imageLoader.loadImages(categories.get(1), 4));
                        images.addAll(imageLoader.loadImages(categories.get(2), 4));
                        images.addAll(imageLoader.loadImages(categories.get(3), 4));
                        break;
                }
                // The adapter uses the inherited context. An empty image list still replaces the
                // previous adapter, which clears the grid.
                this.imageGrid.setAdapter(new PackImageAdapter(this.context, images));
                // Recorded only after the adapter is set, so a later call with the same category
                // skips the reload.
                this.selectedSku = category;
            }
        }
    }

    /**
     * The message combines the key's name and category from PersianNames with the price. The
     * caller's listener goes on the whole purchase container, cancel is hidden, and images load
     * for the category. Runs on the calling thread, unlike showStatus.
     */
    public final void showPurchasePrompt(String key, String price, String category, View.OnClickListener clickListener) {
        String message = this.context.getResources().getString(R.string.iap_purchase_message, PersianNames.keyToName.get(key), PersianNames.keyToCategory.get(key), price);
        this.messageText.setText(message);
        this.purchaseContainer.setOnClickListener(clickListener);
        this.purchaseContainer.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        showSkuImages(category);
    }

    /**
     * With isIapUitEnabled set, the update is posted through runOnUiThread, which runs it at once
     * if already on the UI thread. Otherwise it runs on the calling thread, which must then be the
     * UI thread because it changes views.
     */
    public final void showStatus(String status, String category, String statusIndicator) {
        if (this.config.isIapUitEnabled()) {
            this.activity.runOnUiThread(() -> showStatusNow(status, category, statusIndicator));
        } else {
            showStatusNow(status, category, statusIndicator);
        }

    }

    /**
     * Logs statusIndicator as the event name, then swaps any prompt for the status: the purchase
     * container leaves the layout (GONE) and cancel is shown, whatever state came before.
     */
    public final void showStatusNow(String status, String category, String statusIndicator) {
        this.logger.logEventName(statusIndicator);
        this.messageText.setText(status);
        this.purchaseContainer.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        showSkuImages(category);
    }
}
