/*
 * Feeds ActorDetailView's infoLines, which must hold strings, into a list as left-aligned outlined
 * text at size 24, one row per line. getView builds a new view on every call instead of reusing
 * the recycled one. getItem and getItemId return null and 0, so item lookups through the list
 * carry no data.
 */
package com.dranorex.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dranorex.control.OutlineTextView2;

final class TitleListAdapter extends BaseAdapter {
    final ActorDetailView owner;

    TitleListAdapter(ActorDetailView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return this.owner.infoLines.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return null;
    }

    @Override
    public final long getItemId(int arg0) {
        return 0;
    }

    @Override
	public final View getView(int index, View view, android.view.ViewGroup group) {
        String line = (String) this.owner.infoLines.get(index);

        OutlineTextView2 title = new OutlineTextView2(this.owner.activity);
        AbsListView.LayoutParams titleParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        title.setLayoutParams(titleParams);
        title.setTextSize(24);
        title.setGravity(Gravity.LEFT);
        title.setText(line);
        return title;
    }
}
