/*
 * Pops up a horizontal list of the user's cards matching "sortID = 0", with a custom scroll track
 * and thumb under it. Tapping a card makes it the outer view's card to upgrade, reinitialises the
 * outer view and closes the popup. The constructor must run showGeneral first, because the track
 * and thumb are laid out below cardListView by its id and the adapter reads userCardDatas.
 * Touching the track scrolls the list, and the list's scroll listener moves the thumb through
 * setScrollX. All layout params and bitmaps pass through the outer view's shared params and bitmap
 * fields, so each is reassigned before every use.
 */
package com.dranorex.view.city;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.ScrollListener;
import com.dranorex.control.TDActivity;
import com.dranorex.control.TDHorizontalListView;
import com.dranorex.control.TDImageView;
import com.dranorex.control.ToastUtil;
import com.dranorex.db.SquadData;
import com.dranorex.db.UserCardData;
import com.dranorex.util.BattleImages;
import com.dranorex.control.GameUtils;
import com.dranorex.view.card.NoviceGuideDialog;

import java.util.concurrent.CopyOnWriteArrayList;

class GeneralUpgradeView$GeneralCardSelView extends PopupDialog {
   final GeneralUpgradeView outerView;
   private ImageView bottomImageView = null;
   TDHorizontalListView cardListView = null;
   CopyOnWriteArrayList userCardDatas = null;
   SquadData squadData = null;
   private TDImageView scrollTrackImageView = null;
   private TDImageView scrollThumbImageView = null;
   boolean isTouchScrollBar = false;

   public GeneralUpgradeView$GeneralCardSelView(GeneralUpgradeView view, TDActivity activity) {
      super(activity);
      this.outerView = view;
      // An alpha of 0xAA over black dims the screen behind the popup.
      this.getMainLayout().setBackgroundColor(0xAA000000);
      // This is loaded before showGeneral because the adapter's getCount reads userCardDatas as
      // soon as the list is attached.
      this.userCardDatas = UserCardData.getUserCardDataList(MHJZActivity.getCurrentUserId(), "sortID = 0");
      this.showGeneral();
      this.scrollTrackImageView = new TDImageView(view.father);
      // The ids 2, 3 and 4 stay distinct so that the relative layout rules can refer to each view.
      this.scrollTrackImageView.setId(3);
      view.params = new RelativeLayout.LayoutParams(-1, -2);
      // Rule 3 (BELOW) places the track under the card list, 10 scaled pixels lower.
      view.params.addRule(3, this.cardListView.getId());
      view.params.setMargins(0, GameUtils.toScreenSizeInt(10.0F), 0, 0);
      this.scrollTrackImageView.setLayoutParams(view.params);
      this.scrollTrackImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      view.bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollTrack.png");
      this.scrollTrackImageView.setImage(view.bitmap);
      // The shared bitmap field is cleared once the image holds the bitmap, so the next view does
      // not pick up a stale one.
      view.bitmap = null;
      this.addView(this.scrollTrackImageView);
      this.scrollTrackImageView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // The touch x is used directly as both the list scroll position and the thumb's left
            // margin. A touch at x = 120 scrolls the list to 120 and puts the thumb 120 pixels
            // from the left.
            int x = (int)event.getX();
            if(event.getAction() == 0) {
               GeneralUpgradeView$GeneralCardSelView.this.isTouchScrollBar = true;
               // On ACTION_DOWN both the list and the thumb move. On ACTION_MOVE (2) only the list
               // is scrolled here.
               GeneralUpgradeView$GeneralCardSelView.this.cardListView.scrollTo(x);
               GeneralUpgradeView$GeneralCardSelView.this.setScrollX(x);
            } else if(event.getAction() == 1) {
               GeneralUpgradeView$GeneralCardSelView.this.isTouchScrollBar = false;
            } else if(event.getAction() == 2) {
               GeneralUpgradeView$GeneralCardSelView.this.cardListView.scrollTo(x);
            }

            // Returning true consumes the down event, so the later move and up events reach this
            // listener.
            return true;
         }
      });
      this.scrollThumbImageView = new TDImageView(view.father);
      this.scrollThumbImageView.setId(4);
      // The thumb wraps its image and uses the same BELOW rule and top margin as the track, so it
      // sits on the track and only its left margin changes.
      view.params = new RelativeLayout.LayoutParams(-2, -2);
      view.params.addRule(3, this.cardListView.getId());
      view.params.setMargins(0, GameUtils.toScreenSizeInt(10.0F), 0, 0);
      this.scrollThumbImageView.setLayoutParams(view.params);
      view.bitmap = BattleImages.getEffectImage("ui/imgGeneralScrollThumb.png");
      this.scrollThumbImageView.setImage(view.bitmap);
      view.bitmap = null;
      this.addView(this.scrollThumbImageView);
      this.cardListView.setScrollListener(new ScrollListener() {
         @Override
         public void scroll(int scrollTo, int scrollWidth) {
            // The thumb follows the list's scroll offset, and any visible toast is dismissed while
            // scrolling.
            GeneralUpgradeView$GeneralCardSelView.this.setScrollX(scrollTo);
            ToastUtil.cancel();
         }

         @Override
         public void setScroll(boolean touch) {
         }
      });
   }

   private void showGeneral() {
      this.cardListView = new TDHorizontalListView(outerView.father);
      this.cardListView.setId(2);
      // The list fills the width, is 395 scaled pixels tall, and is centred in the popup (rule
      // 13).
      outerView.params = new RelativeLayout.LayoutParams(-1, GameUtils.toScreenSizeInt(395.0F));
      outerView.params.addRule(13);
      this.cardListView.setLayoutParams(outerView.params);
      this.addView(this.cardListView);
      // The squad for squadID = 0 is handed to every item so each card can show its squad marking.
      this.squadData = SquadData.getSquadData(MHJZActivity.getCurrentUserId(), "squadID = 0");
      this.cardListView.setAdapter(new BaseAdapter() {
         @Override
         public int getCount() {
            return GeneralUpgradeView$GeneralCardSelView.this.userCardDatas.size();
         }

         @Override
         public Object getItem(int i) {
            return null;
         }

         @Override
         public long getItemId(int i) {
            return 0L;
         }

         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            final UserCardData data = (UserCardData)GeneralUpgradeView$GeneralCardSelView.this.userCardDatas.get(position);
            // A new GeneralMsgView is built for each position at 0.9 scale, and convertView is not
            // reused.
            final GeneralMsgView gmv = new GeneralMsgView(GeneralUpgradeView$GeneralCardSelView.this.outerView.father, data, GeneralUpgradeView$GeneralCardSelView.this.squadData, 0.9F);
            gmv.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            gmv.setPadding(GameUtils.toScreenSizeInt(20.0F), 0, GameUtils.toScreenSizeInt(20.0F), 0);
            gmv.setListView(GeneralUpgradeView$GeneralCardSelView.this.cardListView);
            gmv.showSquad(1);
            gmv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The focus flag is cleared on the first accepted tap, so quick repeated taps
                  // cannot run the selection twice.
                  if(GeneralUpgradeView$GeneralCardSelView.this.isHasFocus()) {
                     GeneralUpgradeView$GeneralCardSelView.this.setHasFocus(false);
                     GeneralUpgradeView$GeneralCardSelView.this.outerView.father.getEngine().playSound(0);
                     GeneralUpgradeView$GeneralCardSelView.this.outerView.father.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                           // nowSelUserCardData is set before init so that init builds the upgrade
                           // screen around the newly chosen card.
                           outerView.nowSelUserCardData = data;
                           outerView.init();
                           // At novice guide step 3, the second entry of upgradeTipMsgs is shown
                           // as a guide dialog.
                           if(MHJZActivity.getCurrentUser().getNoviceGuideID() == 3) {
                              (new NoviceGuideDialog(GeneralUpgradeView$GeneralCardSelView.this.outerView.father, -1, outerView.getResources().getStringArray(R.array.upgradeTipMsgs)[1])).show();
                           }

                           ToastUtil.cancel();
                           GeneralUpgradeView$GeneralCardSelView.this.dismiss();
                        }
                     });
                  }

               }
            });
            return gmv;
         }
      });
   }

   public void setScrollX(int scrollTo) {
      // The thumb's own params are fetched back through the shared outer field, so only its left
      // margin changes and the BELOW rule and top margin are kept.
      outerView.params = (RelativeLayout.LayoutParams)this.scrollThumbImageView.getLayoutParams();
      outerView.params.leftMargin = scrollTo;
      this.scrollThumbImageView.setLayoutParams(outerView.params);
   }
}
