package com.galnolix.cocoontemplate.animations;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*
 * MarginAnimation class is a custom animation that allows any margin to be animated
 * e.g top,left,right & bottom margins. if you use it make sure you read the method comments
 * not all parameters are used in all the scenarios as some of them will compete with each
 * other
 * you can use MarginAnimationBuilder for easier set up.
 */
public class MarginAnimation extends Animation {

  /**
   * Selector values for which margin to animate; any value other than these four falls through to
   * the bottom margin in applyTransformation.
   */
  public static final int TOP_MARGIN = 1;
  public static final int LEFT_MARGIN = 2;
  public static final int BOTTOM_MARGIN = 3;
  public static final int RIGHT_MARGIN = 4;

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
  /**
   * Distance added to (or, when reversed, subtracted from) initialMargin by the end of the
   * animation, not an absolute target margin.
   */
  private int marginToAnimate;
  //which margin user wants to be animated
  private int marginSelection;


  /**
   * MarginAnimation constructor is used to create an animation with the set parameters
   *
   * @param view              is the view object to be animated
   * @param marginSelection,  used to select which margin is to be animated of the view.can either be TOP,LEFT,RIGHT,BOTTOM <code> MarginAnimation.TOP_MARGIN
   *                          </code>
   * @param marginToAnimate,  the margin to animate to e.g 30% of viewHeight
   * @param initialMargin,    is the initial margin of the view
   * @param duration,         is the animation duration
   * @param startOffset,      startOffset of animation
   * @param params,           these are the layout parameters of the view to be animated
   * @param reverseAnimation, this is a boolean variable to tell if the animation should be reversed or not.if
   *                          set to true the animation will run in reverse
   */

  public MarginAnimation(View view, int marginSelection, int marginToAnimate, int initialMargin, long duration, long startOffset, ViewGroup.MarginLayoutParams params, boolean reverseAnimation) {
    this.view = view;
    this.reverseAnimation = reverseAnimation;
    this.initialMargin = initialMargin;
    this.marginToAnimate = marginToAnimate;
    this.layoutParams = params;
    setDuration(duration);
    setStartOffset(startOffset);
    // Must run after the fields are set; it only fills marginSelection, so an unknown selector
    // leaves it 0.
    getValueForUserChoice(marginSelection);
  }

  /**
   * this method will get the margin thats needs to be animated from the user's choice
   *
   * @param marginToAnimate one of the margin constants; other values are ignored
   */
  private void getValueForUserChoice(int marginToAnimate) {
    // No default case: an unrecognised value leaves marginSelection at 0, which
    // applyTransformation treats as the bottom margin.
    switch (marginToAnimate) {
      case TOP_MARGIN:
        this.marginSelection = TOP_MARGIN;
        break;
      case LEFT_MARGIN:
        this.marginSelection = LEFT_MARGIN;
        break;
      case RIGHT_MARGIN:
        this.marginSelection = RIGHT_MARGIN;
        break;
      case BOTTOM_MARGIN:
        this.marginSelection = BOTTOM_MARGIN;
        break;
    }
  }

  /**
   * Margin is initialMargin plus or minus marginToAnimate scaled by interpolatedTime, cast to int.
   * For example, initial 100, distance 40, time 0.5 gives 120 forward and 80 reversed.
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation) {
    // Reverse does not swap the start and end; it moves the margin by the same distance in the
    // opposite direction from initialMargin.
    if (reverseAnimation) {
      if (marginSelection == TOP_MARGIN) {
        layoutParams.topMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
      } else if (marginSelection == LEFT_MARGIN) {
        layoutParams.leftMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
      } else if (marginSelection == RIGHT_MARGIN) {
        layoutParams.rightMargin = (int) (initialMargin - (marginToAnimate * interpolatedTime));
      } else {
        layoutParams.bottomMargin =
          (int) (initialMargin - (marginToAnimate * interpolatedTime));
      }
    } else {
      if (marginSelection == TOP_MARGIN) {
        layoutParams.topMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
      } else if (marginSelection == LEFT_MARGIN) {
        layoutParams.leftMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
      } else if (marginSelection == RIGHT_MARGIN) {
        layoutParams.rightMargin = (int) (initialMargin + (marginToAnimate * interpolatedTime));
      } else {
        layoutParams.bottomMargin =
          (int) (initialMargin + (marginToAnimate * interpolatedTime));
      }
    }
    // The mutated params are set again on every frame so that the view lays out with the new
    // margin.
    view.setLayoutParams(layoutParams);
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);

  }

  /**
   * Returning true tells the framework the animation changes layout bounds, not just a drawing
   * transform.
   */
  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
