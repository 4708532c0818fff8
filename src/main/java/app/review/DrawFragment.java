/*
 * Runs the drawing screen for one letter of one category. onCreateView reads the category and
 * letter key from the arguments and finds them in LessonLoader.categories. From that it builds a
 * LessonItem with its strokes, neighbours and lock state. It then creates a GameState and fills
 * its square container with a background image, either a free-draw pad or a trace view with stroke
 * dots and star rating, an optional point overlay and a hand hint. Finally it wires the toolbar,
 * the brush palette and the previous/next buttons, and each of those buttons swaps in a new
 * DrawFragment through showLetter.
 */
package app.review;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.billing.BillingManager;
import app.core2.AppPrefs;
import app.core2.RemoteFlags;
import app.core2.SizeTable;
import app.core2.UiHelper;
import app.settings2.PersianNames;
import appupdate.MapUtils;
import ui.BaseFragment;
import com.lorvoro.mozhi101.shared.MPAppSession;
import com.lorvoro.persian101.R;
import lessons.LessonLoader;
import app.lesson.LessonItem;
import app.lesson.Stroke;
import app.lesson.StrokePoint;
import contracts.RemoteFlagSource;
import contracts.EventLogger;
import app.device.DeviceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DrawFragment
		extends BaseFragment
		implements GameState.Listener {

	/**
	 * Replaces the screen with a new DrawFragment for the given letter in the same category, under
	 * the tag "DRAW_FRAGMENT". requireNonNull makes it fail at once if f or its fragment manager is
	 * null.
	 */
	public static void showLetter(DrawFragment f, String letter) {
		Objects.requireNonNull(f);
		Fragment fragment = new DrawFragment();
		Bundle args = new Bundle();
		// The new fragment keeps f's category, and only the letter key changes. The key is a
		// numeric string such as "5".
		args.putString("category", f.letter.category);
		args.putString("letter", letter);
		fragment.setArguments(args);
		FragmentManager fragmentManager = f.getFragmentManager();
		Objects.requireNonNull(fragmentManager);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(
				R.id.draw_activity_layout,
				fragment,
				"DRAW_FRAGMENT"
		);
		// commit() only schedules the replace; the fragment manager runs it later on the main
		// thread.
		transaction.commit();
	}

	/**
	 * Set at the end of parsing in onCreateView. Click listeners and pronounceLetter read it, so
	 * they rely on onCreateView having run.
	 */
	public LessonItem letter;
	public GameState controller;
	/**
	 * consumeBackPress dereferences this without a null check, so it expects onCreateView to have
	 * built the palette.
	 */
	public BrushPalette brushPalette;
	public TextView shareLinkText;
	public ImageView rightArrow;

	public DrawFragment() {
	}

	@Override
	public final boolean consumeBackPress() {
		BrushPalette bp = brushPalette;
		boolean goBack;
		// An open brush palette is closed instead of leaving the screen
		if (bp.popupWindow.isShowing()) {
			bp.dismiss();
			goBack = false;
		} else {
			goBack = true;
		}
		return goBack;
	}

	/**
	 * Returns the saved accent only when PersianNames.accents() has entries. When that list is
	 * empty, or no accent is stored, it returns null.
	 */
	public final String getAccent() {
		List list = PersianNames.accents();
		String accent = null;
		if (list.size() > 0) {
			// Reads "store_key_accent" from the app's private preferences file named
			// AppPrefs.prefsName.
			accent = MPAppSession.get(getActivity())
					.getPrefs()
					.context
					.getSharedPreferences(
							AppPrefs.prefsName,
							Context.MODE_PRIVATE
					).getString(
							"store_key_accent",
							null
					);

			if (accent == null) {
				list = PersianNames.accents();
				list.get(0);
			}
		}

		return accent;
	}

	/**
	 * Shows a neighbour-letter button only when the neighbour exists, is unlocked or its category
	 * is owned, and navigation is not disabled. Otherwise the button is made INVISIBLE, which
	 * keeps its space in the layout so the rest of the bar does not shift.
	 */
	public final void setupAdjacentLetter(View rootV,
									 final String next,
									 int nextImageResId,
									 int nextResId,
									 int letterResId,
									 ImageView arrow,
									 final String trackingEvent,
									 boolean nextLetterUnlocked,
									 boolean disabled,
									 boolean ownerUnlocked,
									 RemoteFlagSource flags) {
		View letterView = rootV.findViewById(letterResId);
		// Example: a next letter "6" that is locked, in a category whose key is owned, with
		// navigation not disabled, is still shown.
		if (next != null && (nextLetterUnlocked || ownerUnlocked) && !disabled) {
			ImageView imageView = (ImageView) rootV.findViewById(nextImageResId);
			DeviceUtils.applyTint(
					arrow,
					flags
			);
			Bitmap bm = UiHelper.loadSmallLetterBitmap(
					getActivity(),
					letter.category,
					next
			);
			imageView.setImageBitmap(bm);
			View nextView = rootV.findViewById(nextResId);
			UiHelper.applyWoodBackgroundLarge(getActivity(), nextView);
			// The neighbour image and its arrow are drawn at half opacity.
			imageView.setAlpha(0.5f);
			arrow.setAlpha(0.5f);
			UiHelper.addPressFadeListener(letterView);
			letterView.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							eventLogger.logEventName(trackingEvent);
							// next is captured as final, so each button always opens the letter it
							// was set up with, replacing this fragment.
							showLetter(DrawFragment.this, next);
						}
					}
			);
		} else {
			letterView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		pronounceLetter();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both "category" and "letter" must be in the arguments, and showLetter always puts both
		// there.
		final String category = getArguments().getString("category");
		String letterKey = getArguments().getString("letter");
		View view = inflater.inflate(
				R.layout.fragment_draw,
				container,
				false
		);
		LessonLoader lessonLoader = new LessonLoader(getActivity());
		Context context = getContext();
		LessonItem item = new LessonItem();
		item.category = category;
		item.letter = letterKey;
		JSONObject categoryJSONObject;
		try {
			// categories is static, so it is loaded once and later fragments reuse it. "cat_nu_2"
			// is logged only on that first load.
			if (LessonLoader.categories == null) {
				((EventLogger) lessonLoader.logger).logEventName("cat_nu_2");
				lessonLoader.load(context);
			}

			for (int i = 0; i < LessonLoader.categories.length(); i++) {
				categoryJSONObject =
						LessonLoader
								.categories
								.getJSONObject(i);

				// Only the category whose "name" matches is used. If none matches, item keeps just
				// its category and letter key and has no strokes.
				if (category.equals(categoryJSONObject.getString("name"))) {

					JSONObject lettersJSON =
							categoryJSONObject
									.getJSONObject("letters");
					JSONObject letterJSON =
							lettersJSON
									.getJSONObject(letterKey);

					JSONArray pointsJSON = letterJSON.getJSONArray("points");
					boolean freeCategory = categoryJSONObject.getBoolean("free");
					Set unlockedLetter = lessonLoader.getUnlockedLetters(categoryJSONObject);
					// Each entry of "points" is one stroke made of x/y points
					for (int j = 0; j < pointsJSON.length(); ++j) {
						JSONArray strokeJSON = pointsJSON.getJSONArray(j);

						Stroke currentStroke = new Stroke();
						for (int k = 0; k < strokeJSON.length(); ++k) {
							JSONObject pointJSON = strokeJSON.getJSONObject(k);
							currentStroke.points.add(
									new StrokePoint(
											pointJSON.getInt("x"),
											pointJSON.getInt("y")
									)
							);
						}
						item.strokes.add(currentStroke);
					}

					// Neighbours are the keys one below and one above, so "5" gives "4" and "6". A
					// non-numeric key throws NumberFormatException, which the JSONException catch
					// does not handle.
					String letterNumberString = "" + (Integer.parseInt(letterKey) - 1);
					String letterNumberString2 = "" + (Integer.parseInt(letterKey) + 1);
					if (lettersJSON.has(letterNumberString)) {
						item.previousLetter = letterNumberString;
						// In a free category every neighbour counts as unlocked. Otherwise a
						// neighbour is unlocked only if its key is in the category's unlocked set.
						item.previousUnlocked = freeCategory || unlockedLetter.contains(letterNumberString);
						// optBoolean returns false when the flag is absent, so navigation is
						// allowed by default.
						item.disablePreviousNavigation =
								letterJSON.optBoolean("disablePreviousNavigation");
					}
					if (lettersJSON.has(letterNumberString2)) {
						item.nextLetter = letterNumberString2;
						item.nextUnlocked = freeCategory || unlockedLetter.contains(letterNumberString2);
						item.disableNextNavigation =
								letterJSON.optBoolean("disableNextNavigation");
					}
					item.unlocked = freeCategory || unlockedLetter.contains(item.letter);
				}
			}

		} catch (JSONException e) {
			// JSON errors are only printed, and the screen is still built from whatever was
			// parsed.
			e.printStackTrace();
		}

		letter = item;
		controller = new GameState(
				this,
				letter,
				this
		);
		(controller.container = (RelativeLayout) view.findViewById(R.id.draw_view)).setClipChildren(false);
		AppPrefs prefs = MPAppSession.get(controller.activity).getPrefs();
		View drawArea = controller.container;
		ViewGroup.LayoutParams layoutParams = drawArea.getLayoutParams();
		// The drawing area is a square of 95% of the screen width
		int drawSize = MapUtils.getScreenWidth(controller.fragment.getContext()) * 95 / 100;
		controller.size = drawSize;
		layoutParams.width = drawSize;
		layoutParams.height = drawSize;
		drawArea.setLayoutParams(layoutParams);
		// The background is added first, so every later view stacks above it.
		LetterImageView backgroundView = new LetterImageView(controller.activity, controller.size, controller.letter);
		controller.container.addView(backgroundView);
		// At difficulty 3 only a free-draw pad is added. tracer, strokeController and score stay
		// null, which is why BrushPalette checks each one for null.
		if (prefs.getDifficulty() == 3) {
			FreeDrawView freeDrawView = controller.drawPad = new FreeDrawView(controller.activity, prefs);
			controller.container.addView(freeDrawView);
		} else {
			LetterTraceView drawView = controller.tracer = new LetterTraceView(
					controller.activity,
					controller,
					controller.size,
					controller.letter
			);
			controller.container.addView(drawView);
			controller.strokeController = new StrokeController(controller.activity, controller.container, controller.size);
			// The dot count comes from the first stroke only, while StarRating counts the points
			// of all strokes.
			int pointCount = controller.letter.strokes.get(0).points.size();
			controller.strokeController.setPointCount(pointCount);
			(controller.score = new StarRating(
					controller.activity,
					view,
					controller.letter.getAllPoints().size()
			)).listener = controller;
		}
		(controller.colorPreview = view.findViewById(R.id.color_preview_view)).setBackgroundColor(prefs.getBrushColor());
		// The overlay of all stroke points is added only when SizeTable marks this size and
		// difficulty as large.
		if (new SizeTable(controller.size, prefs.getDifficulty()).large) {
			controller.container.addView(new PointsOverlayView(controller.activity, controller.size, controller.letter.getAllPoints()));
		}
		controller.hand = new HandHintAnimator(controller.activity, controller.container, controller.size, controller);
		// The palette is built after the drawing views exist, because its swatches recolour them
		// through controller.
		brushPalette = new BrushPalette(
				getActivity(),
				controller,
				view,
				eventLogger
		);
		shareLinkText = (TextView) view
				.findViewById(R.id.share_link_text_view);
		UiHelper.applySemiBoldFont(getActivity(), shareLinkText);
		View bbv = view.findViewById(R.id.back_button_view);

		ImageView imv = (ImageView) view.findViewById(R.id.back_button_image_view);
		DeviceUtils.applyTint(
				imv,
				MPAppSession.get(getActivity()).getFlags()
		);
		UiHelper.addPressHighlightListener(bbv);
		bbv.setOnClickListener(
				new BackClickListener(
						this
				)
		);
		bbv = view.findViewById(R.id.retry_button_view);
		UiHelper.addPressHighlightListener(bbv);
		bbv.setOnClickListener(
				new RetryClickListener(
						this
				)
		);
		bbv = view.findViewById(R.id.brush_button_view);
		imv = (ImageView) view.findViewById(R.id.brush_button_image_view);
		DeviceUtils.applyTint(imv, MPAppSession.get(getActivity()).getFlags());
		UiHelper.addPressHighlightListener(bbv);
		bbv.setOnClickListener(
				new BrushClickListener(
						this
				)
		);
		bbv = view.findViewById(R.id.share_button_view);
		UiHelper.addPressHighlightListener(bbv);
		bbv.setOnClickListener(
				new ShareClickListener(
						this,
						view,
						bbv
				)
		);
		// The remote flag hides only the share button. INVISIBLE keeps its place so the toolbar
		// does not shift.
		if (((RemoteFlags) MPAppSession.get(getActivity()).getFlags()).isDrawSsDisabled()) {
			bbv.setVisibility(View.INVISIBLE);
		}
		ImageView leftArrow = (ImageView) view.findViewById(R.id.left_arrow_icon);
		rightArrow = (ImageView) view.findViewById(R.id.right_arrow_icon);
		item = letter;
		// The category's key in PersianNames.categoryToKey is checked against the owned SKUs.
		// Owning it shows both neighbours whatever their own lock state.
		String lockedLetter =
				PersianNames
						.categoryToKey
						.get(
								item.category
						);
		MPAppSession session = MPAppSession.get(getActivity());
		RemoteFlagSource config = session.getFlags();
		Object object = ((BillingManager) session.getPurchaseStore()).getOwnedSkus();
		// If getOwnedSkus() returns null, the category counts as not owned.
		boolean ownsCategory = (object) != null && ((HashSet) object).contains(lockedLetter);
		setupAdjacentLetter(
				view,
				letter.previousLetter,
				R.id.preview_letter_image_view,
				R.id.previous_letter_bg_view,
				R.id.preview_letter_view,
				leftArrow,
				"prev_letter",
				letter.previousUnlocked,
				letter.disablePreviousNavigation,
				ownsCategory,
				config
		);
		setupAdjacentLetter(
				view,
				letter.nextLetter,
				R.id.next_letter_image_view,
				R.id.next_letter_bg_view,
				R.id.next_letter_view,
				rightArrow,
				"next_letter",
				letter.nextUnlocked,
				letter.disableNextNavigation,
				ownsCategory,
				config
		);
		UiHelper.applyWoodBackgroundLarge(getActivity(), view.findViewById(R.id.play_bg_view));
		view.findViewById(R.id.play_image_view).setAlpha(0.6f);
		View playView = view.findViewById(R.id.play_view);
		UiHelper.addPressFadeListener(playView);
		playView.setOnClickListener(
				new PlayClickListener(
						this
				)
		);
		return view;
	}

	/**
	 * Plays the current letter with getAccent(), which may be null. onStart calls this each time
	 * the fragment starts, after onCreateView has set letter.
	 */
	public final void pronounceLetter() {
		MPAppSession.get(getActivity()).getSoundPlayer().playLetter(
				letter.category,
				letter.letter,
				getAccent(),
				false);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// Setup is handed to the inherited initScreen with the screen name "draw".
		initScreen(
				bundle,
				"draw"
		);
	}
}
