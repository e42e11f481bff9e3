/*
 * Handles tab selection in one of two ways, chosen by mode: mode 0 saves and shows the tab, and
 * any other mode picks an aspect ratio and recenters the crop.
 */
package unnamed;

public final class TabSelectHandler implements TabSelectListener
{
	public final byte mode;
	public final TabScreen owner;

	public TabSelectHandler(TabScreen owner, byte mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onTabSelected(int i)
	{
		byte mode = this.mode;
		TabScreen owner = this.owner;
		switch (mode)
		{
		case 0:
			owner.selectedTab = i;
			owner.prefs.edit().putInt("tab", owner.selectedTab).apply();
			owner.showTab();
			return;

		default:
			owner.beginEdit();
			owner.aspectIndex = i;
			float ratio = TabScreen.ASPECT_RATIOS[i];
			// A zero ratio or a missing image still records aspectIndex but leaves the rect as it
			// is. Example: ratio 1 with size {200, 100} gives width 0.5 and height 2, which is
			// clamped to 1, so the rect is (0.25, 0, 0.75, 1).
			if (ratio != 0.0F && owner.image != null)
			{
				float size[] = owner.imageSize(owner.image);
				float width = ratio * size[1] / size[0];
				float one = 1.0F;
				float height = one / width;
				// Fit the requested aspect ratio inside the unit crop rectangle
				if (height > one)
					height = one;
				else
					width = one;
				owner.crop.rect.set((one - width) / 2.0F, (one - height) / 2.0F, (one + width) / 2.0F, (one + height) / 2.0F);
			}
			owner.endEdit();
			return;

		}
	}
}
