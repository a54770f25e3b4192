/*
 * Holds one betting coupon for display: either a real coupon built by the full constructor, or a
 * placeholder built from a rank alone that marks a slot in the list. The adapter checks
 * isPlaceholder before reading anything else, because a placeholder leaves every string, the
 * status and the selections null. Apart from the cash-out flag, which has a setter, all values are
 * fixed at construction.
 */
package app.betting;

import app.coupon.util.AppUtils;

import java.util.ArrayList;

public class Coupon {
    private String couponId;
    private String couponName;
    private String couponTime;
    private String couponDate;
    private String totalRate;
    private String note;
    private int playedCount;
    private int price;
    private CouponStatus status;
    private int rank;
    private ArrayList<MatchInfo> selections;
    private boolean soccer;
    private boolean live;
    private boolean cashOut;
    private boolean placeholder;

    /**
     * Only the placeholder flag is set here, so callers must not read the text fields, status or
     * selections of a coupon built this way.
     */
    public Coupon(int rank){
        placeholder = true;
    }

    public int getRank() {
        return rank;
    }

    public String getDate() {
        return couponDate;
    }

    public String getTime() {
        return couponTime;
    }

    public String getId() {
        return couponId;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public String getName() {
        return couponName;
    }

    public int getPrice() {
        return price;
    }

    public CouponStatus getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public ArrayList<MatchInfo> getSelections() {
        return selections;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isCashOutAvailable() {
        return cashOut;
    }

    public boolean isSoccer() {
        return soccer;
    }

    public boolean isLive() {
        return live;
    }

    public void setCashOutAvailable(boolean cashOutAvailable) {
        this.cashOut = cashOutAvailable;
    }

    /**
     * The adapter shows the price row only for WAIT; WON and LOSE always hide it.
     */
    public enum CouponStatus{
        WON,LOSE,WAIT
    }

    public Coupon(
            String id,
            String name,
            String time,
            String date,
            String rate,
            String note,
            CouponStatus status,
            int playedCount,
            int price,
            int rank,
            ArrayList<MatchInfo> selections,
            boolean isSoccer,
            boolean isLive,
            boolean cashOutAvailable) {
        placeholder = false;
        this.couponId = id;
        this.couponName = name;
        this.couponTime = time;
        this.couponDate = date;
        // The rate goes through AppUtils.padDecimal once here, so getTotalRate returns the
        // formatted text and the adapter shows it unchanged.
        this.totalRate = AppUtils.padDecimal(rate);
        this.note = note;
        this.playedCount = playedCount;
        this.price = price;
        this.status = status;
        this.rank = rank;
        // The list is kept by reference, not copied, so later changes to the caller's list show
        // through getSelections.
        this.selections = selections;
        this.soccer = isSoccer;
        this.live = isLive;
        this.cashOut = cashOutAvailable;
    }


}
