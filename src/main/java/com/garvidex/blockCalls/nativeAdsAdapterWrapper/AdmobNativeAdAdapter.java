package com.garvidex.blockCalls.nativeAdsAdapterWrapper;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.BuildVariantImpl;
import com.garvidex.blockCalls.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter wrapper that inserts Admob native ads between the items
 * of the wrapped adapter.
 */

public class AdmobNativeAdAdapter extends RecyclerViewAdapterWrapper {
    public static final int DEFAULT_AD_ITEM_INTERVAL                 = 4;
    public static final int RECYCLER_VIEW_ADS_DEFAULT_FIRST_OCCURRENCE    = 1;
    public static final int RECYCLER_VIEW_ADS_INTERVAL = 15;
    /**
     * View type for ad rows; it must not clash with any view type of the wrapped adapter.
     */
    public static final int TYPE_FB_NATIVE_ADS = 900;
    List nativeAds;
    AdLoader adLoader;
    private final AdConfig config;
    private final int      firstAdPosition;
    private final ArrayList adItemPositions;
    private final Handler  handler   = new Handler();
    private final Runnable reloadTask = new ReloadRunnable();
    boolean adsVisible;
    private boolean       adsDestroyed;
    private boolean       adRequestPending;

    /**
     * checkSpanCount runs before the span lookup is installed, so an invalid interval throws
     * before the grid manager is changed.
     */
    private AdmobNativeAdAdapter(AdConfig config) {
        super(config.adapter);
        this.config = config;
        this.firstAdPosition = config.firstOccurrence;
        this.adsVisible = config.visualizeAds;
        checkSpanCount();
        setupSpanSizeLookup();

        adItemPositions = new ArrayList<>();

    }

    private void checkSpanCount() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if(gridLayoutManager != null) {
            int spanCount = gridLayoutManager.getSpanCount();
            // Example: interval 4 with 2 columns passes; with 3 columns it throws
            // IllegalArgumentException.
            if(!(config.adItemInterval % spanCount == 0)) {
                throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)", config.adItemInterval, spanCount));
            }
        }

    }

    /**
     * An ad sits at firstAdPosition and at every p where p + 1 is a multiple of interval + 1. With
     * first 1 and interval 4 that is 1, 4, 9, 14. It is false whenever visualizeAds is off.
     */
    private boolean isAdPosition(int position) {
        if(!config.visualizeAds)
            return false;
        if(position == this.firstAdPosition) {
            return true;
        } else {
            return (position + 1) % (this.config.adItemInterval + 1) == 0;
        }
    }

    /**
     * Called once for each ad the loader delivers. The listener is notified only after isLoading
     * reports that the batch has finished.
     */
    private void onNativeAdLoaded(NativeAd ad) {

        // Loader callbacks can still arrive after destroyAds; they are dropped then.
        if(adsDestroyed) {
            return;
        }

        // nativeAds is null after destroyAds, so it is recreated on demand.
        if(nativeAds == null) {
            nativeAds = new ArrayList<>(1);
        }

        nativeAds.add(ad);

        // Notify the listener once the loader has finished loading
        if(!adLoader.isLoading()) {
            if (config.onNativeAdsLoadedListener != null) {
                // Turns ads back on in the shared config only if this adapter was created with
                // them visible.
                if (adsVisible) config.visualizeAds = true;
                config.onNativeAdsLoadedListener
                        .OnNativeAdsLoaded(false, nativeAds);
            }
        }
    }

    private void bindAdViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only ad rows come here, and their holders come from createAdViewHolder, so the cast
        // holds.
        final AdViewHolder adHolder = (AdViewHolder) holder;

        // Every ad row shows the first loaded ad. While none is loaded, the shimmer placeholder
        // shows if ads are required; otherwise the ad container is hidden.
        if(nativeAds != null && !nativeAds.isEmpty()) {
            adHolder.shimmerFrameLayout.setVisibility(View.GONE);
            adHolder.templatesmall.setVisibility(View.VISIBLE);

            adHolder.templatesmall.setNativeAd((NativeAd) nativeAds.get(0));
            adHolder.bound = true;
        } else if(BuildVariantImpl.mustAdsDisplayed(config.context)){
            adHolder.shimmerFrameLayout.setVisibility(View.VISIBLE);
            adHolder.templatesmall.setVisibility(View.GONE);
        } else {
            adHolder.shimmerFrameLayout.setVisibility(View.GONE);
            adHolder.nativeAdContainer.setVisibility(View.GONE);
        }


    }

    public boolean areAdsLoaded() {
        return this.nativeAds != null && !this.nativeAds.isEmpty();
    }

    /**
     * Calculate the ads position in the adapter based upon the given position of the original
     * adapter.
     *
     * @param position position in the original adapter
     * @return calculated position
     */


    public int calculatePositionWithAd(final int position) {
        // Example with first 1 and interval 4: 0 maps to 0, 1 to 2, and 3 to 4 + 4/4 = 5.
        if(!config.visualizeAds)
            return position;
        int adjusted = position;
        if(adjusted >= this.firstAdPosition) {
            adjusted++;
        }
        // Integer division adds one slot for each full interval of adjusted positions.
        return adjusted + adjusted / this.config.adItemInterval;
    }



    /**
     * Convert an adapter position (ads included) into the position in the wrapped adapter,
     * Use this to get original item from attached Adapter
     *
     * @param position - AdapterPosition
     * @return real position of the items considering ads counts
     */

    public int convertToRealPosition(final int position) {
        if(!config.visualizeAds)
            return position;
        int adjusted = position;
        // Strictly greater, so the slot at firstAdPosition itself is not shifted. With first 1 and
        // interval 4: 5 maps to 4 - 5/5 = 3, and 2 maps to 1.
        if(adjusted > this.firstAdPosition) {
            adjusted--;
        }
        return adjusted - (adjusted + 1) / (this.config.adItemInterval + 1);
    }

    /**
     * The flag is set first, so callbacks still in flight are ignored. Afterwards areAdsLoaded
     * returns false.
     */
    public void destroyAds() {
        adsDestroyed = true;

        if(nativeAds != null && !nativeAds.isEmpty()) {
            for (NativeAd ad : (List<NativeAd>)nativeAds) {
                ad.destroy();
            }
            nativeAds.clear();
            nativeAds = null;
        }

    }

    public ArrayList<Integer> getAdItemPosition() {
        return adItemPositions;
    }

    @Override
    public int getItemCount() {

        if(!config.visualizeAds)
            return super.getItemCount();

        int count = super.getItemCount();
        // One slot is added for the first ad only when the list reaches past firstAdPosition.
        // Example: 10 items, first 1 and interval 4 give 11, then 11 + 11/4 = 13. An empty list
        // stays 0.
        if(count != 0 && count >= this.firstAdPosition + 1) {
            ++count;
        }

        // adItemInterval must be positive; 0 would throw ArithmeticException here and in the
        // position helpers.
        count += count / this.config.adItemInterval;

        return count;
    }



    @Override
    public int getItemViewType(int position) {
        if(!config.visualizeAds)
            return super.getItemViewType(convertToRealPosition(position));
        // Non-ad positions are translated back, so the wrapped adapter sees its own indexes.
        return isAdPosition(position)? TYPE_FB_NATIVE_ADS : super.getItemViewType(convertToRealPosition(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The tag holds the adapter position with ads included, not the wrapped adapter's index.
        holder.itemView.setTag(position);
        if (!config.visualizeAds) super.onBindViewHolder(holder, convertToRealPosition(position));
        if(getItemViewType(position) == TYPE_FB_NATIVE_ADS) {
            bindAdViewHolder(holder, position);
            adItemPositions.add(position);
        } else {
            super.onBindViewHolder(holder, convertToRealPosition(position));
        }
    }

    /**
     * Ad rows are this adapter's own; only the wrapped adapter's rows go back to it.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With ads off the ad view type is never produced, so creation is delegated directly.
        if (!config.visualizeAds) return super.onCreateViewHolder(parent, viewType);
        if(viewType == TYPE_FB_NATIVE_ADS) {
            return createAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Prepares the Admob native ad loader
     */

    public void startNativeAdsPreLoading() {
        // Nothing is prepared when the build variant does not require ads or ads are hidden.
        if(!BuildVariantImpl.mustAdsDisplayed(this.config.context) || !this.config.visualizeAds)
            return;
        // Clearing the flag lets ads delivered after an earlier destroyAds be accepted again.
        adsDestroyed = false;
        nativeAds = new ArrayList<>(1);

        AdmobNativeAdAdapter self = this;
        //   Pass the ads unit ID to the AdLoader builder.
        adLoader = new AdLoader.Builder(this.config.context, this.config.placementId)
                .forNativeAd(nativeAd -> {

                    // A native ad loaded successfully, check if the ad loader has finished loading
                    // and if so, insert the ads into the list.
                    self.onNativeAdLoaded(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Failures reported after destroyAds are ignored.
                        if(adsDestroyed) {
                            return;
                        }
                        if(adRequestPending) {
                            adRequestPending = false;
                        }

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    @NonNull
    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        // The outer layout must contain a ViewGroup with adContainerId; otherwise container is
        // null and addView throws.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View inflatedView = inflater.inflate(config.adLayoutRes, parent, false);
        ViewGroup container = inflatedView.findViewById(config.adContainerId);
        FrameLayout fbNativeAdsLayout = (FrameLayout) inflater.inflate(R.layout.banner_item_admob_native_ad, parent, false);
        container.addView(fbNativeAdsLayout);



        return new AdViewHolder(inflatedView);
    }


    private void setupSpanSizeLookup() {
        GridLayoutManager gridLayoutManager = config.gridLayoutManager;
        if(gridLayoutManager == null)
            return;
        // Keeps the previous lookup, which ad positions ask for their span size; every other
        // position takes one column.
        final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
        config.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return isAdPosition(position) ? lookup.getSpanSize(position) : 1;
            }

        });
    }

    /**
     * Mutable settings shared by the Builder and the adapter; onNativeAdLoaded can set
     * visualizeAds back to true at runtime.
     */
    private static class AdConfig {
        public  boolean visualizeAds;
        public  Context context;
        public int firstOccurrence = RECYCLER_VIEW_ADS_DEFAULT_FIRST_OCCURRENCE;
        String placementId;
        RecyclerView.Adapter adapter;
        int adSize;
        int adItemInterval;
        int adLayoutRes;
        int adContainerId;
        boolean forceReloadAdOnBind;
        GridLayoutManager gridLayoutManager;
        OnNativeAdsLoadedListener onNativeAdsLoadedListener;
    }

    /**
     * Template views are looked up once; findViewById yields null for ids absent from the inflated
     * layout.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TemplateView templatesmall;
        public TemplateView templatecustom;
        public TemplateView templatemedium;
        public FrameLayout shimmerFrameLayout;
        FrameLayout nativeAdContainer;
        boolean bound;

        AdViewHolder(View itemView) {
            super(itemView);
            templatesmall = itemView.findViewById(R.id.my_templatesmall);
            templatecustom = itemView.findViewById(R.id.my_templatecustom);
            templatemedium = itemView.findViewById(R.id.my_templatemedium);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmer_Frame_Layout);
            bound = false;
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        }

        public Context getContext() {
            return nativeAdContainer.getContext();
        }

        /**
         * GONE plus zero-size params collapse the row so it takes no space; layoutShow restores
         * full width and wrap-content height.
         */
        public void layoutHide() {
            itemView.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

        public void layoutShow() {
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(new  RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

        }
    }

    public static class Builder {
        private final AdConfig config;

        private Builder(AdConfig config) {
            this.config = config;
        }

        /**
         * Any layout type other than small or medium (case-insensitive) maps to adSize 2; a null
         * type throws NullPointerException. Defaults: interval 4, the outline layout with
         * ad_container, and no forced reload.
         */
        public static Builder with(Context context, String placementId, RecyclerView.Adapter adapter, String nativeAdLayoutType, boolean visualizeAd) {
            AdConfig config = new AdConfig();
            config.placementId = placementId;
            config.adapter = adapter;
            config.context = context;
            config.visualizeAds = visualizeAd;

            if (nativeAdLayoutType.equalsIgnoreCase("small"))
                config.adSize = 0;
            else if (nativeAdLayoutType.equalsIgnoreCase("medium"))
                config.adSize = 1;
            else
                config.adSize = 2;
            config.adItemInterval = DEFAULT_AD_ITEM_INTERVAL;
            config.adLayoutRes = R.layout.banner_item_admob_native_ad_outline;
            config.adContainerId = R.id.ad_container;
            config.forceReloadAdOnBind = false;

            return new Builder(config);
        }

        /**
         * @param adFirstOccurrence the first position where the ad view will be added
         */
        public Builder adFirstOccurrence(int adFirstOccurrence) {
            this.config.firstOccurrence = adFirstOccurrence;
            return this;
        }

        /**
         * <br /> The default interval is once in every four items.
         * <br /> If you have two columns, the item interval must be divisible by two.
         * <br /> If you have three columns, the item interval must be divisible by three and so on.
         *
         * @param adItemInterval the number of items between each ads in the RecyclerView
         */
        public Builder adItemInterval(int adItemInterval) {
            this.config.adItemInterval = adItemInterval;
            return this;
        }

        /**
         * Misspelled alias of {@link #adItemInterval(int)}.
         *
         * @param adItemIterval the number of items between each ads in the RecyclerView
         */
        public Builder adItemIterval(int adItemIterval) {
            this.config.adItemInterval = adItemIterval;
            return this;
        }

        /**
         * @param layoutResId The layout xml resource id associated with the AdView
         * @param containerId The id of the ViewGroup in which the AdView will be placed
         */
        public Builder adLayout(@LayoutRes int layoutResId, @IdRes int containerId) {
            this.config.adLayoutRes = layoutResId;
            this.config.adContainerId = containerId;
            return this;
        }

        /**
         * May throw IllegalArgumentException when a grid manager is set and the interval does not
         * divide by its column count.
         */
        public AdmobNativeAdAdapter build() {
            return new AdmobNativeAdAdapter(config);
        }




        /**
         * If you are using GridLayoutManager on the recycler view, all ads will not take up no more
         * than one row
         *
         * @param layoutManager The GridLayoutManager attached to the RecyclerView
         */
        public Builder enableSpanRow(GridLayoutManager layoutManager) {
            this.config.gridLayoutManager = layoutManager;
            return this;
        }


        /**
         * Stores the force-reload flag in the configuration.
         *
         * @param forceReloadAdOnBind whether ads should be reloaded on every bind
         */
        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            this.config.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }



        /**
         * Sets the listener notified when the native ads have finished loading.
         *
         * @param onNativeAdsLoadedListener the listener to notify
         * @return Builder
         */
        public Builder setOnNativeAdsLoadedListener(OnNativeAdsLoadedListener onNativeAdsLoadedListener) {
            this.config.onNativeAdsLoadedListener = onNativeAdsLoadedListener;
            return this;
        }


        /**
         * Overrides the visualizeAd value given to with().
         */
        public Builder visualizeAds(boolean visible) {
            this.config.visualizeAds = visible;
            return this;
        }

    }

    private class ReloadRunnable implements Runnable {
        @Override
        public void run() {
            adRequestPending = false;
            new AdRequest.Builder().build();
        }
    }

    /**
     * Within this adapter the first argument is always false.
     */
    public interface OnNativeAdsLoadedListener {
        void OnNativeAdsLoaded(Boolean intervalHasNotBeenReached, List<NativeAd> nativeAds);
    }


}
