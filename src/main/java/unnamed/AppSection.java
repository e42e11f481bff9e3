/*
 * Enumerates app-list sections, each carrying a title string resource, an icon drawable resource
 * and a colour; the first three constants pass zero for all three.
 */
package unnamed;

import com.system.launcher.ios14.R;

public enum AppSection {
  PHONE(0, 0, 0),
  EVERYDAY(0, 0, 0),
  STUDY(0, 0, 0),
  /**
   * Colours are 32-bit ARGB with an opaque alpha byte, so each int is negative because its top bit
   * is set.
   */
  PRODUCTIVITY(R.string.apps_sec_productivity, R.drawable.apps_ic_productivity, 0xFF1E88E5),
  MONEY(R.string.apps_sec_money, R.drawable.apps_ic_money, 0xFF2E7D32),
  HEALTH(R.string.apps_sec_health, R.drawable.apps_ic_health, 0xFFE53935),
  FAITH(R.string.apps_sec_faith, R.drawable.apps_ic_faith, 0xFF00897B),
  MUSIC(R.string.apps_sec_music, R.drawable.apps_ic_music, 0xFFD81B60),
  PHOTO(R.string.apps_sec_photo, R.drawable.apps_ic_photo, 0xFFF4511E),
  ART(R.string.apps_sec_art, R.drawable.apps_ic_art, 0xFF8E24AA),
  ENTERTAINMENT(R.string.apps_sec_entertainment, R.drawable.apps_ic_entertainment, 0xFFFF8F00),
  LEARNING(R.string.apps_sec_learning, R.drawable.apps_ic_learning, 0xFF3949AB),
  FILES(R.string.apps_sec_files, R.drawable.apps_ic_files, 0xFF546E7A);

  public final int titleRes;
  public final int iconRes;
  public final int color;

  AppSection(int titleRes, int iconRes, int color) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.color = color;
  }

  /**
   * Only the title resource is tested, so PHONE, EVERYDAY and STUDY, declared with 0, report true
   * and every other constant false.
   */
  public final boolean isTitleless() {
    return titleRes == 0;
  }
}
