/*
 * Wraps the views of the on_going_call layout in typed final fields, so callers can reach each
 * widget without looking it up again. The inflate overloads build the layout, attach it to a
 * parent if asked, and pass its root to bind. bind resolves every required child by ID in a fixed
 * order. It then either calls the private constructor with all the views or throws, naming the
 * first ID it could not find. The root itself must be a ConstraintLayout, and it is stored twice:
 * as rootView and as ongoingCallLayoutA. The caption area is wrapped in its own nested
 * OnGoingCallerInfoBinding rather than stored as a plain view.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.DraggableFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class OnGoingCallBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes it the same object as ongoingCallLayoutA, because both come
   * from casting the view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerAndReject;

  @NonNull
  public final DraggableFloatingActionButton answerBtn;

  /**
   * The six arrow fields, answerButtonArrow0 through answerButtonArrow5, each come from a separate
   * ID lookup, and every one of them must be present or bind fails.
   */
  @NonNull
  public final AppCompatImageView answerButtonArrow0;

  @NonNull
  public final AppCompatImageView answerButtonArrow1;

  @NonNull
  public final AppCompatImageView answerButtonArrow2;

  @NonNull
  public final AppCompatImageView answerButtonArrow3;

  @NonNull
  public final AppCompatImageView answerButtonArrow4;

  @NonNull
  public final AppCompatImageView answerButtonArrow5;

  @NonNull
  public final RelativeLayout answerRejectMainLayout;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final RelativeLayout buttonAddCall;

  @NonNull
  public final RelativeLayout buttonHold;

  @NonNull
  public final ImageView buttonHoldImage;

  @NonNull
  public final TextView buttonHoldTitle;

  @NonNull
  public final RelativeLayout buttonKeypad;

  @NonNull
  public final LinearLayout buttonMainLayout;

  @NonNull
  public final RelativeLayout buttonMainLayoutFirstLine;

  @NonNull
  public final RelativeLayout buttonMainLayoutSecondLine;

  @NonNull
  public final RelativeLayout buttonMerge;

  @NonNull
  public final RelativeLayout buttonMute;

  @NonNull
  public final RelativeLayout buttonShowConferenceFragment;

  @NonNull
  public final RelativeLayout buttonSpeaker;

  @NonNull
  public final ImageView buttonSpeakerImage;

  @NonNull
  public final TextView buttonSpeakerLabel;

  @NonNull
  public final RelativeLayout buttonSwap;

  @NonNull
  public final TextView buttonSwapTitle;

  @NonNull
  public final FloatingActionButton call;

  /**
   * Holds a nested binding object, not a View, so the views inside the caption area are reached
   * through this object's own fields.
   */
  @NonNull
  public final OnGoingCallerInfoBinding captionLayout;

  @NonNull
  public final RelativeLayout closeBtn;

  @NonNull
  public final TextView closingParenthesis;

  @NonNull
  public final LinearLayout endedCallCallOptsLayout;

  @NonNull
  public final ImageView iconAddCall;

  @NonNull
  public final ImageView iconKeypad;

  @NonNull
  public final ImageView iconMerge;

  @NonNull
  public final ImageView iconMute;

  @NonNull
  public final ImageView iconShowConference;

  @NonNull
  public final ImageView iconSwap;

  @NonNull
  public final FrameLayout incallOnHoldBanner;

  @NonNull
  public final LinearLayout layoutPhoneAccount;

  /**
   * This view is not found by ID but taken by casting the root, so it is always the same instance
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout ongoingCallLayoutA;

  @NonNull
  public final TextView openingParenthesis;

  @NonNull
  public final LinearLayout opzIncomingBtnMainLayout;

  @NonNull
  public final LinearLayout rejectAndBlockCaller;

  @NonNull
  public final DraggableFloatingActionButton rejectBtn;

  @NonNull
  public final LinearLayout replyWithSms;

  @NonNull
  public final FloatingActionButton saveNumber;

  @NonNull
  public final FloatingActionButton sendSms;

  @NonNull
  public final FloatingActionButton showInfoContact;

  @NonNull
  public final AppCompatImageView simIcon;

  @NonNull
  public final LinearLayout statusMainLayout;

  @NonNull
  public final TextView textPhoneAccount;

  @NonNull
  public final TextView textStatus;

  /**
   * Takes views that bind has already resolved and does no null checks of its own, so the non-null
   * guarantee on every field depends on bind. Arguments are positional: adding or reordering a
   * field means changing this list and the call in bind together, or two same-typed views could be
   * silently swapped.
   */
  private OnGoingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerAndReject, @NonNull DraggableFloatingActionButton answerBtn,
      @NonNull AppCompatImageView answerButtonArrow0,
      @NonNull AppCompatImageView answerButtonArrow1,
      @NonNull AppCompatImageView answerButtonArrow2,
      @NonNull AppCompatImageView answerButtonArrow3,
      @NonNull AppCompatImageView answerButtonArrow4,
      @NonNull AppCompatImageView answerButtonArrow5,
      @NonNull RelativeLayout answerRejectMainLayout, @NonNull FrameLayout banner,
      @NonNull RelativeLayout buttonAddCall, @NonNull RelativeLayout buttonHold,
      @NonNull ImageView buttonHoldImage, @NonNull TextView buttonHoldTitle,
      @NonNull RelativeLayout buttonKeypad, @NonNull LinearLayout buttonMainLayout,
      @NonNull RelativeLayout buttonMainLayoutFirstLine,
      @NonNull RelativeLayout buttonMainLayoutSecondLine, @NonNull RelativeLayout buttonMerge,
      @NonNull RelativeLayout buttonMute, @NonNull RelativeLayout buttonShowConferenceFragment,
      @NonNull RelativeLayout buttonSpeaker, @NonNull ImageView buttonSpeakerImage,
      @NonNull TextView buttonSpeakerLabel, @NonNull RelativeLayout buttonSwap,
      @NonNull TextView buttonSwapTitle, @NonNull FloatingActionButton call,
      @NonNull OnGoingCallerInfoBinding captionLayout, @NonNull RelativeLayout closeBtn,
      @NonNull TextView closingParenthesis, @NonNull LinearLayout endedCallCallOptsLayout,
      @NonNull ImageView iconAddCall, @NonNull ImageView iconKeypad, @NonNull ImageView iconMerge,
      @NonNull ImageView iconMute, @NonNull ImageView iconShowConference,
      @NonNull ImageView iconSwap, @NonNull FrameLayout incallOnHoldBanner,
      @NonNull LinearLayout layoutPhoneAccount, @NonNull ConstraintLayout ongoingCallLayoutA,
      @NonNull TextView openingParenthesis, @NonNull LinearLayout opzIncomingBtnMainLayout,
      @NonNull LinearLayout rejectAndBlockCaller, @NonNull DraggableFloatingActionButton rejectBtn,
      @NonNull LinearLayout replyWithSms, @NonNull FloatingActionButton saveNumber,
      @NonNull FloatingActionButton sendSms, @NonNull FloatingActionButton showInfoContact,
      @NonNull AppCompatImageView simIcon, @NonNull LinearLayout statusMainLayout,
      @NonNull TextView textPhoneAccount, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.answerAndReject = answerAndReject;
    this.answerBtn = answerBtn;
    this.answerButtonArrow0 = answerButtonArrow0;
    this.answerButtonArrow1 = answerButtonArrow1;
    this.answerButtonArrow2 = answerButtonArrow2;
    this.answerButtonArrow3 = answerButtonArrow3;
    this.answerButtonArrow4 = answerButtonArrow4;
    this.answerButtonArrow5 = answerButtonArrow5;
    this.answerRejectMainLayout = answerRejectMainLayout;
    this.banner = banner;
    this.buttonAddCall = buttonAddCall;
    this.buttonHold = buttonHold;
    this.buttonHoldImage = buttonHoldImage;
    this.buttonHoldTitle = buttonHoldTitle;
    this.buttonKeypad = buttonKeypad;
    this.buttonMainLayout = buttonMainLayout;
    this.buttonMainLayoutFirstLine = buttonMainLayoutFirstLine;
    this.buttonMainLayoutSecondLine = buttonMainLayoutSecondLine;
    this.buttonMerge = buttonMerge;
    this.buttonMute = buttonMute;
    this.buttonShowConferenceFragment = buttonShowConferenceFragment;
    this.buttonSpeaker = buttonSpeaker;
    this.buttonSpeakerImage = buttonSpeakerImage;
    this.buttonSpeakerLabel = buttonSpeakerLabel;
    this.buttonSwap = buttonSwap;
    this.buttonSwapTitle = buttonSwapTitle;
    this.call = call;
    this.captionLayout = captionLayout;
    this.closeBtn = closeBtn;
    this.closingParenthesis = closingParenthesis;
    this.endedCallCallOptsLayout = endedCallCallOptsLayout;
    this.iconAddCall = iconAddCall;
    this.iconKeypad = iconKeypad;
    this.iconMerge = iconMerge;
    this.iconMute = iconMute;
    this.iconShowConference = iconShowConference;
    this.iconSwap = iconSwap;
    this.incallOnHoldBanner = incallOnHoldBanner;
    this.layoutPhoneAccount = layoutPhoneAccount;
    this.ongoingCallLayoutA = ongoingCallLayoutA;
    this.openingParenthesis = openingParenthesis;
    this.opzIncomingBtnMainLayout = opzIncomingBtnMainLayout;
    this.rejectAndBlockCaller = rejectAndBlockCaller;
    this.rejectBtn = rejectBtn;
    this.replyWithSms = replyWithSms;
    this.saveNumber = saveNumber;
    this.sendSms = sendSms;
    this.showInfoContact = showInfoContact;
    this.simIcon = simIcon;
    this.statusMainLayout = statusMainLayout;
    this.textPhoneAccount = textPhoneAccount;
    this.textStatus = textStatus;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
   * type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout attributes on the root element are not
   * resolved against any container.
   */
  @NonNull
  public static OnGoingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the caller must also pass a non-null parent, because the parent
   * is dereferenced directly when the view is added.
   */
  @NonNull
  public static OnGoingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching is requested. Otherwise
    // LayoutInflater would return the parent instead of the inflated root, and bind would search
    // the wrong view. Passing the parent here still lets it supply layout params for the root.
    View root = inflater.inflate(R.layout.on_going_call, parent, false);
    // Attaching happens by hand after inflation, which keeps the inflated root as the value handed
    // to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to the parent, so if a required view is missing the
    // exception is thrown with the view already attached.
    return bind(root);
  }

  @NonNull
  public static OnGoingCallBinding bind(@NonNull View rootView) {
    // The first view that cannot be found ends the lookups and its ID is reported.
    int id;
    // This labeled block holds every lookup. A failed lookup breaks out with id still set to the
    // ID that failed, and control falls through to the throw below. A full success returns from
    // inside the block, so the code after it only runs on failure. For example, if button_hold is
    // absent, the lookups from answer_and_reject through button_add_call succeed, then id is set
    // to R.id.button_hold and the break leads to an exception that names that resource.
    missingId: {
      id = R.id.answer_and_reject;
      // findChildViewById is generic in its return type, so the declared variable type decides the
      // cast. A view of a different class under this ID fails with ClassCastException at this
      // assignment instead of taking the missing-ID path.
      LinearLayout answerAndReject = ViewBindings.findChildViewById(rootView, id);
      if (answerAndReject == null) {
        break missingId;
      }

      id = R.id.answer_btn;
      // Uses the project's DraggableFloatingActionButton type, so the view in the layout under
      // answer_btn must be that class or a subclass.
      DraggableFloatingActionButton answerBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerBtn == null) {
        break missingId;
      }

      // The six arrow views are checked in index order, 0 to 5, so the first missing index is the
      // one reported.
      id = R.id.answer_button_arrow0;
      AppCompatImageView answerButtonArrow0 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow0 == null) {
        break missingId;
      }

      id = R.id.answer_button_arrow1;
      AppCompatImageView answerButtonArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow1 == null) {
        break missingId;
      }

      id = R.id.answer_button_arrow2;
      AppCompatImageView answerButtonArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow2 == null) {
        break missingId;
      }

      id = R.id.answer_button_arrow3;
      AppCompatImageView answerButtonArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow3 == null) {
        break missingId;
      }

      id = R.id.answer_button_arrow4;
      AppCompatImageView answerButtonArrow4 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow4 == null) {
        break missingId;
      }

      id = R.id.answer_button_arrow5;
      AppCompatImageView answerButtonArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonArrow5 == null) {
        break missingId;
      }

      id = R.id.answer_reject_main_layout;
      RelativeLayout answerRejectMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerRejectMainLayout == null) {
        break missingId;
      }

      // Taken as a FrameLayout. A view with this ID of any other type fails the cast rather than
      // counting as missing.
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.button_add_call;
      RelativeLayout buttonAddCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddCall == null) {
        break missingId;
      }

      id = R.id.button_hold;
      RelativeLayout buttonHold = ViewBindings.findChildViewById(rootView, id);
      if (buttonHold == null) {
        break missingId;
      }

      // Checked separately from button_hold itself, so the container and the image inside the same
      // row each have to be present under their own IDs.
      id = R.id.button_hold_image;
      ImageView buttonHoldImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonHoldImage == null) {
        break missingId;
      }

      id = R.id.button_hold_title;
      TextView buttonHoldTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonHoldTitle == null) {
        break missingId;
      }

      id = R.id.button_keypad;
      RelativeLayout buttonKeypad = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeypad == null) {
        break missingId;
      }

      id = R.id.button_main_layout;
      LinearLayout buttonMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonMainLayout == null) {
        break missingId;
      }

      id = R.id.button_main_layout_first_line;
      RelativeLayout buttonMainLayoutFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonMainLayoutFirstLine == null) {
        break missingId;
      }

      id = R.id.button_main_layout_second_line;
      RelativeLayout buttonMainLayoutSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonMainLayoutSecondLine == null) {
        break missingId;
      }

      id = R.id.button_merge;
      RelativeLayout buttonMerge = ViewBindings.findChildViewById(rootView, id);
      if (buttonMerge == null) {
        break missingId;
      }

      id = R.id.button_mute;
      RelativeLayout buttonMute = ViewBindings.findChildViewById(rootView, id);
      if (buttonMute == null) {
        break missingId;
      }

      id = R.id.button_show_conference_fragment;
      RelativeLayout buttonShowConferenceFragment = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowConferenceFragment == null) {
        break missingId;
      }

      id = R.id.button_speaker;
      RelativeLayout buttonSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeaker == null) {
        break missingId;
      }

      id = R.id.button_speaker_image;
      ImageView buttonSpeakerImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerImage == null) {
        break missingId;
      }

      id = R.id.button_speaker_label;
      TextView buttonSpeakerLabel = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerLabel == null) {
        break missingId;
      }

      id = R.id.button_swap;
      RelativeLayout buttonSwap = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwap == null) {
        break missingId;
      }

      id = R.id.button_swap_title;
      TextView buttonSwapTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwapTitle == null) {
        break missingId;
      }

      // Looked up as a material FloatingActionButton, the same type used later for save_number,
      // send_sms and show_info_contact.
      id = R.id.call;
      FloatingActionButton call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.caption_layout;
      // Fetched as a plain View because it is only handed on to the nested binding, which needs no
      // more specific type here.
      View captionLayout = ViewBindings.findChildViewById(rootView, id);
      if (captionLayout == null) {
        break missingId;
      }
      // Creates the nested binding from the caption view. Nothing here catches what that call
      // throws, so a failure inside it leaves this method directly and does not use this method's
      // missing-ID message.
      OnGoingCallerInfoBinding binding_captionLayout = OnGoingCallerInfoBinding.bind(captionLayout);

      id = R.id.close_btn;
      RelativeLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.closing_parenthesis;
      TextView closingParenthesis = ViewBindings.findChildViewById(rootView, id);
      if (closingParenthesis == null) {
        break missingId;
      }

      id = R.id.ended_call_call_opts_layout;
      LinearLayout endedCallCallOptsLayout = ViewBindings.findChildViewById(rootView, id);
      if (endedCallCallOptsLayout == null) {
        break missingId;
      }

      id = R.id.icon_add_call;
      ImageView iconAddCall = ViewBindings.findChildViewById(rootView, id);
      if (iconAddCall == null) {
        break missingId;
      }

      id = R.id.icon_keypad;
      ImageView iconKeypad = ViewBindings.findChildViewById(rootView, id);
      if (iconKeypad == null) {
        break missingId;
      }

      id = R.id.icon_merge;
      ImageView iconMerge = ViewBindings.findChildViewById(rootView, id);
      if (iconMerge == null) {
        break missingId;
      }

      id = R.id.icon_mute;
      ImageView iconMute = ViewBindings.findChildViewById(rootView, id);
      if (iconMute == null) {
        break missingId;
      }

      id = R.id.icon_show_conference;
      ImageView iconShowConference = ViewBindings.findChildViewById(rootView, id);
      if (iconShowConference == null) {
        break missingId;
      }

      id = R.id.icon_swap;
      ImageView iconSwap = ViewBindings.findChildViewById(rootView, id);
      if (iconSwap == null) {
        break missingId;
      }

      id = R.id.incall_on_hold_banner;
      FrameLayout incallOnHoldBanner = ViewBindings.findChildViewById(rootView, id);
      if (incallOnHoldBanner == null) {
        break missingId;
      }

      id = R.id.layout_phone_account;
      LinearLayout layoutPhoneAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneAccount == null) {
        break missingId;
      }

      // Comes from casting the root rather than from a lookup, so id is not updated at this step.
      // If the root is not a ConstraintLayout, this cast throws ClassCastException before the
      // remaining IDs are checked.
      ConstraintLayout ongoingCallLayoutA = (ConstraintLayout) rootView;

      id = R.id.opening_parenthesis;
      TextView openingParenthesis = ViewBindings.findChildViewById(rootView, id);
      if (openingParenthesis == null) {
        break missingId;
      }

      // Resolved as a LinearLayout like the other row containers, and it is required in the same
      // way as the rest.
      id = R.id.opz_incoming_btn_main_layout;
      LinearLayout opzIncomingBtnMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (opzIncomingBtnMainLayout == null) {
        break missingId;
      }

      id = R.id.reject_and_block_caller;
      LinearLayout rejectAndBlockCaller = ViewBindings.findChildViewById(rootView, id);
      if (rejectAndBlockCaller == null) {
        break missingId;
      }

      // The second DraggableFloatingActionButton, paired with answer_btn. Both must have that
      // custom type in the layout.
      id = R.id.reject_btn;
      DraggableFloatingActionButton rejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (rejectBtn == null) {
        break missingId;
      }

      id = R.id.reply_with_sms;
      LinearLayout replyWithSms = ViewBindings.findChildViewById(rootView, id);
      if (replyWithSms == null) {
        break missingId;
      }

      id = R.id.save_number;
      FloatingActionButton saveNumber = ViewBindings.findChildViewById(rootView, id);
      if (saveNumber == null) {
        break missingId;
      }

      id = R.id.send_sms;
      FloatingActionButton sendSms = ViewBindings.findChildViewById(rootView, id);
      if (sendSms == null) {
        break missingId;
      }

      id = R.id.show_info_contact;
      FloatingActionButton showInfoContact = ViewBindings.findChildViewById(rootView, id);
      if (showInfoContact == null) {
        break missingId;
      }

      id = R.id.sim_icon;
      // Uses AppCompatImageView, like the arrow views, rather than the plain ImageView used for
      // the icon fields.
      AppCompatImageView simIcon = ViewBindings.findChildViewById(rootView, id);
      if (simIcon == null) {
        break missingId;
      }

      id = R.id.status_main_layout;
      LinearLayout statusMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusMainLayout == null) {
        break missingId;
      }

      id = R.id.text_phone_account;
      TextView textPhoneAccount = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneAccount == null) {
        break missingId;
      }

      // The last lookup. Once this succeeds, every required view exists and the constructor call
      // below cannot hit a missing view.
      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The root object is passed twice: first as rootView and again in the ongoingCallLayoutA
      // position. The nested caption binding takes the slot where the caption view would otherwise
      // go.
      return new OnGoingCallBinding(ongoingCallLayoutA, answerAndReject, answerBtn,
          answerButtonArrow0, answerButtonArrow1, answerButtonArrow2, answerButtonArrow3,
          answerButtonArrow4, answerButtonArrow5, answerRejectMainLayout, banner, buttonAddCall,
          buttonHold, buttonHoldImage, buttonHoldTitle, buttonKeypad, buttonMainLayout,
          buttonMainLayoutFirstLine, buttonMainLayoutSecondLine, buttonMerge, buttonMute,
          buttonShowConferenceFragment, buttonSpeaker, buttonSpeakerImage, buttonSpeakerLabel,
          buttonSwap, buttonSwapTitle, call, binding_captionLayout, closeBtn, closingParenthesis,
          endedCallCallOptsLayout, iconAddCall, iconKeypad, iconMerge, iconMute, iconShowConference,
          iconSwap, incallOnHoldBanner, layoutPhoneAccount, ongoingCallLayoutA, openingParenthesis,
          opzIncomingBtnMainLayout, rejectAndBlockCaller, rejectBtn, replyWithSms, saveNumber,
          sendSms, showInfoContact, simIcon, statusMainLayout, textPhoneAccount, textStatus);
    }
    // Converts the numeric ID that failed into its full resource name, in the usual
    // package:type/entry form. For button_hold it would read as the app package, then
    // id/button_hold, so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raises an unchecked exception, so inflate and bind callers do not have to declare it. The
    // message text is the fixed prefix joined directly to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
