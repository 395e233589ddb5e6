/*
 * Contract the component implements to fill the rating dialog's injected fields.
 */
package com.quavilio.app.videodownloader.screen.rating;

public interface RatingDialogFragment_GeneratedInjector {
  void injectRatingDialogFragment(RatingDialogFragment ratingDialogFragment);
}
