/*
 * Stand-in for the outside layout library's PercentLayout, which no registry serves. Each
 * component is added with "left=.. right=.. top=.. bottom=..", in percent of the container's
 * width and height, and is placed in that rectangle.
 */
package com.helplets.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PercentLayout implements LayoutManager {
  Hashtable places = new Hashtable();

  public void addLayoutComponent(String name, Component comp) {
    Hashtable place = new Hashtable();
    StringTokenizer st = new StringTokenizer(name, " =");
    while (st.hasMoreTokens())
      place.put(st.nextToken(), Integer.valueOf(st.nextToken()));
    places.put(comp, place);
  }

  public void removeLayoutComponent(Component comp) {
    places.remove(comp);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return parent.size();
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(0, 0);
  }

  public void layoutContainer(Container parent) {
    Dimension d = parent.size();
    for (int i = 0; i < parent.countComponents(); i++) {
      Component comp = parent.getComponent(i);
      Hashtable place = (Hashtable) places.get(comp);
      if (place == null) continue;
      int left = ((Integer) place.get("left")).intValue() * d.width / 100;
      int right = ((Integer) place.get("right")).intValue() * d.width / 100;
      int top = ((Integer) place.get("top")).intValue() * d.height / 100;
      int bottom = ((Integer) place.get("bottom")).intValue() * d.height / 100;
      comp.reshape(left, top, right - left, bottom - top);
    }
  }
}
