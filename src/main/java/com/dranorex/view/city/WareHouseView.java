/*
 * Builds a warehouse screen: a four-tab radio group on top, and under it a left grid of the user's
 * cards for the chosen tab and a right grid of picked cards. Both grids share
 * saveUserCardDataList; tapping a left card toggles it in that list, tapping a right card removes
 * it, and each change refreshes both adapters. Save and Sell run their database work on a new
 * thread and post back to uiHandler, which rebuilds both grids through showCardView then
 * showSaveCardView. That order is required because the right panel is placed below titleTextView
 * and seeds its picks from userCardDataList, both set by showCardView. The destroy flag blocks
 * overlapping clicks while work is in progress.
 */
package com.dranorex.view.city;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.BaseLayout;
import com.dranorex.control.OutlineTextView;
import com.dranorex.control.LoadingDialog;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.control.TouchGridView;
import com.dranorex.db.DBManager;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.view.MenuScreen;
import com.dranorex.view.control.CardImg;
import com.dranorex.view.control.GeneralFightCardImg;
import com.dranorex.view.control.PendantCardImg;
import com.dranorex.view.control.PropsCardImg;
import com.dranorex.view.control.SkillCardImg;
import com.dranorex.view.control.TDRadioButton;
import com.dranorex.view.control.TDRadioGroup;
import com.dranorex.view.control.WeaponsCardImg;

import java.util.concurrent.CopyOnWriteArrayList;

public class WareHouseView extends BaseLayout {
	MenuScreen mainView = null;
	/**
	 * Cards shown in the left grid for the current tab; each showCardView replaces this field with
	 * a fresh query, and the left adapter reads the field on every call.
	 */
	CopyOnWriteArrayList<UserCardData> userCardDataList = new CopyOnWriteArrayList<UserCardData>();
	/**
	 * Picked cards, shared by both grids; the left adapter marks a card SELECTED when its serialID
	 * is found here, and Save and Sell act on every entry.
	 */
	CopyOnWriteArrayList<UserCardData> saveUserCardDataList = new CopyOnWriteArrayList<UserCardData>();
	private LayoutParams params = null;
	private Bitmap bitmap = null;
	private TDImageView topImageView = null;
	private RelativeLayout cardLayout = null;
	TouchGridView cardImgGridView = null;
	private RelativeLayout saveCardLayout = null;
	TouchGridView saveCardImgGridView = null;
	TDBitmapButton saveButton = null;
	TDBitmapButton sellButton = null;
	private OutlineTextView titleTextView = null;
	/**
	 * Set by the sell thread when the picks held the sort 0, card 0 card, which is never sold;
	 * read by the next showSaveCardView to pick that card again and by the toast choice.
	 */
	boolean isHaveActorOne = false;

	/**
	 * Forwards the flag to the menu screen too, so it is also blocked while a click here is being
	 * handled.
	 */
	@Override
	public void setDestory(boolean isDestory) {
		super.setDestory(isDestory);
		mainView.setDestory(isDestory);
	}

	public MHJZActivity father;

	public WareHouseView(MenuScreen mainView) {
		super(mainView.activity);
		clearAnimation();
		this.mainView = mainView;
		father = this.mainView.activity;

		topImageView = new TDImageView(this.father);
		// Ids 1 to 5 are targets for RelativeLayout BELOW and ALIGN rules; the grids reuse id 1,
		// but rules only resolve among siblings, and each grid sits alone inside its own layout.
		topImageView.setId(1);

		topImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		topImageView.setLayoutParams(params);

		bitmap = BattleImages.getEffectImage("ui/mainUI/ViewUI0/imgTop.png");
		topImageView.setImage(bitmap);
		// The bitmap field is only a temporary holder and is nulled after each use.
		bitmap = null;
		addView(topImageView);

		TDRadioGroup radioGroup = new TDRadioGroup(father);
		radioGroup.setId(2);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(MapLoader.toScreenSizeInt(90.0f), MapLoader.toScreenSizeInt(6.0f), 0, 0);
		radioGroup.setLayoutParams(params);
		addView(radioGroup);

		Bitmap backgroundBitmap = BattleImages.getEffectImage("ui/mainUI/btStoreNoSel.png");
		Bitmap foregroundBitmap = BattleImages.getEffectImage("ui/mainUI/btStoreSel.png");

		// The loop below reads titles[0] to titles[3], so this array needs at least four entries
		// or it throws ArrayIndexOutOfBoundsException.
		String[] titles = father.getResources().getStringArray(R.array.backpackTitles);

		for (int i = 0; i < 4; i++) {
			TDRadioButton radioButton = new TDRadioButton(father, backgroundBitmap, foregroundBitmap, titles[i]);
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			radioGroup.addRaidoButton(radioButton);
		}

		radioGroup.setSelect(0);
		radioGroup.setOnItemClickListener(new TDRadioGroup.OnItemClickListener() {

			@Override
			public void onSelectItem(View v, int index) {
				// Left grid first: the right panel's layout rules and its initial picks depend on
				// what showCardView has just built.
				showCardView(index);
				showSaveCardView(index);
			}

		});
		// Calls the listener directly with index 0 so the first tab's grids exist as soon as the
		// view is created.
		radioGroup.getOnItemClickListener().onSelectItem(null, 0);
	}

	final void showCardView(final int sortID) {
		if (cardLayout != null) {
			removeView(cardLayout);
			removeView(titleTextView);
		}

		// Empties the old list before the field is replaced by the query below.
		userCardDataList.clear();

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
		titleTextView = new OutlineTextView(father);
		titleTextView.setId(3);
		// Width is 86% of the box image, for example a 500 px wide box gives a 430 px title.
		params = new LayoutParams((int) (bitmap.getWidth() * 0.86f), LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		params.addRule(RelativeLayout.BELOW, topImageView.getId());
		titleTextView.setLayoutParams(params);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setStroke(R.color.normalTextColor, 1.0f);
		titleTextView.setTextSize(28.0f);
		titleTextView.setText(R.string.warehouseTitle);
		addView(titleTextView);

		cardLayout = new RelativeLayout(father);
		cardLayout.setId(4);
		params = new LayoutParams((int) (bitmap.getWidth() * 0.86f), (int) (bitmap.getHeight() * 0.88f));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.BELOW, titleTextView.getId());
		params.setMargins(MapLoader.centerOffsetX, 0, 0, 0);
		cardLayout.setLayoutParams(params);
		cardLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		addView(cardLayout);

		// Tabs 0 to 2 query the same sortID, tab 3 combines sortIDs 3 and 4 (only rows whose
		// usedInSerialID is empty), and tab 4 queries sortID 5.
		if (sortID == 3) {// 技能
			userCardDataList = UserCardData.getWHUserCardDataList(MHJZActivity.getCurrentUserId(),
					"sortID = 3 and usedInSerialID = ''");
			userCardDataList.addAll(UserCardData.getWHUserCardDataList(MHJZActivity.getCurrentUserId(),
					"sortID = 4 and usedInSerialID = ''"));
		} else if (sortID == 4) {// 道具
			userCardDataList = UserCardData.getWHUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 5");
		} else {
			userCardDataList = UserCardData.getWHUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = " + sortID);
		}

		cardImgGridView = new TouchGridView(father);
		cardImgGridView.setId(1);
		// Grid height is 88% of the box height minus 20 scaled units, leaving room for the 10-unit
		// top margin below.
		params = new LayoutParams((int) (bitmap.getWidth() * 0.86f), (int) (bitmap.getHeight()
				* 0.88f) - MapLoader.toScreenSizeInt(20.0f));
		bitmap = null;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, MapLoader.toScreenSizeInt(10.0f), 0, 0);
		cardImgGridView.setLayoutParams(params);

		StateListDrawable stateListDrawable = new StateListDrawable();
		// A transparent drawable for the enabled state hides the grid's default selection
		// highlight.
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0x00000000));
		cardImgGridView.setSelector(stateListDrawable);
		cardImgGridView.setHorizontalSpacing(MapLoader.toScreenSizeInt(4.0f));
		cardImgGridView.setVerticalSpacing(MapLoader.toScreenSizeInt(4.0f));

		// Tab 0 uses three columns, the others four.
		if (sortID == 0) {
			cardImgGridView.setNumColumns(3);
		} else {
			cardImgGridView.setNumColumns(4);
		}
		cardLayout.addView(cardImgGridView);

		// The adapter is set only when there are cards, so an empty tab leaves the grid without an
		// adapter.
		if (userCardDataList.size() > 0) {
			cardImgGridView.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {
					return userCardDataList.size();
				}

				@Override
				public Object getItem(int position) {
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Kept so the click handler below can refresh this grid.
					final BaseAdapter adapter = this;
					final UserCardData data = userCardDataList.get(position);
					final CardImg img;
					// Chooses the card view by tab index, so cards of sortIDs 3 and 4 shown on tab
					// 3 both become SkillCardImg.
					switch (sortID) {
					case 0:
						img = new GeneralFightCardImg(father, data, 0.9f, false);
						break;
					case 1:
						img = new WeaponsCardImg(father, data, 0.9f);
						break;
					case 2:
						img = new PendantCardImg(father, data, 0.9f);
						break;
					case 3:
						img = new SkillCardImg(father, data, 0.9f);
						break;
					case 4:
						img = new PropsCardImg(father, data, 0.9f);
						break;
					default:
						img = null;
						break;
					}
					// A new CardImg is built on every call and convertView is ignored, so the
					// selected state is restored here by matching serialIDs against the picks.
					for (UserCardData d : saveUserCardDataList) {
						if (d.getSerialID().equals(data.getSerialID())) {
							img.setStatus(CardImg.CardStatus.SELECTED);
						}
					}

					img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
							AbsListView.LayoutParams.WRAP_CONTENT));
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The destroy flag is the reentry guard: a click while it is set does
							// nothing, and it is cleared again once the toggle is done.
							if (isDestory()) {
								return;
							}
							setDestory(true);

							father.getEngine().playSound(0);
							// NORMAL to SELECTED adds the card to the picks and enables both
							// buttons; SELECTED to NORMAL removes it and disables them once no
							// picks remain.
							if (img.getStatus() == CardImg.CardStatus.NORMAL) {
								img.setStatus(CardImg.CardStatus.SELECTED);
								saveUserCardDataList.add(data);
								saveButton.setEnabled(true);
								sellButton.setEnabled(true);
								// Both adapters are refreshed so the left grid redraws its
								// statuses and the right grid shows the new picks.
								adapter.notifyDataSetChanged();
								((BaseAdapter) saveCardImgGridView.getAdapter()).notifyDataSetChanged();
							} else if (img.getStatus() == CardImg.CardStatus.SELECTED) {
								img.setStatus(CardImg.CardStatus.NORMAL);
								saveUserCardDataList.remove(data);
								if (saveUserCardDataList.size() == 0) {
									saveButton.setEnabled(false);
									sellButton.setEnabled(false);
								}
								adapter.notifyDataSetChanged();
								((BaseAdapter) saveCardImgGridView.getAdapter()).notifyDataSetChanged();
							}

							setDestory(false);
						}
					});
					return img;
				}

			});
		}
	}

	/**
	 * Uses titleTextView and userCardDataList from showCardView, so it must run after it.
	 */
	final void showSaveCardView(final int sortID) {
		if (saveCardLayout != null) {
			removeView(saveCardLayout);
			removeView(saveButton);
			removeView(sellButton);
		}
		// Every rebuild drops the old picks; after a sell that skipped the sort 0, card 0 card,
		// only the first such card found in the new left list is picked again.
		saveUserCardDataList.clear();
		if (isHaveActorOne) {
			for (UserCardData data : userCardDataList) {
				if (data.getSortID() == 0 && data.getCardID() == 0) {
					saveUserCardDataList.add(data);
					break;
				}
			}
		}

		bitmap = BattleImages.getEffectImage("ui/mainUI/imgGeneralGVBox.png");
		saveCardLayout = new RelativeLayout(father);
		saveCardLayout.setId(5);
		// The right box is 70% of the image height against 88% for the left, leaving space for the
		// buttons placed beneath it.
		params = new LayoutParams((int) (bitmap.getWidth() * 0.86f), (int) (bitmap.getHeight() * 0.7f));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, titleTextView.getId());
		params.setMargins(0, 0, MapLoader.centerOffsetX, 0);
		saveCardLayout.setLayoutParams(params);
		saveCardLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		addView(saveCardLayout);
		saveCardImgGridView = new TouchGridView(father);
		saveCardImgGridView.setId(1);
		params = new LayoutParams((int) (bitmap.getWidth() * 0.86f), (int) (bitmap.getHeight()
				* 0.7f) - MapLoader.toScreenSizeInt(20.0f));
		bitmap = null;
		params.setMargins(0, MapLoader.toScreenSizeInt(10.0f), 0, 0);
		saveCardImgGridView.setLayoutParams(params);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(0x00000000));
		saveCardImgGridView.setSelector(stateListDrawable);
		saveCardImgGridView.setHorizontalSpacing(MapLoader.toScreenSizeInt(4.0f));
		saveCardImgGridView.setVerticalSpacing(MapLoader.toScreenSizeInt(4.0f));

		if (sortID == 0) {
			saveCardImgGridView.setNumColumns(3);
		} else {
			saveCardImgGridView.setNumColumns(4);
		}
		saveCardLayout.addView(saveCardImgGridView);
		saveCardImgGridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return saveUserCardDataList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final BaseAdapter adapter = this;
				final UserCardData data = saveUserCardDataList.get(position);
				CardImg img = null;
				// Chooses by the card's own sortID rather than the tab: 3 and 4 become skill cards
				// and 5 becomes a props card.
				switch (data.getSortID()) {
				case 0:
					img = new GeneralFightCardImg(father, data, 0.9f, false);
					break;
				case 1:
					img = new WeaponsCardImg(father, data, 0.9f);
					break;
				case 2:
					img = new PendantCardImg(father, data, 0.9f);
					break;
				case 3:
				case 4:
					img = new SkillCardImg(father, data, 0.9f);
					break;
				case 5:
					img = new PropsCardImg(father, data, 0.9f);
					break;
				}

				img.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						father.getEngine().playSound(0);

						// After removal the left grid is refreshed, so the card's serialID no
						// longer matches and it is redrawn unselected.
						saveUserCardDataList.remove(data);
						((BaseAdapter) cardImgGridView.getAdapter()).notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						if (saveUserCardDataList.size() == 0) {
							saveButton.setEnabled(false);
							sellButton.setEnabled(false);
						}
					}
				});
				return img;
			}

		});

		saveButton = new TDBitmapButton(father);
		// Sits under the right box, aligned with its left edge, and stays disabled until a card is
		// picked.
		bitmap = BattleImages.getCardImage("ui/mainUI/btLoad.png");
		params = new LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()),
				MapLoader.toScreenSizeInt(bitmap.getHeight()));
		params.addRule(RelativeLayout.ALIGN_LEFT, saveCardLayout.getId());
		params.addRule(RelativeLayout.BELOW, saveCardLayout.getId());
		params.setMargins(MapLoader.toScreenSizeInt(30.0f), MapLoader.toScreenSizeInt(10.0f), 0, 0);
		saveButton.setLayoutParams(params);
		saveButton.setImage(bitmap);
		bitmap = null;
		addView(saveButton);
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDestory()) {
					return;
				}
				setDestory(true);

				father.getEngine().playSound(0);
				// The loading overlay is kept in a static field so the worker thread can dismiss
				// it after posting the rebuild.
				MHJZActivity.overlayController = LoadingDialog.createAndShow(father);

				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						// Inserts each picked card for the current user; iterating a
						// CopyOnWriteArrayList walks a snapshot, so UI-thread changes during the
						// loop do not throw.
						for (UserCardData data : saveUserCardDataList) {
							UserCardData.InsertUserCardData(MHJZActivity.getCurrentUserId(), data);
						}
						// The rebuild runs on the UI thread through uiHandler; it also clears the
						// picks, which turns the buttons off again.
						father.uiHandler.post(new Runnable() {

							@Override
							public void run() {
								showCardView(sortID);
								showSaveCardView(sortID);
								ToastUtil.showMessage(father,
										father.getResources().getString(R.string.loadToWHSuccessTip),
										0);
								setDestory(false);
							}
						});
						MHJZActivity.overlayController.dismiss();
						Looper.loop();
					}
				}.start();

			}
		});

		sellButton = new TDBitmapButton(father);
		// Aligned with the right edge of the right box, opposite the save button.
		bitmap = BattleImages.getCardImage("ui/mainUI/btSell.png");
		params = new LayoutParams(MapLoader.toScreenSizeInt(bitmap.getWidth()),
				MapLoader.toScreenSizeInt(bitmap.getHeight()));
		params.addRule(RelativeLayout.ALIGN_RIGHT, saveCardLayout.getId());
		params.addRule(RelativeLayout.BELOW, saveCardLayout.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(10.0f), MapLoader.toScreenSizeInt(30.0f), 0);
		sellButton.setLayoutParams(params);
		sellButton.setImage(bitmap);
		bitmap = null;
		addView(sellButton);
		sellButton.setEnabled(false);
		sellButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDestory()) {
					return;
				}
				// Refuses the sell when the only pick is the sort 0, card 0 card, since the loop
				// below would skip it and sell nothing.
				if ((saveUserCardDataList.size() == 1 && saveUserCardDataList.get(0).getSortID() == 0 && saveUserCardDataList
						.get(0).getCardID() == 0)) {
					ToastUtil.showMessage(father, father.getResources().getString(R.string.sellFail),
							0);
					return;
				}

				setDestory(true);

				father.getEngine().playSound(0);
				MHJZActivity.overlayController = LoadingDialog.createAndShow(father);

				new Thread() {
					// Kept as a field of the thread subclass so the posted runnable can read the
					// total after the loop.
					int goldValue = 0;

					public void run() {
						Looper.prepare();
						isHaveActorOne = false;
						// Sums sellByWH for every pick except the sort 0, card 0 card, for example
						// picks worth 30 and 50 plus that card give goldValue 80, isHaveActorOne
						// true and the sellSuccess1 toast.
						for (UserCardData data : saveUserCardDataList) {
							if (data.getSortID() == 0 && data.getCardID() == 0) {
								isHaveActorOne = true;
								continue;
							}
							goldValue += data.sellByWH(MHJZActivity.getCurrentUserId());
						}
						// Writes current gold plus the total into the goldValue column of the
						// table named UserData followed by the user id.
						DBManager.updateData("UserData" + MHJZActivity.getCurrentUserId(),
								"goldValue", MHJZActivity.getCurrentUser().getGoldValue() + goldValue);
						father.uiHandler.post(new Runnable() {

							@Override
							public void run() {
								// Refreshes the menu screen's status before the grids are rebuilt.
								mainView.refreshStatus(false);
								showCardView(sortID);
								showSaveCardView(sortID);
								if (isHaveActorOne) {
									ToastUtil.showMessage(father,
											father.getResources().getString(R.string.sellSuccess1, goldValue),
											1);
								} else {
									ToastUtil.showMessage(father,
											father.getResources().getString(R.string.sellSuccess, goldValue),
											1);
								}
								setDestory(false);
							}
						});
						MHJZActivity.overlayController.dismiss();
						// quitSafely is called before loop, so loop returns as soon as its queue
						// is empty and the thread ends.
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}.start();

			}
		});
	}
}
