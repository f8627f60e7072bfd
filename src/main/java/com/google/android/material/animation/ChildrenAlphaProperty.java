/*
 * Lets animators drive one alpha value over every direct child of a ViewGroup. set stores the
 * value in a view tag and applies it to each child; get reads that tag back. get therefore reports
 * the last value set, not the children's actual alpha.
 */
package com.google.android.material.animation;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

/**
 * A property to set alpha to all the children of a view group.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Object alphaTag = object.getTag(R.id.mtrl_internal_children_alpha_tag);

    if (alphaTag != null) {
      return (Float) alphaTag;
    }

    // With no tag stored yet, full opacity is reported.
    return 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    object.setTag(R.id.mtrl_internal_children_alpha_tag, value);
    // Only children present at this moment are updated; views added later keep their own alpha.
    int childCount = object.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = object.getChildAt(i);
      child.setAlpha(value);
    }
  }
}
