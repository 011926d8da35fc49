/*
 * Wraps an inflated dialpad layout whose root is a TableLayout, holding typed references to its
 * call button, keyboard-hide and option-menu images, number and voicemail views, last row and
 * twelve keys. Callers get an instance from inflate, which inflates R.layout.dialer_dialpad_layout
 * and hands the tree to bind, or they call bind directly on a view tree that already exists. bind
 * looks up each required view by id in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. A returned binding therefore has every field set, and the fields never
 * change afterwards.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.widgets.DialpadKeyButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialerDialpadLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind passes the same cast root object
   * for the dialpad field, so both refer to one TableLayout.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final FloatingActionButton buttonCall;

  @NonNull
  public final ImageView buttonKeyboardHide;

  @NonNull
  public final TableRow dialerDialpadLastRow;

  @NonNull
  public final TableLayout dialpad;

  @NonNull
  public final TextView dialpadKeyNumber;

  @NonNull
  public final ImageView dialpadKeyVoicemail;

  /**
   * Eleven of the twelve keys are held as nested DialerDialpadKeyLayoutBinding objects, each bound
   * over the view found under its key id.
   */
  @NonNull
  public final DialerDialpadKeyLayoutBinding key0;

  /**
   * key1 alone is held as a plain DialpadKeyButton, so its parts are not reached through a nested
   * binding as the other keys' are.
   */
  @NonNull
  public final DialpadKeyButton key1;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key2;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key3;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key4;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key5;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key6;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key7;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key8;

  @NonNull
  public final DialerDialpadKeyLayoutBinding key9;

  @NonNull
  public final DialerDialpadKeyLayoutBinding keyHex;

  @NonNull
  public final DialerDialpadKeyLayoutBinding keyStar;

  @NonNull
  public final ImageView optionMenuButton;

  /**
   * Private so that only bind creates instances, and it does so only after every lookup has
   * succeeded; callers never see a partly filled binding.
   */
  private DialerDialpadLayoutBinding(@NonNull TableLayout rootView,
      @NonNull FloatingActionButton buttonCall, @NonNull ImageView buttonKeyboardHide,
      @NonNull TableRow dialerDialpadLastRow, @NonNull TableLayout dialpad,
      @NonNull TextView dialpadKeyNumber, @NonNull ImageView dialpadKeyVoicemail,
      @NonNull DialerDialpadKeyLayoutBinding key0, @NonNull DialpadKeyButton key1,
      @NonNull DialerDialpadKeyLayoutBinding key2, @NonNull DialerDialpadKeyLayoutBinding key3,
      @NonNull DialerDialpadKeyLayoutBinding key4, @NonNull DialerDialpadKeyLayoutBinding key5,
      @NonNull DialerDialpadKeyLayoutBinding key6, @NonNull DialerDialpadKeyLayoutBinding key7,
      @NonNull DialerDialpadKeyLayoutBinding key8, @NonNull DialerDialpadKeyLayoutBinding key9,
      @NonNull DialerDialpadKeyLayoutBinding keyHex, @NonNull DialerDialpadKeyLayoutBinding keyStar,
      @NonNull ImageView optionMenuButton) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonKeyboardHide = buttonKeyboardHide;
    this.dialerDialpadLastRow = dialerDialpadLastRow;
    this.dialpad = dialpad;
    this.dialpadKeyNumber = dialpadKeyNumber;
    this.dialpadKeyVoicemail = dialpadKeyVoicemail;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyHex = keyHex;
    this.keyStar = keyStar;
    this.optionMenuButton = optionMenuButton;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerDialpadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters are not resolved against any parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerDialpadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the parent only supplies layout parameters;
    // attaching is done by addView below. A caller passing attachToParent true must also pass a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialer_dialpad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerDialpadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to one shared error path. Because id is
    // set just before each lookup, after a break it holds the id that failed. Example: if key_3 is
    // absent, the checks from button_call through key_2 pass, id becomes R.id.key_3, the lookup
    // returns null, and the exception message ends with a name of the form package:id/key_3.
    missingId: {
      id = R.id.button_call;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing matches.
      FloatingActionButton buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_keyboard_hide;
      ImageView buttonKeyboardHide = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeyboardHide == null) {
        break missingId;
      }

      id = R.id.dialer_dialpad_last_row;
      TableRow dialerDialpadLastRow = ViewBindings.findChildViewById(rootView, id);
      if (dialerDialpadLastRow == null) {
        break missingId;
      }

      // The root itself serves as the dialpad table. If rootView is not a TableLayout, this cast
      // throws ClassCastException rather than the missing-id error, and it happens only after the
      // first three lookups have passed.
      TableLayout dialpad = (TableLayout) rootView;

      id = R.id.dialpad_key_number;
      TextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      id = R.id.dialpad_key_voicemail;
      ImageView dialpadKeyVoicemail = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyVoicemail == null) {
        break missingId;
      }

      id = R.id.key_0;
      View key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }
      // The found view is bound through DialerDialpadKeyLayoutBinding.bind, so it must hold that
      // key layout's own children. Any exception from that call propagates out unchanged, without
      // this method's message.
      DialerDialpadKeyLayoutBinding binding_key0 = DialerDialpadKeyLayoutBinding.bind(key0);

      id = R.id.key_1;
      // Unlike the other keys, key_1 is taken directly as a DialpadKeyButton, with no nested bind.
      DialpadKeyButton key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      View key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key2 = DialerDialpadKeyLayoutBinding.bind(key2);

      id = R.id.key_3;
      View key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key3 = DialerDialpadKeyLayoutBinding.bind(key3);

      id = R.id.key_4;
      View key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key4 = DialerDialpadKeyLayoutBinding.bind(key4);

      id = R.id.key_5;
      View key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key5 = DialerDialpadKeyLayoutBinding.bind(key5);

      id = R.id.key_6;
      View key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key6 = DialerDialpadKeyLayoutBinding.bind(key6);

      id = R.id.key_7;
      View key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key7 = DialerDialpadKeyLayoutBinding.bind(key7);

      id = R.id.key_8;
      View key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key8 = DialerDialpadKeyLayoutBinding.bind(key8);

      id = R.id.key_9;
      View key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_key9 = DialerDialpadKeyLayoutBinding.bind(key9);

      id = R.id.key_hex;
      View keyHex = ViewBindings.findChildViewById(rootView, id);
      if (keyHex == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_keyHex = DialerDialpadKeyLayoutBinding.bind(keyHex);

      id = R.id.key_star;
      View keyStar = ViewBindings.findChildViewById(rootView, id);
      if (keyStar == null) {
        break missingId;
      }
      DialerDialpadKeyLayoutBinding binding_keyStar = DialerDialpadKeyLayoutBinding.bind(keyStar);

      id = R.id.option_menu_button;
      // This is the last of eighteen lookups. Their order decides which id is reported when
      // several views are missing, since only the first failure is seen.
      ImageView optionMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuButton == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have returned views. The root is cast again here
      // for the private root field.
      return new DialerDialpadLayoutBinding((TableLayout) rootView, buttonCall, buttonKeyboardHide,
          dialerDialpadLastRow, dialpad, dialpadKeyNumber, dialpadKeyVoicemail, binding_key0, key1,
          binding_key2, binding_key3, binding_key4, binding_key5, binding_key6, binding_key7,
          binding_key8, binding_key9, binding_keyHex, binding_keyStar, optionMenuButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this
    // exception is how bind signals a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
