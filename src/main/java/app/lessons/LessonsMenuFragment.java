/*
 * Builds the lessons menu, with one header and one letter grid for each loaded category and locks
 * on letters that aren't open yet. onCreate() loads the categories and the owned SKU set, and
 * onCreateView() turns them into grids. It registers each paid category's adapter by SKU in
 * whichever adapter map the remote flag chose. When a purchase is confirmed,
 * markCategoryPurchased() looks the SKU up in that map, sets the category's purchased flag and
 * redraws its grids. The fragment takes SKU callbacks only while resumed, and a back press closes
 * an open purchase popup instead of leaving.
 */
package app.lessons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.BillingManager;

import lessons.LessonLoader;

import com.lorvoro.mozhi101.draw.DrawActivity;
import com.lorvoro.mozhi101.lessonsmenu.MyGridView;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;

import contracts.RemoteFlagSource;

import app.core2.AppPrefs;
import app.core2.UiHelper;

import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.LessonCategory;

import app.settings2.PersianNames;

import app.iap.PurchaseStore;
import app.iap.SkuListener;

import ui.BaseFragment;

public final class LessonsMenuFragment extends BaseFragment implements MenuHost, SkuListener {
    /**
     * Only one of letterAdapters and categoryAdapters is created, depending on
     * flags.usePrevPccrl(). The other stays null, and code checks categoryAdapters for null to
     * tell the modes apart.
     */
    public HashMap<String, LetterGridAdapter> letterAdapters;
    /**
     * Each SKU keeps a list here, so every category grid registered under that SKU is unlocked
     * together.
     */
    public HashMap<String, List<LetterGridAdapter>> categoryAdapters;
    public IapPopup popup;
    public PurchaseStore billing;
    public RemoteFlagSource flags;
    public LessonLoader lessonLoader;
    /**
     * Owned SKUs as the billing manager reported them in onCreate(); onCreateView() reads this set
     * to decide each category's purchased flag.
     */
    public HashSet<String> purchasedSkus;
    public ArrayList<LessonCategory> categories;

    /**
     * Returns false after closing an open purchase popup, and true when no popup was showing. The
     * popup must already have been built in onCreateView().
     */
    @Override
    public boolean consumeBackPress() {
        if (popup.popupWindow.isShowing()) {
            popup.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Unlocks the grids tied to a SKU: in list mode every adapter under it, otherwise the one
     * mapped adapter. Categories already marked purchased are skipped, so a repeated call causes
     * no redraw, and a SKU with no entry does nothing.
     */
    public void markCategoryPurchased(String sku) {
        if (categoryAdapters != null) {
            List<LetterGridAdapter> adapters = categoryAdapters.get(sku);
            if (adapters != null) {
                for (LetterGridAdapter adapter : adapters) {
                    if (!adapter.category.purchased) {
                        adapter.category.purchased = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // This map holds one adapter per SKU, the last one put for it in onCreateView().
            LetterGridAdapter adapter = letterAdapters.get(sku);
            if (adapter != null && !adapter.category.purchased) {
                adapter.category.purchased = true;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the categories and the owned SKU set that onCreateView() reads when building the grids.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initScreen(savedInstanceState, "lessons_menu");

        lessonLoader = new LessonLoader(getActivity());
        // The session supplies the purchase store and remote flags that the rest of the fragment
        // and its click listeners read.
        MPAppSession session = MPAppSession.get(getActivity());
        billing = session.getPurchaseStore();
        flags = session.getFlags();
        categories = lessonLoader.loadCategories(getContext());

        // SKUs saved in preferences by earlier purchases, joined with ";;"
        String purchasedStr = session.getPrefs().context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE)
                .getString("store_key_purchased_skus", "");
        // An empty or missing saved string gives an empty set; splitting "" would otherwise
        // produce a set holding one empty SKU. Example: "a;;b" becomes {"a", "b"}.
        HashSet<String> previouslyPurchased;
        if (purchasedStr != null && !purchasedStr.isEmpty()) {
            previouslyPurchased = new HashSet<>(Arrays.asList(purchasedStr.split(";;")));
        } else {
            previouslyPurchased = new HashSet<>();
        }

        Set<String> purchasedFromStore = ((BillingManager) billing).getOwnedSkus();
        // Logs whether the store still reports every SKU saved locally; only the store's set is
        // used after this.
        eventLogger.logEventName(purchasedFromStore.containsAll(previouslyPurchased) ? "iap2_skus_1" : "iap2_skus_0");
        // The cast requires getOwnedSkus() to hand back a HashSet at runtime, or this line throws
        // ClassCastException.
        purchasedSkus = (HashSet<String>) purchasedFromStore;

        // The mode is fixed here for the fragment's life, and onCreateView() and
        // markCategoryPurchased() branch on which map exists.
        if (flags.usePrevPccrl()) {
            letterAdapters = new HashMap<>();
        } else {
            categoryAdapters = new HashMap<>();
        }
    }

    /**
     * SKU callbacks reach this fragment only between onResume() and onPause().
     */
    @Override
    public void onPause() {
        ((BillingManager) billing).skuListener = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        ((BillingManager) billing).skuListener = this;
        super.onResume();
    }

    public void openDrawActivity(String category, String letter) {
        // Stops the shared sound player before the drawing screen starts, then passes the category
        // and letter names as extras.
        MPAppSession.get(getActivity()).getSoundPlayer().stop();

        Intent intent = new Intent(getActivity(), DrawActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("letter", letter);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_lessons_menu, container, false);
        final ViewGroup scrollLayout = layout.findViewById(R.id.scroll_layout);

        // One header and one grid per category, added to the scroll layout in load order.
        for (final LessonCategory category : categories) {
            final View categoryLayout = inflater.inflate(R.layout.lessons_category, container, false);
            scrollLayout.addView(categoryLayout);

            final TextView categoryView = categoryLayout.findViewById(R.id.category_header);
            categoryView.setText(category.name);
            UiHelper.applyBoldFont(this.getActivity(), categoryView);
            // The SKU is looked up by the category's display name; a name not in the map yields a
            // null SKU.
            final String sku = PersianNames.categoryToKey.get(category.name);

            // Set before the adapter is built because getView() reads this flag to decide which
            // letters show a lock.
            category.purchased = purchasedSkus.contains(sku);

            final LetterGridAdapter gridAdapter = new LetterGridAdapter(getActivity(), category, this);
            final MyGridView gridView = categoryLayout.findViewById(R.id.gridview);
            gridView.setAdapter(gridAdapter);

            // Free categories are never registered, since there is nothing to unlock for them.
            if (!category.free) {
                if (categoryAdapters != null) {
                    if (!categoryAdapters.containsKey(sku)) {
                        categoryAdapters.put(sku, new ArrayList());
                    }
                    categoryAdapters.get(sku).add(gridAdapter);
                } else {
                    letterAdapters.put(sku, gridAdapter);
                }
            }

            // Wires the back button with a press highlight and a click listener, and tints its
            // image using the remote flags.
            final LinearLayout backButton = layout.findViewById(R.id.back_button_view);
            UiHelper.addPressHighlightListener(backButton);
            backButton.setOnClickListener(new BackClickListener(this));
            final ImageView backImage = layout.findViewById(R.id.back_button_image_view);
            DeviceUtils.applyTint(backImage, flags);
        }

        // Built last, after the grids, so consumeBackPress() and the letter click listener find a
        // popup to show or dismiss.
        popup = new IapPopup(getActivity(), layout, eventLogger, flags, /*host=*/this);
        return layout;
    }

} // class LessonsMenuFragment
