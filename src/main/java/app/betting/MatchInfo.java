/*
 * Immutable description of one match. Its text is normalised once at construction through AppUtils
 * helpers, so the getters return the normalised strings. The context is used only for that step
 * and is not kept.
 */
package app.betting;

import android.content.Context;

import app.coupon.util.AppUtils;

public class MatchInfo {
    private final String odd;
    private final String date;
    private final String time;
    private final String teamA;
    private final String teamB;
    private final String league;
    private final String rate;

    public String getDate() {
        return date;
    }

    public String getLeague() {
        return league;
    }

    public String getOdd() {
        return odd;
    }

    public String getRate() {
        return rate;
    }

    public String getTime() {
        return time;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public MatchInfo(Context context, String odd, String date, String time, String teamA, String teamB, String league, String rate) {

        this.odd = AppUtils.formatTeamName(odd);
        this.date = date;
        this.time = time;
        // Team names are first cut by getBeforeDash and then formatted. The league is formatted
        // and then passed to translateCountries, while date and time are stored as given.
        this.teamA = AppUtils.formatTeamName(AppUtils.getBeforeDash(teamA));
        this.teamB = AppUtils.formatTeamName(AppUtils.getBeforeDash(teamB));
        this.league = AppUtils.translateCountries(context,AppUtils.formatTeamName(league));
        this.rate = AppUtils.padDecimal(rate);
    }
}
