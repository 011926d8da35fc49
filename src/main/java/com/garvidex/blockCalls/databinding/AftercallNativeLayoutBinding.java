/*
 * Wraps the aftercall_native_layout resource in a binding that exposes its ConstraintLayout root,
 * the icon image and the summary and title text views. Callers either inflate the layout, which
 * goes through bind, or pass an already inflated view straight to bind. bind is the one place
 * where children are resolved, so an instance either holds non-null references or is never
 * created, and construction fails with a NullPointerException naming the missing ID. The
 * constructor is private, so these static methods are the only way to get an instance.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class AftercallNativeLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    private AftercallNativeLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView icon, @NonNull TextView summary, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AftercallNativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params without adding the
        // view. Attaching is done by hand below, so parent must be non-null whenever
        // attachToParent is true, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.aftercall_native_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AftercallNativeLayoutBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its ID.
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id naming the view
        // that failed. For example, if icon and summary are found but title is not, id equals
        // R.id.title when control reaches the error path.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This is reached only when all three lookups succeed. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new AftercallNativeLayoutBinding((ConstraintLayout) rootView, icon, summary,
                    title);
        }
        // getResourceName turns the numeric ID into its package:type/name form so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
