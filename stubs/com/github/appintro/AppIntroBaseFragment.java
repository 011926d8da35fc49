/*
 * Stand-in for the AppIntro 6 library (com.github.appintro), which no Maven registry serves (JitPack
 * only). Base of a slide: inflates the subclass's layout and fills its title, description, image and
 * background from the argument keys the slide factory writes. The views are found by the ids
 * title, description, image and main, which the library's resources bring into the app's R; here
 * they are the app's own ids (the slide layouts must use them). A layout without "main" gets the
 * background on its root view.
 */
package com.github.appintro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.garvidex.blockCalls.R;

public abstract class AppIntroBaseFragment extends Fragment {

    private View mainLayout;

    /** The layout of the slide; it should hold the views title, description, image and main. */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        mainLayout = view.findViewById(R.id.main);
        if (mainLayout == null) mainLayout = view;

        TextView title = view.findViewById(R.id.title);
        if (title != null) {
            title.setText(args.getString("title"));
            if (args.getInt("title_color") != 0) title.setTextColor(args.getInt("title_color"));
            applyTypeface(title, args.getString("title_typeface"), args.getInt("title_typeface_res"));
        }
        TextView description = view.findViewById(R.id.description);
        if (description != null) {
            description.setText(args.getString("desc"));
            if (args.getInt("desc_color") != 0) description.setTextColor(args.getInt("desc_color"));
            applyTypeface(description, args.getString("desc_typeface"), args.getInt("desc_typeface_res"));
        }
        ImageView image = view.findViewById(R.id.image);
        if (image != null && args.getInt("drawable") != 0) {
            image.setImageResource(args.getInt("drawable"));
        }
        if (args.getInt("bg_color") != 0) {
            mainLayout.setBackgroundColor(args.getInt("bg_color"));
        }
        return view;
    }

    /** Sets the background colour of the slide (its "main" view). */
    public void setBackgroundColor(int backgroundColor) {
        if (mainLayout != null) mainLayout.setBackgroundColor(backgroundColor);
    }

    /** A font resource wins over an asset path; a font that cannot be loaded leaves the default. */
    private void applyTypeface(TextView view, String assetPath, int fontRes) {
        try {
            if (fontRes != 0) {
                view.setTypeface(ResourcesCompat.getFont(view.getContext(), fontRes));
            } else if (assetPath != null && !assetPath.isEmpty()) {
                view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), assetPath));
            }
        } catch (RuntimeException ignored) {
        }
    }
}
