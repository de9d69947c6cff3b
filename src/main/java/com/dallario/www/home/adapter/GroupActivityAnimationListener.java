/*
 * Reacts to the end of a view Animation by starting a two-second ObjectAnimator that slides the
 * group-activity holder's move image along translationX; start and repeat events do nothing.
 */
package com.dallario.www.home.adapter;

import android.animation.ObjectAnimator;
import android.view.animation.Animation;

class GroupActivityAnimationListener implements Animation.AnimationListener {

                       final GroupActivityViewHolderOwner outer;

                      GroupActivityAnimationListener(final GroupActivityViewHolderOwner groupActivityViewHolderOwner) {
                          this.outer = groupActivityViewHolderOwner;
                       }

                          @Override
                          public void onAnimationStart(Animation animation) {

                          }

                          @Override
                          public void onAnimationEnd(Animation animation) {
                              // With a single target value, ObjectAnimator animates from the
                              // image's current translationX to 580 pixels, so a second end event
                              // re-targets 580 rather than adding another 580.
                              ObjectAnimator animator =
                                      ObjectAnimator.ofFloat(outer.viewHolder.group_activity_move_img, "translationX", 580);
                              animator.setDuration(2000);
                              animator.start();
                          }

                          @Override
                          public void onAnimationRepeat(Animation animation) {

                          }
                      };
