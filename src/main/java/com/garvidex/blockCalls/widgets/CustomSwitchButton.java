/*
 * Builds a settings row from an inflated layout. It reads text, icon, margin and behaviour flags
 * from styled attributes, and refresh then applies them once. With followSwitch true, tapping the
 * row toggles the switch and the text's enabled look follows the checked state. With followSwitch
 * false, the switch is hidden and clicks are forwarded only while enabledState is true. Every
 * switch change, whether from a tap or from refresh, is saved to the default SharedPreferences
 * when key is set and is reported to the checked listener.
 */
package com.garvidex.blockCalls.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.utility.Utility;

/**
 * Row of icon, title, summary and switch. When a key attribute is given, the switch state is
 * stored under that key in the default SharedPreferences.
 */
public class CustomSwitchButton extends RelativeLayout implements Checkable {

    /**
     * -1 means the attribute is absent; refresh then adds 10 px above and below the icon instead.
     */
    private int iconMargin;
    private final int iconRes;
    private OnCustomCheckedChangeListener checkedListener;
    private ClickListener clickListener;
    private ImageView iconView;
    private TextView summaryView;
    private RelativeLayout mainLayout;
    private TextView titleView;
    private SwitchCompat switchButton;
    private String key = null; //Se e' diverso da null significa che la chiave di appoggio e' stata prensa dagli attributi
    /**
     * Defaults to true; decides whether the row acts as a switch or as a plain button.
     */
    private boolean followSwitch;
    /**
     * Only written in button mode; gates clickListener and the row background.
     */
    private boolean enabledState;


    public interface OnCustomCheckedChangeListener {
        void onCheckedChanged(CustomSwitchButton switchButton, boolean isChecked);
    }

    public interface ClickListener {
        void onClick(CustomSwitchButton customSwitchButton);
    }

    private ImageView newIconView;
    private boolean showNewIcon;

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //Inizializzo tutti i componenti
        initViews();
        // Indices 0 to 10 are positions in R.styleable.CustomSwitchButton; reordering that array
        // changes which attribute each read gets.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitchButton, defStyle, 0);

        try {
            summaryView.setText(typedArray.getText(6));
            // getText returns null when the attribute is absent, so toString throws and key stays
            // null, which turns off saving.
            try {
                //This can throw an exception
                key = typedArray.getText(5).toString();
            } catch (Exception e) {
                /*Nothing to do*/
            }
            titleView.setText(typedArray.getText(7));


            //Setto lo stato del pulsante in base al fatto che ci sia un preferenza con la chiave inserita

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());

            // The default is applied only when nothing is stored yet. Example: with a new key and
            // attribute 0 set to true, setChecked fires onSwitchChanged, which writes true, and
            // refresh reads true back.
            if(key != null && !pref.contains(key) )
                switchButton.setChecked(typedArray.getBoolean(0, false));

            iconMargin = typedArray.getDimensionPixelSize(3, -1);

            followSwitch = typedArray.getBoolean( 10, true );
            showNewIcon = typedArray.getBoolean( 9, false );
            // 0 means no icon, and refresh then hides the icon view.
            iconRes = typedArray.getResourceId(4, 0);
            enabledState = typedArray.getBoolean(1, true);
        } finally {
            typedArray.recycle();
        }
        // Runs after recycle because it uses only fields and child views.
        refresh();
    }

    private void refresh() {
        setTitleText( getTitleText() );
        if( !followSwitch ) {
            switchButton.setVisibility( View.GONE );
        }
        if( showNewIcon ) {
            newIconView.setVisibility( View.VISIBLE );
        }
        if ( getSummaryText().toString().isEmpty() ) {
            summaryView.setVisibility( View.GONE );
        }
        if ( iconRes != 0 ) {
            iconView.setImageDrawable( getResources().getDrawable( iconRes ) );
        }
        else {
            iconView.setVisibility( View.GONE );
        }

        if( iconMargin != -1 ) {
            AppCompatImageView icon = findViewById(R.id.custom_icon);
            RelativeLayout.LayoutParams param = ((RelativeLayout.LayoutParams) icon.getLayoutParams());
            param.setMargins( param.leftMargin, iconMargin, param.rightMargin, iconMargin );
            icon.setLayoutParams(param);
        }
        else {
            AppCompatImageView icon = findViewById(R.id.custom_icon);
            RelativeLayout.LayoutParams param = ((RelativeLayout.LayoutParams) icon.getLayoutParams());
            // Adds 10 px to the layout's own top and bottom margins each time refresh runs.
            param.setMargins( param.leftMargin, param.topMargin + 10, param.rightMargin, param.bottomMargin + 10 );
            icon.setLayoutParams(param);
        }
        /*
         * Setto l'utltimo stato preso
         */
        if(key != null) {
            boolean state = PreferenceManager.getDefaultSharedPreferences( getContext() ).getBoolean(key, false);
            switchButton.setChecked(state);
            if(checkedListener != null ) checkedListener.onCheckedChanged( this, state );
        }
        if( followSwitch ) {
            setViewEnabledStatus( switchButton.isChecked() );
        }
        else {
            setViewEnabledStatus( enabledState );
        }
    }

    private void initViews() {
        inflate( getContext(), R.layout.custom_switch_button_layout, this );
        summaryView = findViewById(R.id.custom_summary);
        titleView = findViewById(R.id.custom_title);
        switchButton = findViewById(R.id.switch_button);
        mainLayout = findViewById(R.id.main_layout);
        newIconView = findViewById(R.id.icon_new);
        iconView = findViewById( R.id.custom_icon );
        //Disabilito il salvataggio dello stato delle view
        switchButton.setSaveEnabled(false);
        summaryView.setSaveEnabled(false);
        titleView.setSaveEnabled(false);
        mainLayout.setOnClickListener(this::onMainClick);
        switchButton.setOnCheckedChangeListener( this::onSwitchChanged );
    }

    private void onMainClick(View v) {
        /*
         * Controllo che l'intero layout sia stato cliccato (solo per switch)
         */
        if( followSwitch ) {
            // setChecked fires onSwitchChanged, which saves and notifies; clickListener still runs
            // afterwards if enabledState is true.
            if( switchButton.isChecked() ) {
                setChecked( false );
            }
            else {
                setChecked( true );
            }
        }
        // In switch mode, enabledState keeps its attribute value, because only the button-mode
        // branch of setViewEnabledStatus writes it.
        if( clickListener != null && enabledState  ) {
            clickListener.onClick( this );
        }
     }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees it.
        if(key != null) {
            // update preference if specified
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putBoolean(key, isChecked)
                    .apply();
        }

        if( followSwitch ) {
            setViewEnabledStatus( switchButton.isChecked() );
        }
        else {
            setViewEnabledStatus( enabledState );
        }

        // forward event to listener
        if(checkedListener != null) {
            checkedListener.onCheckedChanged(CustomSwitchButton.this, isChecked);
        }
    }



    private CharSequence getTitleText() {
        return titleView.getText();
    }

    private void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getSummaryText() {
        return summaryView.getText();
    }

    @Override
    public boolean isChecked() {
        return switchButton.isChecked();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * In button mode this also sets enabledState to the checked value through
     * setViewEnabledStatus.
     */
    @Override
    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
        setViewEnabledStatus(checked);
    }

    public void setOnCustomChechedChangeListener( OnCustomCheckedChangeListener checkedListener ) {
        this.checkedListener = checkedListener;
    }

    public void setOnCustomClickListener( ClickListener clickListener ) {
        this.clickListener = clickListener;
    }

    public void setSummaryText( CharSequence summary ) {
        summaryView.setText(summary);
    }

    /**
     * In button mode it also stores the status and removes the clickable background when disabled;
     * in switch mode it only dims the title, summary and icon.
     */
    public void setViewEnabledStatus(boolean status) {
        if( followSwitch ) {
            titleView.setEnabled(status);
            summaryView.setEnabled(status);
            // Half alpha marks the icon as disabled.
            iconView.setAlpha( !status?0.5f:1.0f );
        }
        else {
            enabledState = status;
            iconView.setAlpha( !enabledState?0.5f:1.0f );
            titleView.setEnabled(enabledState);
            summaryView.setEnabled(enabledState);
            mainLayout.setBackground( enabledState?Utility.getDrawable( getContext(),R.drawable.button_layout_background ):null );
        }
    }

    @Override
    public void toggle() {
        // Toggling goes through the switch's change listener, so saving and notification happen
        // just as they do for a tap.
        switchButton.toggle();
    }
}
