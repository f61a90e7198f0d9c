package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvolia.youcaoping.ui.view.MainActivity;

import java.util.Map;

/**
 * Route group "main": the table ARouter's annotation processor writes for MainActivity's @Route
 * (RouterPathManager.MAIN_ACTIVITY), which OpenPageUtils.openMainPage navigates to; written in the
 * processor's form because the processor does not run in this build. */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
