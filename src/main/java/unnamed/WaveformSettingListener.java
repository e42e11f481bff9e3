/*
 * Routes a selected tab index to a MetronomeView, with kind setting its meaning. Kind 0 switches
 * mode, 1 picks a table row and its first value, 2 picks a value within the current row, and any
 * other kind picks from JsonUtils.VALUES. Kind 1 and the fallback save after refreshing, while
 * kind 2 only refreshes.
 */
package unnamed;

public final class WaveformSettingListener implements TabSelectListener {
    public final byte kind;
    public final MetronomeView owner;

    public WaveformSettingListener(MetronomeView owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onTabSelected(int index) {
        switch (kind) {
            case 0:
                if (index != owner.mode) {
                    owner.setMode(index);
                }
                return;
            case 1:
                owner.row = index;
                owner.value = MetronomeView.TABLE[index][0];
                owner.refresh();
                owner.save();
                return;
            case 2:
                owner.value = MetronomeView.TABLE[owner.row][index];
                owner.refresh();
                return;
            default:
                owner.value = JsonUtils.VALUES[index];
                owner.refresh();
                owner.save();
        }
    }
}
