/*
 * Shows the credit cards in a RecyclerView and reports taps to a listener. Strings come from
 * resources wrapped by LocaleHelper at construction, so texts follow the app's chosen language.
 * The list is held by reference: callers that change it call refresh to redraw every card.
 */
package app.credits;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.R;

import app.coupon.util.LocaleHelper;

import java.util.ArrayList;

/**
 * Cards of the credits page: title, description (or the pack's credit count) and the price once
 * known. A tap hands the card to the listener.
 */
public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.CreditViewHolder> {
    private final Activity activity;
    private final ArrayList<CreditItem> items;
    private final OnCreditClickListener listener;
    private final Resources resources;

    public interface OnCreditClickListener {
        void onCreditClick(CreditItem item);
    }

    public CreditsAdapter(Activity activity, ArrayList<CreditItem> items, OnCreditClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // Resolved once, so a later language change is seen only by a new adapter.
        this.resources = LocaleHelper.wrapContext(activity).getResources();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CreditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_credit, parent, false);
        return new CreditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreditViewHolder holder, int position) {
        CreditItem item = items.get(position);
        holder.titleText.setText(item.getTitle());
        if (item.getDescription() != null) {
            holder.descriptionText.setText(item.getDescription());
        } else {
            // Store packs have no description, so the credit count fills the line; a 50-credit
            // pack shows credits_amount formatted with 50.
            holder.descriptionText.setText(resources.getString(R.string.credits_amount, item.getCredits()));
        }
        String price = item.getPrice();
        holder.priceText.setText(price);
        // A blank price hides the field; CreditItem starts with an empty price, so a card shows
        // none until one is set.
        holder.priceText.setVisibility(price.trim().isEmpty() ? View.GONE : View.VISIBLE);
        // Rebound at every bind, so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCreditClick(item);
            }
        });
    }

    public static class CreditViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView descriptionText;
        private final TextView priceText;

        CreditViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.creditTitle);
            descriptionText = itemView.findViewById(R.id.creditDescription);
            priceText = itemView.findViewById(R.id.creditPrice);
        }
    }
}
