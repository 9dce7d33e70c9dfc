/*
 * Builds the backpack screen inside a menu. It shows a header image and a row of five tab buttons,
 * and below them a titled list panel holding a card grid, with an optional right-hand detail grid
 * that carries save and sell buttons. Tab changes go through a RadioSelectListener, which the
 * constructor fires once for index 0 to build the first view. The static show methods rebuild
 * their area from scratch each time, removing earlier views and reusing the shared layoutParams
 * and bitmap fields as scratch. showSelectionPanel places its panel below titleView, so one of the
 * grid methods must have run first.
 */
package com.dranorex.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.TouchGridView;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.control.TDRadioButton;
import com.dranorex.view.control.TDRadioGroup;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackpackPanel extends BaseLayout {
    /**
     * Menu screen that hosts this panel; the Activity is taken from it and destroy flags are
     * forwarded to it.
     */
    MenuScreen owner = null;
    public MHJZActivity activity;

    // ／／手牌数据
    CopyOnWriteArrayList cards = new CopyOnWriteArrayList();
    /**
     * Cards the user has picked in the detail grid; emptied each time showSelectionPanel runs and,
     * in select mode, seeded with one card.
     */
    CopyOnWriteArrayList selectedCards = new CopyOnWriteArrayList();

    /**
     * Scratch values reused for every view built here: each builder overwrites layoutParams before
     * use and sets bitmap back to null once the image is handed to a view or drawable, so the
     * panel keeps no bitmap between calls.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    Bitmap bitmap = null;

    TDImageView topImage = null;

    RelativeLayout listPanel = null;
    TouchGridView cardGrid = null;

    RelativeLayout detailPanel = null;
    TouchGridView detailGrid = null;

    TDBitmapButton saveButton = null;
    TDBitmapButton sellButton = null;

    SquadData squad = null;
    OutlineTextView titleView = null;

    /**
     * When true, showSelectionPanel pre-selects the first loaded card whose sort id and card id
     * are both 0.
     */
    boolean selectMode = false;

    /**
     * Propagates the destroy flag to the owning menu screen as well, so both are marked together.
     */
    @Override
    public final void setDestory(boolean destoryng) {
        super.setDestory(destoryng);
        this.owner.setDestory(destoryng);
    }

    public BackpackPanel(MenuScreen owner) {
        super(owner.activity);
        this.clearAnimation();

        this.owner = owner;

        this.activity = owner.activity;

        topImage = new TDImageView(this.activity);
        // Views are placed with RelativeLayout rules that refer to sibling ids, which is why this
        // header and cardGrid can both use id 1: the grid lives inside listPanel, not beside the
        // header.
        topImage.setId(1);
        topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Full-width header whose height comes from its image; the title views of both grid
        // builders are placed below its id.
        layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topImage.setLayoutParams(layoutParams);

        bitmap = BattleImages.getEffectImage("ui/mainUI/imgTop.png");
        topImage.setImage(bitmap);
        bitmap = null;
        this.addView(topImage);

        TDRadioGroup tabRadio = new TDRadioGroup(this.activity);
        tabRadio.setId(2);
        layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 90-unit left margin and 6-unit top margin are scaled to the screen by MapLoader,
        // shifting the tab row in from the left edge.
        layoutParams.setMargins(MapLoader.toScreenSizeInt(90), MapLoader.toScreenSizeInt(6), 0, 0);
        tabRadio.setLayoutParams(layoutParams);
        this.addView(tabRadio);

        Bitmap btUnselect = BattleImages.getEffectImage("ui/mainUI/btStoreNoSel.png");
        Bitmap btSelected = BattleImages.getEffectImage("ui/mainUI/btStoreSel.png");

        // The string array must hold at least five entries, since the loop indexes it from 0 to 4
        // and would throw otherwise.
        String[] tabTitles = this.activity.getResources().getStringArray(R.array.backpackTitles);
        for (int index = 0; index < 5; ++index) {
            TDRadioButton button = new TDRadioButton(this.activity, btUnselect, btSelected, tabTitles[index]);
            LinearLayout.LayoutParams tabBtParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(tabBtParams);
            tabRadio.addRaidoButton(button);
        }

        // The first tab is marked before any listener is attached, so its content is not built
        // here; the direct onSelectItem(null, 0) call below does that.
        tabRadio.setSelect(0);

        RadioSelectListener tabSelectListener = new RadioSelectListener(this);
        tabRadio.setOnItemClickListener(tabSelectListener);
        tabRadio.getOnItemClickListener().onSelectItem(null, 0);
    }

    /**
     * Builds the item view. It drops any list, title, detail panel and buttons from earlier, then
     * adds a title and a 940-unit-wide list panel holding a seven-column grid of the user's cards
     * with sort id 5. Heights come from the shared box image: with a 500 px image the panel is 420
     * px high and the grid is 420 minus a scaled 20, its 10-unit top margin leaving a matching gap
     * below.
     */
    static void showItemGrid(BackpackPanel panel) {
        if (panel.listPanel != null) {
            panel.removeView(panel.listPanel);
            panel.removeView(panel.titleView);
        }
        if (panel.detailPanel != null) {
            panel.removeView(panel.detailPanel);
            panel.removeView(panel.saveButton);
            panel.removeView(panel.sellButton);
        }
        // Clearing empties the previous list object before the field is replaced by a fresh query
        // result below.
        panel.cards.clear();

        panel.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
        panel.titleView = new OutlineTextView(panel.activity);
        panel.titleView.setId(3);
        panel.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(940), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // centerOffsetX indents the panel from the left edge; showSelectionPanel uses the same
        // offset from the right, mirroring it.
        panel.layoutParams.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.topImage.getId());
        panel.titleView.setLayoutParams(panel.layoutParams);
        panel.titleView.setGravity(Gravity.CENTER);
        panel.titleView.setStroke(R.color.normalTextColor, 1.0f);
        panel.titleView.setTextSize(28);
        panel.titleView.setText(R.string.backpackTitle);
        panel.addView(panel.titleView);

        panel.listPanel = new RelativeLayout(panel.activity);
        panel.listPanel.setId(4);
        panel.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(940), (int) (panel.bitmap.getHeight() * 0.84f));
        panel.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.titleView.getId());
        panel.layoutParams.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
        panel.listPanel.setLayoutParams(panel.layoutParams);
        panel.listPanel.setBackgroundDrawable(new BitmapDrawable(panel.bitmap));
        panel.addView(panel.listPanel);

        panel.cards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 5");

        panel.cardGrid = new TouchGridView(panel.activity);
        panel.cardGrid.setId(1);
        // The grid is a scaled 10 units narrower and 20 units shorter than its panel, keeping a
        // margin inside it.
        panel.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(940) - MapLoader.toScreenSizeInt(10), (int) (panel.bitmap.getHeight() * 0.84f) - MapLoader.toScreenSizeInt(20));
        panel.bitmap = null;
        panel.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
        panel.cardGrid.setLayoutParams(panel.layoutParams);
        // transparent selector
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(0));
        panel.cardGrid.setSelector(selector);
        panel.cardGrid.setHorizontalSpacing(MapLoader.toScreenSizeInt(4));
        panel.cardGrid.setVerticalSpacing(MapLoader.toScreenSizeInt(4));
        panel.cardGrid.setNumColumns(7);
        panel.cardGrid.setGravity(Gravity.CENTER);
        panel.listPanel.addView(panel.cardGrid);
        // With no cards the grid is left without an adapter and shows nothing.
        if (panel.cards.size() > 0) {
            panel.cardGrid.setAdapter(new PropsCardAdapter(panel));
        }
    }

    /**
     * Builds the card view for tab sort. It works like showItemGrid but is sized from the box
     * image at 86% of its width and 88% of its height (a 1000 x 500 image gives 860 x 440), and it
     * leaves any detail panel and its buttons in place. The query depends on sort: 4 reads sort id
     * 5, 3 merges two sorts, and any other value reads that sort id directly.
     */
    static void showCardGrid(BackpackPanel panel, int sort) {
        if (panel.listPanel != null) {
            panel.removeView(panel.listPanel);
            panel.removeView(panel.titleView);
        }
        panel.cards.clear();

        panel.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
        panel.titleView = new OutlineTextView(panel.activity);
        panel.titleView.setId(3);
        panel.layoutParams = new RelativeLayout.LayoutParams((int) (panel.bitmap.getWidth() * 0.86f), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panel.layoutParams.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.topImage.getId());
        panel.titleView.setLayoutParams(panel.layoutParams);
        panel.titleView.setGravity(Gravity.CENTER);
        panel.titleView.setStroke(R.color.normalTextColor, 1.0f);
        panel.titleView.setTextSize(28);
        panel.titleView.setText(R.string.backpackTitle);
        panel.addView(panel.titleView);

        panel.listPanel = new RelativeLayout(panel.activity);
        panel.listPanel.setId(4);
        panel.layoutParams = new RelativeLayout.LayoutParams((int) (panel.bitmap.getWidth() * 0.86f), (int) (panel.bitmap.getHeight() * 0.88f));
        panel.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.titleView.getId());
        panel.layoutParams.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
        panel.listPanel.setLayoutParams(panel.layoutParams);
        panel.listPanel.setBackgroundDrawable(new BitmapDrawable(panel.bitmap));
        panel.addView(panel.listPanel);

        // Tab 0 also loads the squad with id 0 for the current user; other tabs leave the squad
        // field as it was.
        if (sort == 0) {
            panel.squad = SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0");
        }
        if (sort != 3) {
            if (sort == 4) {
                panel.cards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 5");
            } else {
                panel.cards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = " + sort);
            }
        } else {
            // unused cards of sorts 3 and 4 share one tab
            panel.cards = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 3 and usedInSerialID = ''");
            panel.cards.addAll(UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 4 and usedInSerialID = ''"));
        }

        panel.cardGrid = new TouchGridView(panel.activity);
        panel.cardGrid.setId(1);
        panel.layoutParams = new RelativeLayout.LayoutParams((int) (panel.bitmap.getWidth() * 0.86f),
                (int) (panel.bitmap.getHeight() * 0.88f) - MapLoader.toScreenSizeInt(20));
        panel.bitmap = null;
        panel.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
        panel.cardGrid.setLayoutParams(panel.layoutParams);
        // transparent selector
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(0));
        panel.cardGrid.setSelector(selector);
        panel.cardGrid.setHorizontalSpacing(MapLoader.toScreenSizeInt(4));
        panel.cardGrid.setVerticalSpacing(MapLoader.toScreenSizeInt(4));
        // Tab 0 uses three columns, every other tab four.
        if (sort == 0) {
            panel.cardGrid.setNumColumns(3);
        } else {
            panel.cardGrid.setNumColumns(4);
        }
        panel.listPanel.addView(panel.cardGrid);
        // CardTypeAdapter is given the tab number along with the panel; with no cards no adapter
        // is set.
        if (panel.cards.size() > 0) {
            panel.cardGrid.setAdapter(new CardTypeAdapter(panel, sort));
        }
    }

    /**
     * Builds the right-hand detail area: a grid of selected cards 86% of the box image wide and
     * 70% high, with save and sell buttons under its left and right edges. It resets selectedCards
     * first, so the adapter starts from an empty list unless select mode seeds it. Unlike the list
     * grids, the adapter here is set even when nothing is selected.
     */
    static void showSelectionPanel(BackpackPanel panel, int sort) {
        if (panel.detailPanel != null) {
            panel.removeView(panel.detailPanel);
            panel.removeView(panel.saveButton);
            panel.removeView(panel.sellButton);
        }
        panel.selectedCards.clear();

        // Only the first matching card is added; break stops after one even if several cards have
        // sort id 0 and card id 0.
        if (panel.selectMode) {
            Iterator iterator = panel.cards.iterator();
            while (iterator.hasNext()) {
                UserCardData data = (UserCardData) iterator.next();
                if (data.getSortID() == 0 && data.getCardID() == 0) {
                    panel.selectedCards.add(data);
                    break;
                }
            }
        }

        panel.bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
        panel.detailPanel = new RelativeLayout(panel.activity);
        panel.detailPanel.setId(5);
        panel.layoutParams = new RelativeLayout.LayoutParams((int) (panel.bitmap.getWidth() * 0.86f), (int) (panel.bitmap.getHeight() * 0.7f));
        panel.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Anchored below titleView, so a list view must already exist or getId would hit a null
        // reference.
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.titleView.getId());
        panel.layoutParams.setMargins(0, 0, MapLoader.centerOffsetX, 0);
        panel.detailPanel.setLayoutParams(panel.layoutParams);
        panel.detailPanel.setBackgroundDrawable(new BitmapDrawable(panel.bitmap));
        panel.addView(panel.detailPanel);

        panel.detailGrid = new TouchGridView(panel.activity);
        panel.detailGrid.setId(1);
        panel.layoutParams = new RelativeLayout.LayoutParams((int) (panel.bitmap.getWidth() * 0.86f),
                (int) (panel.bitmap.getHeight() * 0.7f) - MapLoader.toScreenSizeInt(20));
        panel.bitmap = null;
        panel.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
        panel.detailGrid.setLayoutParams(panel.layoutParams);
        // transparent selector
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(0));
        panel.detailGrid.setSelector(selector);
        panel.detailGrid.setHorizontalSpacing(MapLoader.toScreenSizeInt(4));
        panel.detailGrid.setVerticalSpacing(MapLoader.toScreenSizeInt(4));
        if (sort == 0) {
            panel.detailGrid.setNumColumns(3);
        } else {
            panel.detailGrid.setNumColumns(4);
        }
        panel.detailPanel.addView(panel.detailGrid);
        panel.detailGrid.setAdapter(new SelectedCardAdapter(panel));

        panel.saveButton = new TDBitmapButton(panel.activity);
        panel.bitmap = BattleImages.getCardImage("ui/mainUI/btSave.png");
        // Button size is the image size passed through toScreenSizeInt, and each button is inset
        // 30 units from its edge of the detail panel and 10 units below it.
        panel.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(panel.bitmap.getWidth()), MapLoader.toScreenSizeInt(panel.bitmap.getHeight()));
        panel.layoutParams.addRule(RelativeLayout.ALIGN_LEFT, panel.detailPanel.getId());
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.detailPanel.getId());
        panel.layoutParams.setMargins(MapLoader.toScreenSizeInt(30), MapLoader.toScreenSizeInt(10), 0, 0);
        panel.saveButton.setLayoutParams(panel.layoutParams);
        panel.saveButton.setImage(panel.bitmap);
        panel.bitmap = null;
        panel.addView(panel.saveButton);
        // Both buttons start disabled; their click listeners are built with the panel and the
        // current tab number.
        panel.saveButton.setEnabled(false);
        panel.saveButton.setOnClickListener(new SaveToWarehouseClickListener(panel, sort));

        panel.sellButton = new TDBitmapButton(panel.activity);
        panel.bitmap = BattleImages.getCardImage("ui/mainUI/btSell.png");
        panel.layoutParams = new RelativeLayout.LayoutParams(MapLoader.toScreenSizeInt(panel.bitmap.getWidth()), MapLoader.toScreenSizeInt(panel.bitmap.getHeight()));
        panel.layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, panel.detailPanel.getId());
        panel.layoutParams.addRule(RelativeLayout.BELOW, panel.detailPanel.getId());
        panel.layoutParams.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(30), 0);
        panel.sellButton.setLayoutParams(panel.layoutParams);
        panel.sellButton.setImage(panel.bitmap);
        panel.bitmap = null;
        panel.addView(panel.sellButton);
        panel.sellButton.setEnabled(false);
        panel.sellButton.setOnClickListener(new SellCardsClickListener(panel, sort));
    }
}
