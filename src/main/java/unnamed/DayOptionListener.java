package unnamed;

import android.view.View;

import java.time.LocalDate;

/** The golden-hour tool's day chips (GoldenHourPanel): kind 0 shows today (base), kind 1 tomorrow. */
public final class DayOptionListener implements View.OnClickListener {
    public final GoldenHourPanel view;
    public final LocalDate base;
    public final byte kind;

    public DayOptionListener(GoldenHourPanel view, LocalDate base, byte kind) {
        this.view = view;
        this.base = base;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.saveDay(kind == 0 ? base : base.plusDays(1));
    }
}
