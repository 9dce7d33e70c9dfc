/*
 * Supplies the guide pager with four pages, each a fresh image view showing ui/imgTeach0.png to
 * ui/imgTeach3.png chosen by position.
 */
package com.dranorex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranorex.control.TDImageView;
import com.dranorex.util.BattleImages;

final class GuidePagerAdapter extends BaseAdapter {
	final WelcomeGuideView guide;

	GuidePagerAdapter(WelcomeGuideView paramWelcomeGuideView) {
		this.guide = paramWelcomeGuideView;
	}

	public final int getCount() {
		return 4;
	}

	/**
	 * No per-item data is kept; a page's content comes from its position alone.
	 */
	public final Object getItem(int paramInt) {
		return null;
	}

	public final long getItemId(int paramInt) {
		return 0L;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		TDImageView localTDImageView = new TDImageView(this.guide.activity);
		// The bitmap is stored in the guide's shared field, replacing whatever that field held.
		this.guide.bitmap = BattleImages
				.getEffectImage("ui/imgTeach" + paramInt + ".png");
		localTDImageView.setImageBitmap(this.guide.bitmap);
		return localTDImageView;
	}
}
