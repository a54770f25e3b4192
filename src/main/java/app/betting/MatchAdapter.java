/*
 * Lists matches, one card per MatchInfo, filling in team names, league, rate, date with time, and
 * odd, with text sizes and backgrounds chosen per position. onBindViewHolder hands every row to
 * bindMatch, which reads the match at that position from the shared list. Each position reports
 * its own view type, so RecyclerView never gives a holder built for one position to another.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brametia.R;

import app.coupon.util.LocaleHelper;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter {

    private final ArrayList<MatchInfo> matches;
    private final Resources resources;

    public MatchAdapter(Activity activity,
            ArrayList<MatchInfo> matches) {
        // Labels are resolved through the context returned by LocaleHelper.wrapContext rather than
        // through the activity directly.
        resources = LocaleHelper.wrapContext(activity).getResources();
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift if items are inserted or removed before
        // them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so holders are
        // never shared between positions. onCreateViewHolder ignores the type and always builds
        // the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMatch((MatchViewHolder) holder,position);
    }

    public void bindMatch(MatchViewHolder holder, int position){
         MatchInfo match = matches.get(position);
         holder.getTeamA().setText(match.getTeamA());
         holder.getTeamB().setText(match.getTeamB());
         String league = match.getLeague();
         holder.getLeague().setText(league);
         // Long league names get a smaller font: 34 characters or more is drawn at 14sp, and up to
         // 33 characters at 17sp.
         holder.getLeague().setTextSize(TypedValue.COMPLEX_UNIT_SP, league.length() > 33 ? 14 : 17);
         // Match Rate
         holder.getRateLabel().setText(resources.getString(R.string.match_rate));
         holder.getRateValue().setText(match.getRate());
         // Match Date
         holder.getDateLabel().setText(resources.getString(R.string.match_date));
         // Date and time share one view on two lines, date first.
         holder.getDateValue().setText(match.getDate() + "\n" + match.getTime());
         // Match Odd
         String odd = match.getOdd();
         holder.getOdd().setText(odd);
         // This uses the same 33-character cut-off as the league, written the other way round: up
         // to 33 characters gives 17sp, and longer gives 14sp.
         holder.getOdd().setTextSize(TypedValue.COMPLEX_UNIT_SP,  odd.length() <= 33 ? 17 : 14);
         // Match divider
         boolean isMatchLast = (matches.size() == position + 1);
         holder.getDivider().setVisibility(isMatchLast ? View.GONE : View.VISIBLE);
         holder.getVsText().setText(resources.getString(R.string.vs));
         // Backgrounds alternate by row: positions 0, 2 and 4 use the first pair of images, and
         // positions 1, 3 and 5 use the second.
         if (position % 2 == 0) {
             holder.getBgImage1().setImageResource(R.drawable.bg_match_meta_1);
             holder.getBgImage2().setImageResource(R.drawable.bg_match_meta_2);
         }else{
             holder.getBgImage1().setImageResource(R.drawable.bg_match_meta_1_2);
             holder.getBgImage2().setImageResource(R.drawable.bg_match_meta_2_2);
         }
    }

    @NonNull
    @Override
    public MatchAdapter.MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =  LayoutInflater.from(parent.getContext());
        // The view is inflated without a parent, so its layout params are set by hand to fill the
        // width and wrap the height.
        View view = layoutInflater.inflate(R.layout.item_match, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MatchViewHolder(view);
    }

    /**
     * Looks up each child view of a match card once by id, at creation, and keeps it.
     */
    static class MatchViewHolder extends RecyclerView.ViewHolder {
        private final TextView teamAName;
        private final TextView teamBName;
        private final TextView league;
        private final TextView rateLabel;
        private final TextView rateValue;
        private final TextView dateLabel;
        private final TextView dateValue;
        private final TextView odd;
        private final View divider;
        private final TextView vsText;
        private final ImageView bgImage1;
        private final ImageView bgImage2;

        MatchViewHolder(View itemView) {
            super(itemView);
            teamAName = itemView.findViewById(R.id.teamAName);
            teamBName = itemView.findViewById(R.id.teamBName);
            league = itemView.findViewById(R.id.matchLeague);
            rateLabel = itemView.findViewById(R.id.matchRateText);
            rateValue = itemView.findViewById(R.id.matchRateValue);
            dateLabel = itemView.findViewById(R.id.matchDateText);
            dateValue = itemView.findViewById(R.id.matchDateValue);
            odd = itemView.findViewById(R.id.matchOdd);
            bgImage1 = itemView.findViewById(R.id.bgMatchMeta1);
            bgImage2 = itemView.findViewById(R.id.bgMatchMeta2);
            divider = itemView.findViewById(R.id.matchLine);
            vsText = itemView.findViewById(R.id.vs);
        }

        public ImageView getBgImage1() {
            return bgImage1;
        }

        public ImageView getBgImage2() {
            return bgImage2;
        }

        public TextView getDateLabel() {
            return dateLabel;
        }

        public TextView getDateValue() {
            return dateValue;
        }

        public TextView getLeague() {
            return league;
        }

        public View getDivider() {
            return divider;
        }

        public TextView getOdd() {
            return odd;
        }

        public TextView getRateLabel() {
            return rateLabel;
        }

        public TextView getRateValue() {
            return rateValue;
        }

        public TextView getTeamA() {
            return teamAName;
        }

        public TextView getTeamB() {
            return teamBName;
        }

        public TextView getVsText() {
            return vsText;
        }
    }
}
