/*
 * Binds the instruction_1 layout to typed fields. Callers obtain an instance through one of the
 * two inflate overloads or through bind. Every path ends in bind, which fetches ten children by ID
 * and builds the instance only when all of them exist. The fields are final and public, so once
 * bind returns, the views can be used directly without further lookups or null checks. getRoot
 * returns the outer FrameLayout that holds them.
 */
package com.evlanix.tntmore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlanix.tntmore.R;

public final class Instruction1Binding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its type depends on the cast in bind, which rejects any root
   * that is not a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final FrameLayout block1;

  @NonNull
  public final FrameLayout block2;

  @NonNull
  public final FrameLayout block3;

  @NonNull
  public final AppCompatButton buttonBack;

  @NonNull
  public final AppCompatButton buttonNext;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Private, so the only way to build an instance is through bind, which guarantees each argument
   * was found.
   */
  private Instruction1Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout adViewContainer,
      @NonNull FrameLayout block1, @NonNull FrameLayout block2, @NonNull FrameLayout block3,
      @NonNull AppCompatButton buttonBack, @NonNull AppCompatButton buttonNext,
      @NonNull AppCompatImageView image, @NonNull FrameLayout loadingLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.block1 = block1;
    this.block2 = block2;
    this.block3 = block3;
    this.buttonBack = buttonBack;
    this.buttonNext = buttonNext;
    this.image = image;
    this.loadingLayout = loadingLayout;
    this.mainLayout = mainLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view given to bind, so it is the same object the caller inflated or passed in.
    return rootView;
  }

  @NonNull
  public static Instruction1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Instruction1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted, so that inflate returns the
    // layout's own root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.instruction_1, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Instruction1Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block skips the constructor and lands on the error path with id left at
    // the view that was not found. For example, if all lookups succeed up to button_next and that
    // one fails, id is R.id.button_next and the message names it.
    missingId: {
      // Each ID is stored in id before its lookup, so a failure leaves id pointing at the right
      // view.
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.block1;
      FrameLayout block1 = ViewBindings.findChildViewById(rootView, id);
      if (block1 == null) {
        break missingId;
      }

      id = R.id.block2;
      FrameLayout block2 = ViewBindings.findChildViewById(rootView, id);
      if (block2 == null) {
        break missingId;
      }

      id = R.id.block3;
      FrameLayout block3 = ViewBindings.findChildViewById(rootView, id);
      if (block3 == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_next;
      AppCompatButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new Instruction1Binding((FrameLayout) rootView, adViewContainer, block1, block2, block3,
          buttonBack, buttonNext, image, loadingLayout, mainLayout, text);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the exception text shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
