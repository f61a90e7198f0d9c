// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator), which no registry here serves.
// IPagerNavigator: what a MagicIndicator shows; it gets the pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
