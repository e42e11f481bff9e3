/*
 * Binder-side reward item holding a fixed reward type and amount. onTransact answers code 1 with
 * the reward type and code 2 with the amount, each after writing a no-exception marker. Any other
 * code returns false, leaving that transaction unhandled.
 */
package unnamed;

import android.os.Parcel;

public final class RewardItemStub extends BinderStub implements RewardItem {
    public final int amount;
    public final String rewardType;

    public RewardItemStub(String str, int i) {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        this.rewardType = str;
        this.amount = i;
    }

    @Override
    public final String getRewardType() {
        return this.rewardType;
    }

    @Override
    public final int getAmount() {
        return this.amount;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            parcel2.writeNoException();
            parcel2.writeString(this.rewardType);
            return true;
        }
        if (i != 2) {
            return false;
        }
        parcel2.writeNoException();
        parcel2.writeInt(this.amount);
        return true;
    }
}
