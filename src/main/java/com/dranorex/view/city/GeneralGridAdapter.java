/*
 * Supplies one card image for each entry in the outer view's grid list, drawing it as selected or
 * normal from the outer view's isSelUserCard flags. A click on a card toggles that flag,
 * selUserCardCount and the confirm button's enabled state together, so these three must stay in
 * step. The count gates the confirm click, and the flags pick which cards' experience the upgrade
 * uses.
 */
package com.dranorex.view.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranorex.control.ToastUtil;
import com.dranorex.db.UserCardData;
import com.dranorex.view.control.CardImg.CardStatus;
import com.dranorex.view.control.GeneralFightCardImg;

class GeneralGridAdapter extends BaseAdapter {
   final GeneralUpgradeView outerView;

   GeneralGridAdapter(GeneralUpgradeView view) {
      this.outerView = view;
   }

   @Override
   public int getCount() {
      // The count comes from gridUserCardDataList, and getView indexes isSelUserCard by the same
      // position, so that array must be at least as long as the list.
      return outerView.gridUserCardDataList.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final UserCardData ucd = (UserCardData)outerView.gridUserCardDataList.get(position);
      // A fresh image is built on every call and convertView is never reused, so each image's
      // status is set again from the flags below.
      final GeneralFightCardImg img = new GeneralFightCardImg(outerView.father, ucd, 1.0F, false);
      img.showSquadIcon(outerView.squadData);
      if(outerView.isSelUserCard[position]) {
         img.setStatus(CardStatus.SELECTED);
      } else {
         img.setStatus(CardStatus.NORMAL);
      }

      img.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(!outerView.isDestory()) {
               // A card with ID 0 only shows a toast saying the first-created main general can
               // only be strengthened and cannot be consumed. The selection state is left as it
               // is.
               if(ucd.getCardID() == 0) {
                  ToastUtil.showMessage(outerView.father, "首创建的主将只能强化，无法被吞噬！", 0);
               } else {
                  outerView.father.getEngine().playSound(0);
                  // The toggle reads the image's current status rather than the flag, so the two
                  // must agree, which getView's initial setStatus ensures.
                  if(img.getStatus() == CardStatus.NORMAL) {
                     outerView.isSelUserCard[position] = true;
                     ++outerView.selUserCardCount;
                     outerView.confirmButton.setEnabled(true);
                     img.setStatus(CardStatus.SELECTED);
                  } else if(img.getStatus() == CardStatus.SELECTED) {
                     img.setStatus(CardStatus.NORMAL);
                     --outerView.selUserCardCount;
                     // The button turns off only once the count drops to zero. For example,
                     // selecting two cards and then clearing both takes the count 1, 2, 1, 0 and
                     // disables it at the last step.
                     if(outerView.selUserCardCount <= 0) {
                        outerView.confirmButton.setEnabled(false);
                     }

                     outerView.isSelUserCard[position] = false;
                  }
               }
            }

         }
      });
      return img;
   }
}
