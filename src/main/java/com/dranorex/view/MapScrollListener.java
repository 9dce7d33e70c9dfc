/*
 * Clears the highlight on every stage button of the owning map view each time the map's scroll
 * position changes.
 */
package com.dranorex.view;

import com.dranorex.control.OnScrollChangedListener;
import com.dranorex.control.TDBitmapButton;

final class MapScrollListener
        implements OnScrollChangedListener
{
    MapScrollListener(StageMapView mapView)
    {
        owner=mapView;
    }

    @Override
    public final void onScrollChanged() {
        for (TDBitmapButton btn : owner.stageButtons)
            btn.setHighlighted(false);
    }

    final StageMapView owner;
}
