/*
 * Feeds GeneralDialog's horizontal card list with one SoldierCardView per entry in the dialog's
 * cards list, each built from that entry's general data.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranorex.db.UserCardData;
import com.dranorex.util.MapLoader;
import com.dranorex.view.card.SoldierCardView;

final class GeneralAdapter extends BaseAdapter
{
	final GeneralDialog packDialog;
  GeneralAdapter(GeneralDialog dialog)
  {
	  packDialog=dialog;
  }

  public final int getCount()
  {
    // The list is read on every call, so the count follows the current size of the dialog's list.
    return packDialog.cards.size();
  }

  public final Object getItem(int i)
  {
    return null;
  }

  public final long getItemId(int i)
  {
    return 0L;
  }

  public final View getView(int index, View convertView, ViewGroup parent)
  {
    // A new card view is built on each call and convertView is never reused; it is sized
    // WRAP_CONTENT both ways.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
    SoldierCardView cardView = new SoldierCardView(packDialog.activity, ((UserCardData)packDialog.cards.get(index)).getGeneralData());
    cardView.setPadding(MapLoader.toScreenSizeInt(20.0F), 0, MapLoader.toScreenSizeInt(20.0F), 0);
    cardView.setLayoutParams(layoutParams);
    // Each card gets its own listener instance, which holds this adapter.
    cardView.setOnClickListener(new GeneralAdapterNoOpClickListener(this));
    return cardView;
  }
}
