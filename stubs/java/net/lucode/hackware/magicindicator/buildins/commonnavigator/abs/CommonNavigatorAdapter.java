// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator), which no registry here serves.
// CommonNavigatorAdapter: supplies a CommonNavigator's titles (one per page) and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
