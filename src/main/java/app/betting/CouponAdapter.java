/*
 * Shows coupons in a RecyclerView, drawing real coupons as coupon cards and placeholder coupons as
 * ad slots filled from an AdCache. getItemViewType picks the row kind from isPlaceholder,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it.
 * Coupon rows pass clicks to the supplied listener. Ad rows ask the cache for an ad by a running
 * counter, size the slot in dp and report clicks back to the cache. Every bound holder is marked
 * non-recyclable.
 */
package app.betting;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.R;

import app.ads.AdItem;
import app.coupon.util.AdCache;
import app.coupon.util.LocaleHelper;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter {
    private final ArrayList<Coupon> items;
    private final CouponClickListener listener;
    private final Activity activity;
    private final Resources resources;
    private final AdCache adCache;
    /**
     * Counts the ad rows bound so far. Each ad bind requests the ad at this index and then
     * advances it, so ads follow bind order rather than list position.
     */
    private int adIndex;

    public interface CouponClickListener {
        void onCouponClick(Coupon coupon);
    }

    public CouponAdapter(Activity activity, ArrayList<Coupon> coupons, CouponClickListener listener) {
        this.activity = activity;
        // Strings are looked up through the context returned by LocaleHelper.wrapContext, while
        // the pixel conversion below uses the plain activity resources.
        this.resources = LocaleHelper.wrapContext(activity).getResources();
        this.items = coupons;
        this.listener = listener;
        this.adCache = new AdCache();
        adIndex = 0;
    }

    private void onCouponClick(Coupon coupon, View view) {
        listener.onCouponClick(coupon);
    }
    private void onAdClick(AdItem ad,View v) {
        // Only the ad is passed on; the clicked view is not used.
        adCache.trackClick(ad);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Coupon does not override hashCode, so the id comes from object identity, widened from
        // int to long.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders map to type 1 and real coupons to type 0. onCreateViewHolder relies on this
        // to choose between the ad holder and the coupon holder.
        return items.get(position).isPlaceholder()?1:0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Coupon coupon = items.get(position);
        if(!coupon.isPlaceholder()){
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            if (listener != null) {
                // When the listener is null, no click handler is attached and the card does
                // nothing when tapped.
                couponViewHolder.getMainLayout().setOnClickListener(v -> onCouponClick(coupon,v));
            }
            boolean isSoccer = coupon.isSoccer();
            couponViewHolder.getTypeImage().setImageResource(isSoccer
                    ? R.drawable.ic_soccer
                    : R.drawable.ic_basketball);
            couponViewHolder.getTimeText().setText(coupon.getTime());
            couponViewHolder.getDateText().setText(coupon.getDate());
            Coupon.CouponStatus status = coupon.getStatus();
            // Each status maps to its own string. If the status is null, no branch matches and the
            // text keeps whatever it already holds.
            if(status == Coupon.CouponStatus.WAIT)
                couponViewHolder.getStatusText().setText(resources.getString(R.string.waiting));
            else if(status == Coupon.CouponStatus.WON)
                couponViewHolder.getStatusText().setText(resources.getString(R.string.won));
            else if(status == Coupon.CouponStatus.LOSE)
                couponViewHolder.getStatusText().setText(resources.getString(R.string.lost));
            couponViewHolder.getNameText().setText(resources.getString(R.string.coupon_name) + " "+coupon.getName());
            couponViewHolder.getPlayedCountText().setText(resources.getString(R.string.coupon_played,String.valueOf(coupon.getPlayedCount())));
            couponViewHolder.getTotalRateLabel().setText(resources.getString(R.string.total_rate));
            couponViewHolder.getTotalRateText().setText(coupon.getTotalRate());
            couponViewHolder.getPriceText().setText(String.valueOf(coupon.getPrice()));
            // The price row shows only while the coupon is waiting and cash-out is unavailable.
            // WAIT without cash-out gives VISIBLE; WAIT with cash-out, or any WON or LOSE coupon,
            // gives GONE.
            couponViewHolder.getPriceLayout().setVisibility(coupon.isCashOutAvailable() || status != Coupon.CouponStatus.WAIT ? View.GONE : View.VISIBLE);
        }else{
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // bindAd may return null. In that case the slot keeps its layout height and gets no
            // click handler.
            AdItem item = adCache.bindAd(adViewHolder.getAdLayout(), adIndex);
            if(item!=null) {
                // The ad height is in dp and is turned into pixels with the display density. At
                // density 2.0 a height of 250 becomes 500 px, and the int cast drops any fraction.
                adViewHolder.getAdLayout().getLayoutParams().height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        item.getHeight(),
                        activity.getResources().getDisplayMetrics()
                );
                // The layout params were changed in place, so a new layout pass must be requested
                // for the new height to take effect.
                adViewHolder.getAdLayout().requestLayout();
                adViewHolder.getAdLayout().setOnClickListener(v -> onAdClick(item, v));
            }
            // The counter advances even when no ad came back, so a missing ad still uses up its
            // index.
            adIndex++;
        }
        // A non-recyclable holder is kept out of RecyclerView's pool, so it is not reused at
        // another position.
        holder.setIsRecyclable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Determine if it's a placeholder based on viewType
        boolean isPlaceholder = (viewType!=0);
        LayoutInflater layoutInflater =  LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // explicit width and height are set next.
        View view = layoutInflater.inflate(viewType == 0? R.layout.item_coupon: R.layout.item_ads, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // Return the ViewHolder matching the view type
        if(!isPlaceholder){
            return new CouponViewHolder(view);
        }else {
            return new AdViewHolder(view);
        }
    }

    /**
     * Looks up each child view of a coupon card once and keeps it for binding.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout mainLayout;
        private final ConstraintLayout priceLayout;
        private final ImageView typeImage;
        private final TextView timeText;
        private final TextView dateText;
        private final TextView statusText;
        private final TextView nameText;
        private final TextView playedCountText;
        private final TextView totalRateLabel;
        private final TextView totalRateText;
        private final TextView priceText;

        CouponViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            priceLayout = itemView.findViewById(R.id.couponPriceLayout);
            typeImage = itemView.findViewById(R.id.couponTypeImage);
            timeText = itemView.findViewById(R.id.couponTime);
            dateText = itemView.findViewById(R.id.couponDate);
            statusText = itemView.findViewById(R.id.couponStatus);
            nameText = itemView.findViewById(R.id.couponName);
            playedCountText = itemView.findViewById(R.id.couponPlayedCount);
            totalRateLabel = itemView.findViewById(R.id.totalRate);
            totalRateText = itemView.findViewById(R.id.couponTotalRate);
            priceText = itemView.findViewById(R.id.couponPrice);


        }

        public ConstraintLayout getPriceLayout() {
            return priceLayout;
        }

        public ConstraintLayout getMainLayout() {
            return mainLayout;
        }

        public ImageView getTypeImage() {
            return typeImage;
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getPlayedCountText() {
            return playedCountText;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getTimeText() {
            return timeText;
        }

        public TextView getTotalRateLabel() {
            return totalRateLabel;
        }

        public TextView getTotalRateText() {
            return totalRateText;
        }
    }
    /**
     * Holds the container that AdCache.bindAd fills with an ad.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout adLayout;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.constraintLayout);
        }

        public ConstraintLayout getAdLayout() {
            return adLayout;
        }
    }
}
