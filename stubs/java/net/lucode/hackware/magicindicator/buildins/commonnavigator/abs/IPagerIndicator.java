// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator), which no registry here serves.
// IPagerIndicator: the mark under the selected title of a CommonNavigator (a View), moved with
// the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);
}
