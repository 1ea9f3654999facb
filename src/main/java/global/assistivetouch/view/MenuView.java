/*
 * Builds the floating menu from the float_menu_view layout and fills it with ActionItem entries
 * from AppSettings. It holds three panels: a circular main layout, a settings circle inside a
 * center button, and a favourites grid backed by MenuAdapter, with showPanel picking the visible
 * one. Item slots are numbered from 1 in settings, while click and long-click listeners get the
 * zero-based index. Expand, collapse and fade animations act on a panel's children, and
 * ExpandListener or CollapseListener react when a set ends. Both constructors run initViews, so
 * every other method can rely on the found views and the adapter.
 */
package global.assistivetouch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;
import global.assistivetouch.utils.ViewAnimator;
import global.assistivetouch.utils.circlelayout.CenterButton;
import global.assistivetouch.utils.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuView extends RelativeLayout {

	private static final String TAG = MenuView.class.getSimpleName();

	MenuAdapter adapter;
	CircleLayout mainLayout;
	CircleLayout settingLayout;
	GridView favorGrid;
	Button backButton;
	CenterButton settingParentButton;
	View contentView;
	private View topKeysLayout;
	Context context;
	AppSettings settings;
	/**
	 * Collapse target for playAnimations; the listen methods take their own rootView parameter and
	 * do not use this field.
	 */
	View rootView;
	
	/**
	 * Stays null until setOnKeyClickListener is called.
	 */
	MenuItemListener keyClickListener;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// settings and context must be assigned before initViews, because inflation uses context
		// and applyBackgroundColor inside initViews reads the panel colour from settings.
		settings = AppSettings.getInstance(context);
		this.context = context;
		initViews();
	}

	public MenuView(Context context) {
		super(context);
		settings = AppSettings.getInstance(context);
		this.context = context;
		initViews();
	}
	

	/**
	 * Grows every child of parentView out from fromView at once over 200 ms; ExpandListener runs
	 * when the set finishes.
	 */
	final void expandChildren(View fromView, ViewGroup parentView) {

		List<Animator> animatorList = new ArrayList<>();
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View currentChild = parentView.getChildAt(i);
			
			Animator popOut = ViewAnimator.growFromView(fromView, currentChild);
			
			animatorList.add(popOut);
		}

		AnimatorSet expandSet = new AnimatorSet();
		// setDuration on the set overrides the duration of each child animator, so every child
		// runs for exactly 200 ms.
		expandSet.setDuration(200);
		expandSet.addListener(new ExpandListener(this));
		expandSet.playTogether(animatorList);
		expandSet.start();
	}
	
	/**
	 * Builds a ViewAnimator.fadeIn animator for every child, last child first, and plays them all
	 * together over 500 ms; no listener is attached, so nothing runs when the set ends.
	 */
	private void fadeOutChildren(ViewGroup parentView) {

		List<Animator> animatorList = new ArrayList<>();
		// The reverse walk only changes the order of the list; playTogether starts all the
		// animators at the same moment.
		for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
			View currentChild = parentView.getChildAt(i);
			
			Animator fadeIn = ViewAnimator.fadeIn(currentChild);
			
			animatorList.add(fadeIn);
		}

		AnimatorSet fadeSet = new AnimatorSet();
		fadeSet.setDuration(500);
		fadeSet.playTogether(animatorList);
		fadeSet.start();
	}
	
	/**
	 * Mirrors expandChildren: every child of parentView shrinks toward toView at once over 200 ms,
	 * and CollapseListener runs when the set finishes.
	 */
	final void collapseChildren(View toView, ViewGroup parentView) {

		List<Animator> animatorList = new ArrayList<>();
		for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
			View currentChild = parentView.getChildAt(i);
			
			Animator shrink = ViewAnimator.shrinkToView(toView, currentChild);
			
			animatorList.add(shrink);
		}

		AnimatorSet collapseSet = new AnimatorSet();
		collapseSet.setDuration(200);
		collapseSet.playTogether(animatorList);
		collapseSet.addListener(new CollapseListener(this));
		collapseSet.start();
	}

	/**
	 * Inflates float_menu_view into this view and looks up its panels; the casts assume each id in
	 * that layout names the widget type it is cast to. The adapter starts with an empty list that
	 * refreshFavorKeys later fills in place.
	 */
	private void initViews() {
		inflate(context, R.layout.float_menu_view, this);
		topKeysLayout = findViewById(R.id.top_view_keys_layout);

		favorGrid = (GridView) findViewById(R.id.key_favor);
		mainLayout = (CircleLayout) findViewById(R.id.layout_main);
		settingLayout = (CircleLayout) findViewById(R.id.layout_setting);
		backButton = (Button) findViewById(R.id.btn_setting_panel_back);
		settingParentButton = (CenterButton) findViewById(R.id.layout_setting_parent);
		// Must come after topKeysLayout is found, since applyBackgroundColor reads that view's
		// background.
		applyBackgroundColor();

		adapter = new MenuAdapter(this, context.getApplicationContext(), new ArrayList<ActionItem>());
		favorGrid.setAdapter(adapter);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	public void hideBackButton() {
		backButton.setVisibility(View.GONE);
	}

	// 1: main circle, 2: settings panel, 3: favorites grid
	public void showPanel(int idx) {
		// Any other index leaves the visibility of all three panels as it was.
		switch (idx) {
		case 1:
			mainLayout.setVisibility(View.VISIBLE);
			settingParentButton.setVisibility(View.GONE);
			favorGrid.setVisibility(View.GONE);
			break;
		case 2:
			mainLayout.setVisibility(View.GONE);
			settingParentButton.setVisibility(View.VISIBLE);
			favorGrid.setVisibility(View.GONE);
			break;
		case 3:
			mainLayout.setVisibility(View.GONE);
			settingParentButton.setVisibility(View.GONE);
			favorGrid.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The root view passed here goes to SettingsLayoutListener, not to the rootView field.
	 */
	protected void listenSettingsLayout(View rootView) {
		settingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SettingsLayoutListener(this, rootView));
	}

	public void applyBackgroundColor() {
		// Expects the background of top_view_keys_layout to be a LayerDrawable holding a
		// GradientDrawable layer with id shape_background_gridview, or the casts throw. The
		// setting's RGB is kept and its alpha is replaced: 0x80336699 becomes 0xE0336699, and
		// 0x00FF0000 becomes 0xE0FF0000.
		LayerDrawable layerDrawable = (LayerDrawable) topKeysLayout.getBackground();
		GradientDrawable grid = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_background_gridview);

		// panel color with a fixed alpha of 0xE0
		grid.setColor(0xE0000000 | (settings.getTouchPanelColor() & 0xFFFFFF));
	}

	/**
	 * Hands the given root view to FavorLayoutListener, which runs on each global layout pass of
	 * the favourites grid.
	 */
	protected void listenFavorLayout(View rootView) {
		ViewTreeObserver vto = favorGrid.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new FavorLayoutListener(this, rootView));
	}


	public void loadMainKeys () {
		new LoadMainKeysTask(this).execute();	
	}

	public void loadSettingKeys () {
		new LoadSettingKeysTask(this).execute();
	}

	/**
	 * Appends one inflated item view per slot, from 1 to getPanelItemSize(), without removing
	 * existing children, so mainLayout should be empty beforehand or the new views follow the old
	 * ones. A slot missing from the loaded map gets an empty title and no image but still receives
	 * listeners with a null item.
	 */
	public void populateMainMenu () {
		Map<Integer, ActionItem> actionItems = settings.loadMainItems();
		for (int key = 1; key <= settings.getPanelItemSize(); key ++) {
			ActionItem item = actionItems.get(key);

			// Inflating with a null root means the XML layout attributes on the item's root are
			// not applied when it is added to mainLayout.
			View partLayout = inflate(context, R.layout.item_float_menu, null);
			ImageView img = (ImageView) partLayout.findViewById(R.id.key_item_icon_img);
			TextView title = (TextView) partLayout.findViewById(R.id.key_item_title_text);
			
			if (item == null) {
				title.setText("");
				img.setImageBitmap(null);
			} else {
				// A blank label hides the title view entirely, while an absent item keeps an empty
				// title that is still visible.
				if (AppUtils.isNullOrEmpty(item.getLabel())) {
					title.setVisibility(View.GONE);
				} else {
					title.setText(item.getLabel());
				}
				img.setImageDrawable(item.getIcon());
			}
			
			mainLayout.addView(partLayout);
			
			partLayout.setOnClickListener(new ItemClickListener(this, key - 1, item));
			partLayout.setOnLongClickListener(new ItemLongClickListener(this, key - 1, item));
		}
	}

	/**
	 * Clears the list returned by adapter.getItems() and refills it, then notifies the adapter.
	 * Keys are read from 1 up to the map size, so only keys in that range are used: keys {1, 2, 5}
	 * give size 3, and only 1 and 2 are read. Null entries are skipped.
	 */
	public void refreshFavorKeys() {
		List<ActionItem> items = adapter.getItems();
		items.clear();
		Map<Integer, ActionItem> actionItems = settings.loadFavorItems();
		for (int key = 1; key <= actionItems.size(); key ++) {
			ActionItem item = actionItems.get(key);
			
			if (item != null)
				items.add(item);
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Unlike populateMainMenu, this reuses the existing children of settingLayout by position.
	 * settingLayout must therefore already hold at least getSettingItemSize() LinearLayout
	 * children, with an ImageView at index 0 and a TextView at index 1. Each slot is made visible
	 * and gets new listeners.
	 */
	public void populateSettingMenu() {
		Map<Integer, ActionItem> actionItems = settings.loadSettingItems();
		for (int key = 1; key <= settings.getSettingItemSize(); key ++) {
			ActionItem item = actionItems.get(key);
			LinearLayout partLayout = (LinearLayout) settingLayout.getChildAt(key - 1);
			((ImageView) partLayout.getChildAt(0)).setImageDrawable(item == null ? null : item.getIcon());
			((TextView) partLayout.getChildAt(1)).setText(item == null ? "" : item.getLabel());
			partLayout.setVisibility(View.VISIBLE);
			partLayout.setOnClickListener(new ItemClickListener(this, key - 1, item));
			partLayout.setOnLongClickListener(new ItemLongClickListener(this, key - 1, item));
		}
	}

	/**
	 * Refreshes icons and titles in place without touching listeners, so the existing
	 * ItemClickListener objects keep the item they were created with.
	 */
	public void updateMainKeyViews () {
		Map<Integer, ActionItem> actionItems = settings.loadMainItems();
		for (int key = 1; key <= settings.getPanelItemSize(); key ++) {
			ActionItem item = actionItems.get(key);
			// Assumes mainLayout already holds one child per slot, with icon at index 0 and title at
			// index 1; an empty slot shows nothing.
			String title = item == null ? "" : item.getLabel();
			
			LinearLayout partLayout = (LinearLayout) mainLayout.getChildAt(key - 1);
			ImageView img = (ImageView) partLayout.getChildAt(0);
			TextView titleText = (TextView) partLayout.getChildAt(1);

			img.setImageDrawable(item == null ? null : item.getIcon());
			titleText.setText(title);
		}
	}

	/**
	 * Collapses favorGrid's children into the rootView field and at the same time starts the 500
	 * ms fade on mainLayout's children; the two sets start one after the other, not chained.
	 */
	protected void playAnimations() {
		collapseChildren(rootView, favorGrid);
		fadeOutChildren(this.mainLayout);
	}

	public void notifyAdapterChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces every child of mainLayout, unlike populateMainMenu which only appends, and uses the
	 * item_float_menu_setting layout. List position i becomes listener index i, and items past
	 * getPanelItemSize() are ignored.
	 */
	public void setKeyMainList(List<ActionItem> itemList) {
		mainLayout.removeAllViews();
		// itemList must hold at least getPanelItemSize() items or get(i) throws.
		for (int i = 0; i < settings.getPanelItemSize(); i++) {
			View partLayout = inflate(context, R.layout.item_float_menu_setting, null);
			TextView title = (TextView) partLayout.findViewById(R.id.key_item_title_text);
			ImageView img = (ImageView) partLayout.findViewById(R.id.key_item_icon_img);
			img.setImageDrawable(itemList.get(i).getIcon());
			title.setText(itemList.get(i).getLabel());
			mainLayout.addView(partLayout);

			partLayout.setOnClickListener(new ItemClickListener(this, i, itemList.get(i)));
			partLayout.setOnLongClickListener(new ItemLongClickListener(this, i, itemList.get(i)));
		}
	}

	/**
	 * Rebuilds settingLayout's children from scratch; these are the children that
	 * populateSettingMenu later fills by position.
	 */
	public void setKeySettingsList(List<ActionItem> itemList) {
		settingLayout.removeAllViews();
		// itemList must hold at least getSettingItemSize() items.
		for (int i = 0; i < settings.getSettingItemSize(); i++) {
			View partLayout = inflate(context, R.layout.item_float_menu_setting, null);
			TextView title = (TextView) partLayout.findViewById(R.id.key_item_title_text);
			ImageView img = (ImageView) partLayout.findViewById(R.id.key_item_icon_img);
			img.setImageDrawable(itemList.get(i).getIcon());
			title.setText(itemList.get(i).getLabel());
			settingLayout.addView(partLayout);

			partLayout.setOnClickListener(new ItemClickListener(this, i, itemList.get(i)));
			partLayout.setOnLongClickListener(new ItemLongClickListener(this, i, itemList.get(i)));
		}
	}
	
	public void setOnKeyClickListener(MenuItemListener listener) {
		this.keyClickListener = listener;
	}

}
