/*
 * Gives typed access to the views of the activity_ongoing_background_layout resource through
 * public final fields, so callers need no ID lookups or casts of their own. Both inflate overloads
 * end in bind, which also accepts a view tree inflated elsewhere. bind looks up every required
 * child by resource ID in a fixed order and builds the object only when all are present. Otherwise
 * it throws a NullPointerException that names the first missing ID. The root must be a
 * RelativeLayout, and the fields never change once the object is constructed.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ViewBinding, so code that handles any binding can reach the root through getRoot
 * without knowing this class's fields.
 */
public final class ActivityOngoingBackgroundLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed RelativeLayout because bind casts the supplied
   * root to that class before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.caption; like every public field here it is non-null whenever an instance
   * exists, because bind constructs only after all lookups succeed.
   */
  @NonNull
  public final TextView caption;

  /**
   * Must be a material FloatingActionButton in the layout; a view of another class under
   * delete_button makes the assignment in bind fail with ClassCastException instead of the
   * missing-ID exception.
   */
  @NonNull
  public final FloatingActionButton deleteButton;

  /**
   * deleteModeCaption and deleteModeCaptionText are separate views with separate IDs; bind checks
   * them one after the other, so either can be the one reported missing.
   */
  @NonNull
  public final RelativeLayout deleteModeCaption;

  @NonNull
  public final TextView deleteModeCaptionText;

  @NonNull
  public final RadioButton radioButtonAll;

  /**
   * First of nine matching triples, sfondo1 through sfondo8 plus sfondoNull, each made of a
   * RelativeLayout, an ImageView and a FrameLayout found under IDs sharing the same stem. Adding
   * or removing a triple means changing the field, the constructor parameter, the assignment, the
   * bind step and the final constructor call together, at the same position in each.
   */
  @NonNull
  public final RelativeLayout sfondo1;

  @NonNull
  public final ImageView sfondo1CenterImage;

  @NonNull
  public final FrameLayout sfondo1FrameLayout;

  @NonNull
  public final RelativeLayout sfondo2;

  @NonNull
  public final ImageView sfondo2CenterImage;

  @NonNull
  public final FrameLayout sfondo2FrameLayout;

  @NonNull
  public final RelativeLayout sfondo3;

  @NonNull
  public final ImageView sfondo3CenterImage;

  @NonNull
  public final FrameLayout sfondo3FrameLayout;

  @NonNull
  public final RelativeLayout sfondo4;

  @NonNull
  public final ImageView sfondo4CenterImage;

  @NonNull
  public final FrameLayout sfondo4FrameLayout;

  @NonNull
  public final RelativeLayout sfondo5;

  @NonNull
  public final ImageView sfondo5CenterImage;

  @NonNull
  public final FrameLayout sfondo5FrameLayout;

  @NonNull
  public final RelativeLayout sfondo6;

  @NonNull
  public final ImageView sfondo6CenterImage;

  @NonNull
  public final FrameLayout sfondo6FrameLayout;

  @NonNull
  public final RelativeLayout sfondo7;

  @NonNull
  public final ImageView sfondo7CenterImage;

  @NonNull
  public final FrameLayout sfondo7FrameLayout;

  @NonNull
  public final RelativeLayout sfondo8;

  @NonNull
  public final ImageView sfondo8CenterImage;

  @NonNull
  public final FrameLayout sfondo8FrameLayout;

  /**
   * Despite the name, this is a real view found under R.id.sfondo_null and, like the other
   * triples, it is never null once the binding exists.
   */
  @NonNull
  public final RelativeLayout sfondoNull;

  @NonNull
  public final ImageView sfondoNullCenterImage;

  @NonNull
  public final FrameLayout sfondoNullFrameLayout;

  /**
   * Two distinct TableLayouts, looked up under R.id.table_layout and R.id.table_layout_cutom; the
   * layout must declare both.
   */
  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TableLayout tableLayoutCutom;

  /**
   * Private, so bind is the only route to an instance. Its 35 parameters are positional and must
   * line up with the call at the end of bind; several share a type, so a swap there would still
   * compile.
   */
  private ActivityOngoingBackgroundLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView caption, @NonNull FloatingActionButton deleteButton,
      @NonNull RelativeLayout deleteModeCaption, @NonNull TextView deleteModeCaptionText,
      @NonNull RadioButton radioButtonAll, @NonNull RelativeLayout sfondo1,
      @NonNull ImageView sfondo1CenterImage, @NonNull FrameLayout sfondo1FrameLayout,
      @NonNull RelativeLayout sfondo2, @NonNull ImageView sfondo2CenterImage,
      @NonNull FrameLayout sfondo2FrameLayout, @NonNull RelativeLayout sfondo3,
      @NonNull ImageView sfondo3CenterImage, @NonNull FrameLayout sfondo3FrameLayout,
      @NonNull RelativeLayout sfondo4, @NonNull ImageView sfondo4CenterImage,
      @NonNull FrameLayout sfondo4FrameLayout, @NonNull RelativeLayout sfondo5,
      @NonNull ImageView sfondo5CenterImage, @NonNull FrameLayout sfondo5FrameLayout,
      @NonNull RelativeLayout sfondo6, @NonNull ImageView sfondo6CenterImage,
      @NonNull FrameLayout sfondo6FrameLayout, @NonNull RelativeLayout sfondo7,
      @NonNull ImageView sfondo7CenterImage, @NonNull FrameLayout sfondo7FrameLayout,
      @NonNull RelativeLayout sfondo8, @NonNull ImageView sfondo8CenterImage,
      @NonNull FrameLayout sfondo8FrameLayout, @NonNull RelativeLayout sfondoNull,
      @NonNull ImageView sfondoNullCenterImage, @NonNull FrameLayout sfondoNullFrameLayout,
      @NonNull TableLayout tableLayout, @NonNull TableLayout tableLayoutCutom) {
    // Straight assignments with no checks, because validation has already happened in bind; the
    // fields refer to the views inside the tree itself.
    this.rootView = rootView;
    this.caption = caption;
    this.deleteButton = deleteButton;
    this.deleteModeCaption = deleteModeCaption;
    this.deleteModeCaptionText = deleteModeCaptionText;
    this.radioButtonAll = radioButtonAll;
    this.sfondo1 = sfondo1;
    this.sfondo1CenterImage = sfondo1CenterImage;
    this.sfondo1FrameLayout = sfondo1FrameLayout;
    this.sfondo2 = sfondo2;
    this.sfondo2CenterImage = sfondo2CenterImage;
    this.sfondo2FrameLayout = sfondo2FrameLayout;
    this.sfondo3 = sfondo3;
    this.sfondo3CenterImage = sfondo3CenterImage;
    this.sfondo3FrameLayout = sfondo3FrameLayout;
    this.sfondo4 = sfondo4;
    this.sfondo4CenterImage = sfondo4CenterImage;
    this.sfondo4FrameLayout = sfondo4FrameLayout;
    this.sfondo5 = sfondo5;
    this.sfondo5CenterImage = sfondo5CenterImage;
    this.sfondo5FrameLayout = sfondo5FrameLayout;
    this.sfondo6 = sfondo6;
    this.sfondo6CenterImage = sfondo6CenterImage;
    this.sfondo6FrameLayout = sfondo6FrameLayout;
    this.sfondo7 = sfondo7;
    this.sfondo7CenterImage = sfondo7CenterImage;
    this.sfondo7FrameLayout = sfondo7FrameLayout;
    this.sfondo8 = sfondo8;
    this.sfondo8CenterImage = sfondo8CenterImage;
    this.sfondo8FrameLayout = sfondo8FrameLayout;
    this.sfondoNull = sfondoNull;
    this.sfondoNullCenterImage = sfondoNullCenterImage;
    this.sfondoNullFrameLayout = sfondoNullFrameLayout;
    this.tableLayout = tableLayout;
    this.tableLayoutCutom = tableLayoutCutom;
  }

  /**
   * Returns the exact view passed to bind, so after inflate it is the freshly inflated layout
   * root, ready for setContentView or addView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so LayoutInflater cannot resolve the root element's layout_ attributes
   * against any parent, and the root is left unattached.
   */
  @NonNull
  public static ActivityOngoingBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOngoingBackgroundLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching: with true, LayoutInflater would
    // return the parent instead of the layout root, which bind could not use. The parent still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_ongoing_background_layout, parent, false);
    // Attaching is done by hand instead; attachToParent true requires a non-null parent, since
    // parent is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is this layout's root, not only one from inflate; every
   * lookup searches beneath rootView.
   */
  @NonNull
  public static ActivityOngoingBackgroundLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names exactly the view that was not
    // found, which the error message below reports.
    int id;
    // Labeled block used as a single failure exit: each failed lookup breaks out to the throw,
    // while full success returns from inside the block, so code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; if both delete_button and sfondo3
      // were absent, only delete_button would be reported.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.delete_button;
      FloatingActionButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_mode_caption;
      RelativeLayout deleteModeCaption = ViewBindings.findChildViewById(rootView, id);
      if (deleteModeCaption == null) {
        break missingId;
      }

      id = R.id.delete_mode_caption_text;
      TextView deleteModeCaptionText = ViewBindings.findChildViewById(rootView, id);
      if (deleteModeCaptionText == null) {
        break missingId;
      }

      id = R.id.radio_button_all;
      RadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAll == null) {
        break missingId;
      }

      // From here each of the nine triples is checked in turn: container, then center image, then
      // frame layout.
      id = R.id.sfondo1;
      RelativeLayout sfondo1 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo1 == null) {
        break missingId;
      }

      id = R.id.sfondo1_center_image;
      ImageView sfondo1CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo1CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo1_frame_layout;
      FrameLayout sfondo1FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo1FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo2;
      RelativeLayout sfondo2 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo2 == null) {
        break missingId;
      }

      id = R.id.sfondo2_center_image;
      ImageView sfondo2CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo2CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo2_frame_layout;
      FrameLayout sfondo2FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo2FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo3;
      RelativeLayout sfondo3 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo3 == null) {
        break missingId;
      }

      id = R.id.sfondo3_center_image;
      ImageView sfondo3CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo3CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo3_frame_layout;
      FrameLayout sfondo3FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo3FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo4;
      RelativeLayout sfondo4 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo4 == null) {
        break missingId;
      }

      id = R.id.sfondo4_center_image;
      ImageView sfondo4CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo4CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo4_frame_layout;
      FrameLayout sfondo4FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo4FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo5;
      RelativeLayout sfondo5 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo5 == null) {
        break missingId;
      }

      id = R.id.sfondo5_center_image;
      ImageView sfondo5CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo5CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo5_frame_layout;
      FrameLayout sfondo5FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo5FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo6;
      RelativeLayout sfondo6 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo6 == null) {
        break missingId;
      }

      id = R.id.sfondo6_center_image;
      ImageView sfondo6CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo6CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo6_frame_layout;
      FrameLayout sfondo6FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo6FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo7;
      RelativeLayout sfondo7 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo7 == null) {
        break missingId;
      }

      id = R.id.sfondo7_center_image;
      ImageView sfondo7CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo7CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo7_frame_layout;
      FrameLayout sfondo7FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo7FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo8;
      RelativeLayout sfondo8 = ViewBindings.findChildViewById(rootView, id);
      if (sfondo8 == null) {
        break missingId;
      }

      id = R.id.sfondo8_center_image;
      ImageView sfondo8CenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondo8CenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo8_frame_layout;
      FrameLayout sfondo8FrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondo8FrameLayout == null) {
        break missingId;
      }

      id = R.id.sfondo_null;
      RelativeLayout sfondoNull = ViewBindings.findChildViewById(rootView, id);
      if (sfondoNull == null) {
        break missingId;
      }

      id = R.id.sfondo_null_center_image;
      ImageView sfondoNullCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (sfondoNullCenterImage == null) {
        break missingId;
      }

      id = R.id.sfondo_null_frame_layout;
      FrameLayout sfondoNullFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (sfondoNullFrameLayout == null) {
        break missingId;
      }

      id = R.id.table_layout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 34 child views were found.
      id = R.id.table_layout_cutom;
      TableLayout tableLayoutCutom = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutCutom == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup passes, so a root of another class
      // still fails, but as ClassCastException rather than with the missing-ID message.
      return new ActivityOngoingBackgroundLayoutBinding((RelativeLayout) rootView, caption,
          deleteButton, deleteModeCaption, deleteModeCaptionText, radioButtonAll, sfondo1,
          sfondo1CenterImage, sfondo1FrameLayout, sfondo2, sfondo2CenterImage,
          sfondo2FrameLayout, sfondo3, sfondo3CenterImage, sfondo3FrameLayout, sfondo4,
          sfondo4CenterImage, sfondo4FrameLayout, sfondo5, sfondo5CenterImage,
          sfondo5FrameLayout, sfondo6, sfondo6CenterImage, sfondo6FrameLayout, sfondo7,
          sfondo7CenterImage, sfondo7FrameLayout, sfondo8, sfondo8CenterImage,
          sfondo8FrameLayout, sfondoNull, sfondoNullCenterImage, sfondoNullFrameLayout,
          tableLayout, tableLayoutCutom);
    }
    // getResourceName gives the full package:type/entry form, for example one ending in id/sfondo3
    // rather than a bare number, which makes the message readable in logs.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
