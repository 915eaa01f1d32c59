package com.galnolix.cocoontemplate.animations;

import android.view.View;
import android.view.ViewGroup;

/**
 * Collects arguments for MarginAnimation; unset fields keep Java defaults (null views, 0 margins,
 * 0 duration, forward direction).
 */
public class MarginAnimationBuilder {
  //the view to be animated
  private View view;
  //the view adjacent to the view to be animated
  private View adjacentView;
  //the layout params of the view to be animated
  private ViewGroup.MarginLayoutParams layoutParams;
  //whether the animation runs in reverse
  private boolean reverseAnimation;
  //initial margin of the view
  private int initialMargin;
  private int marginToAnimate;
  //which margin user wants to be animated
  private int marginSelection;
  private long duration;
  private long startOffset;

  public MarginAnimationBuilder setInitialMargin(int initialMargin) {
    this.initialMargin = initialMargin;
    return this;
  }

  public MarginAnimationBuilder setView(View view) {
    this.view = view;
    return this;
  }

  /**
   * Stored only; build never passes adjacentView on.
   */
  public MarginAnimationBuilder setAdjacentView(View adjacentView) {
    this.adjacentView = adjacentView;
    return this;
  }

  public MarginAnimationBuilder setReverseAnimation(boolean reverseAnimation) {
    this.reverseAnimation = reverseAnimation;
    return this;
  }

  public MarginAnimationBuilder setMarginToAnimate(int marginToAnimate) {
    this.marginToAnimate = marginToAnimate;
    return this;
  }

  public MarginAnimationBuilder setMarginSelection(int marginSelection) {
    this.marginSelection = marginSelection;
    return this;
  }

  public MarginAnimationBuilder setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  public MarginAnimationBuilder setStartOffset(long startOffset) {
    this.startOffset = startOffset;
    return this;
  }

  public MarginAnimationBuilder setParams(ViewGroup.MarginLayoutParams layoutParams) {
    this.layoutParams = layoutParams;
    return this;
  }

  /**
   * No validation: a null view or params fails only when the animation applies its first frame.
   */
  public MarginAnimation build() {
    return new MarginAnimation(view, marginSelection, marginToAnimate, initialMargin, duration, startOffset, layoutParams, reverseAnimation);
  }

}
