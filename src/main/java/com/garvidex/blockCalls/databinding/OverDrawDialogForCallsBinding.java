/*
 * Gives typed access to the 29 named views of the over_draw_dialog_for_calls layout, whose root is
 * a RelativeLayout; besides plain widgets they include an ExpandableLayout, a
 * SingleDateAndTimePicker, a RelativeTimeTextView and two CircleImageViews. Both inflate overloads
 * inflate the layout and pass its root to bind, and bind can also wrap an existing view tree. bind
 * looks up 28 children by id, takes mainLayPopup from the root itself, then hands everything to
 * the private constructor in a single positional call. If any lookup fails it throws, naming the
 * first missing id, so a returned binding has every field set.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class OverDrawDialogForCallsBinding implements ViewBinding {
  /**
   * Same object as mainLayPopup; bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableLayout addReminderExpandableLayout;

  @NonNull
  public final LinearLayout addReminderLinearLayout;

  @NonNull
  public final RelativeLayout bannerButtonLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final LinearLayout bannerTopLayout;

  @NonNull
  public final ImageView blockedCallGrossIcon;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CircleImageView imgCotact;

  @NonNull
  public final CircleImageView imgLogo;

  @NonNull
  public final ImageView imgSim;

  /**
   * Found by an id lookup, unlike mainLayPopup, which is taken straight from the root.
   */
  @NonNull
  public final RelativeLayout layPopup;

  @NonNull
  public final LinearLayout lytAddToBlacklist;

  @NonNull
  public final LinearLayout lytAddToWhitelist;

  @NonNull
  public final LinearLayout lytCall;

  @NonNull
  public final LinearLayout lytReminder;

  @NonNull
  public final LinearLayout lytSendSms;

  /**
   * Not looked up: bind assigns the root view here, so this and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout mainLayPopup;

  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout relativeBottom;

  @NonNull
  public final RelativeLayout relativeClose;

  @NonNull
  public final RelativeLayout relativeOptions;

  @NonNull
  public final EditText reminderTitle;

  @NonNull
  public final SingleDateAndTimePicker singleDateAndTimePickerLayout;

  @NonNull
  public final TextView tvBlockedText;

  @NonNull
  public final LinearLayout tvBlockedTextLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumberDetails;

  @NonNull
  public final RelativeTimeTextView tvTime;

  /**
   * All 30 parameters are positional and many share a type (nine LinearLayouts, six
   * RelativeLayouts counting the root), so any reordering here must be matched in bind; swapping
   * two of the same type still compiles but binds the wrong views.
   */
  private OverDrawDialogForCallsBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableLayout addReminderExpandableLayout,
      @NonNull LinearLayout addReminderLinearLayout, @NonNull RelativeLayout bannerButtonLayout,
      @NonNull FrameLayout bannerContainer, @NonNull LinearLayout bannerTopLayout,
      @NonNull ImageView blockedCallGrossIcon, @NonNull Button cancelButton,
      @NonNull CircleImageView imgCotact, @NonNull CircleImageView imgLogo,
      @NonNull ImageView imgSim, @NonNull RelativeLayout layPopup,
      @NonNull LinearLayout lytAddToBlacklist, @NonNull LinearLayout lytAddToWhitelist,
      @NonNull LinearLayout lytCall, @NonNull LinearLayout lytReminder,
      @NonNull LinearLayout lytSendSms, @NonNull RelativeLayout mainLayPopup,
      @NonNull Button okButton, @NonNull LinearLayout relativeBottom,
      @NonNull RelativeLayout relativeClose, @NonNull RelativeLayout relativeOptions,
      @NonNull EditText reminderTitle, @NonNull SingleDateAndTimePicker singleDateAndTimePickerLayout,
      @NonNull TextView tvBlockedText, @NonNull LinearLayout tvBlockedTextLayout,
      @NonNull TextView tvName, @NonNull TextView tvNumber, @NonNull TextView tvNumberDetails,
      @NonNull RelativeTimeTextView tvTime) {
    this.rootView = rootView;
    this.addReminderExpandableLayout = addReminderExpandableLayout;
    this.addReminderLinearLayout = addReminderLinearLayout;
    this.bannerButtonLayout = bannerButtonLayout;
    this.bannerContainer = bannerContainer;
    this.bannerTopLayout = bannerTopLayout;
    this.blockedCallGrossIcon = blockedCallGrossIcon;
    this.cancelButton = cancelButton;
    this.imgCotact = imgCotact;
    this.imgLogo = imgLogo;
    this.imgSim = imgSim;
    this.layPopup = layPopup;
    this.lytAddToBlacklist = lytAddToBlacklist;
    this.lytAddToWhitelist = lytAddToWhitelist;
    this.lytCall = lytCall;
    this.lytReminder = lytReminder;
    this.lytSendSms = lytSendSms;
    this.mainLayPopup = mainLayPopup;
    this.okButton = okButton;
    this.relativeBottom = relativeBottom;
    this.relativeClose = relativeClose;
    this.relativeOptions = relativeOptions;
    this.reminderTitle = reminderTitle;
    this.singleDateAndTimePickerLayout = singleDateAndTimePickerLayout;
    this.tvBlockedText = tvBlockedText;
    this.tvBlockedTextLayout = tvBlockedTextLayout;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvNumberDetails = tvNumberDetails;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root, the view a caller adds to a window or parent.
    return rootView;
  }

  @NonNull
  public static OverDrawDialogForCallsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and its layout_ attributes from XML are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverDrawDialogForCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root, not the parent; a given
    // parent only supplies the root's LayoutParams, and attaching happens in addView below.
    View root = inflater.inflate(R.layout.over_draw_dialog_for_calls, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static OverDrawDialogForCallsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run alphabetically by id; if both ok_button and tv_time are missing, only ok_button
    // is reported since its lookup comes first.
    missingId: {
      id = R.id.add_reminder_expandable_layout;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; an
      // id that belongs to a view of another class fails with ClassCastException, not with the
      // missing-view message.
      ExpandableLayout addReminderExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (addReminderExpandableLayout == null) {
        break missingId;
      }

      id = R.id.add_reminder_linear_layout;
      LinearLayout addReminderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (addReminderLinearLayout == null) {
        break missingId;
      }

      id = R.id.banner_button_layout;
      RelativeLayout bannerButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerButtonLayout == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_top_layout;
      LinearLayout bannerTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerTopLayout == null) {
        break missingId;
      }

      id = R.id.blocked_call_gross_icon;
      ImageView blockedCallGrossIcon = ViewBindings.findChildViewById(rootView, id);
      if (blockedCallGrossIcon == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.img_cotact;
      // Only a null result breaks out; a found view of the right type is kept as is.
      CircleImageView imgCotact = ViewBindings.findChildViewById(rootView, id);
      if (imgCotact == null) {
        break missingId;
      }

      id = R.id.img_logo;
      CircleImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_sim;
      ImageView imgSim = ViewBindings.findChildViewById(rootView, id);
      if (imgSim == null) {
        break missingId;
      }

      id = R.id.lay_popup;
      RelativeLayout layPopup = ViewBindings.findChildViewById(rootView, id);
      if (layPopup == null) {
        break missingId;
      }

      id = R.id.lyt_add_to_blacklist;
      LinearLayout lytAddToBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (lytAddToBlacklist == null) {
        break missingId;
      }

      id = R.id.lyt_add_to_whitelist;
      LinearLayout lytAddToWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (lytAddToWhitelist == null) {
        break missingId;
      }

      id = R.id.lyt_call;
      LinearLayout lytCall = ViewBindings.findChildViewById(rootView, id);
      if (lytCall == null) {
        break missingId;
      }

      id = R.id.lyt_reminder;
      LinearLayout lytReminder = ViewBindings.findChildViewById(rootView, id);
      if (lytReminder == null) {
        break missingId;
      }

      id = R.id.lyt_send_sms;
      LinearLayout lytSendSms = ViewBindings.findChildViewById(rootView, id);
      if (lytSendSms == null) {
        break missingId;
      }

      // No lookup and no break here: the root itself is cast to RelativeLayout, throwing
      // ClassCastException if the root is another type, and id keeps R.id.lyt_send_sms until the
      // next step overwrites it.
      RelativeLayout mainLayPopup = (RelativeLayout) rootView;

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.relative_bottom;
      LinearLayout relativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (relativeBottom == null) {
        break missingId;
      }

      id = R.id.relative_close;
      RelativeLayout relativeClose = ViewBindings.findChildViewById(rootView, id);
      if (relativeClose == null) {
        break missingId;
      }

      id = R.id.relative_options;
      RelativeLayout relativeOptions = ViewBindings.findChildViewById(rootView, id);
      if (relativeOptions == null) {
        break missingId;
      }

      id = R.id.reminder_title;
      EditText reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      id = R.id.single_date_and_time_picker_layout;
      // Like every lookup, this one sets id first, so a null here leaves id equal to
      // R.id.single_date_and_time_picker_layout for the message below.
      SingleDateAndTimePicker singleDateAndTimePickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleDateAndTimePickerLayout == null) {
        break missingId;
      }

      id = R.id.tv_blocked_text;
      TextView tvBlockedText = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockedText == null) {
        break missingId;
      }

      id = R.id.tv_blocked_text_layout;
      LinearLayout tvBlockedTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockedTextLayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_number_details;
      TextView tvNumberDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberDetails == null) {
        break missingId;
      }

      id = R.id.tv_time;
      RelativeTimeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root goes in twice, once as the root and once as mainLayPopup; the other arguments
      // follow the same alphabetical order as the lookups and the constructor's parameters.
      return new OverDrawDialogForCallsBinding((RelativeLayout) rootView,
          addReminderExpandableLayout, addReminderLinearLayout, bannerButtonLayout, bannerContainer,
          bannerTopLayout, blockedCallGrossIcon, cancelButton, imgCotact, imgLogo, imgSim, layPopup,
          lytAddToBlacklist, lytAddToWhitelist, lytCall, lytReminder, lytSendSms, mainLayPopup,
          okButton, relativeBottom, relativeClose, relativeOptions, reminderTitle,
          singleDateAndTimePickerLayout, tvBlockedText, tvBlockedTextLayout, tvName, tvNumber,
          tvNumberDetails, tvTime);
    }
    // Example: with reminder_title missing and all earlier lookups found, id still holds
    // R.id.reminder_title, getResourceName gives a package:type/entry string, and the message ends
    // in id/reminder_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
