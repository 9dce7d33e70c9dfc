/*
 * Keeps the stage dialog's page indicators and previous and next buttons in step with the selected
 * page.
 */
package com.dranorex.view;

import android.view.View;

import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.noProguard.TDViewPager;

final class PageSelectListener implements TDViewPager.OnPageSelectItemListener {
    
    final StageDialog pager;
    private final TDBitmapButton prevButton;
    private final TDBitmapButton nextButton;
    
    PageSelectListener(final StageDialog sd, final TDBitmapButton prevPage, final TDBitmapButton nextPage) {
        pager = sd;
        prevButton = prevPage;
        nextButton = nextPage;
    }

    public final void onSelectItem(final int position) {
        // Exactly one indicator, the one at position, gets the selected drawable; every other gets
        // the unselected one.
        for (int i = 0; i < pager.pageIndicators.length; ++i) {
            pager.pageIndicators[i].setBackgroundResource(i == position ? 
                    R.drawable.page_sel_sign : R.drawable.page_unsel_sign);
        }
        
        //第一页隐藏前一页按钮.
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
        }
        else {
            prevButton.setVisibility(View.VISIBLE);
        }
        
        //最后一页隐藏后一页按钮.
        if (position == pager.pager.getPositionCount() - 1) {
            // With 5 pages, position 4 is the last, so the next button is removed from layout;
            // with a single page both buttons are hidden.
            nextButton.setVisibility(View.GONE);
        }
        else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

}
