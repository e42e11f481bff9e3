package unnamed;

import android.view.View;

import java.time.LocalDate;

/** The golden-hour tool's day chips (GoldenHourView2): kind 0 shows today (base), kind 1 tomorrow. */
public final class DayOptionListener implements View.OnClickListener {
    public final GoldenHourView2 view;
    public final LocalDate base;
    public final byte kind;

    public DayOptionListener(GoldenHourView2 view, LocalDate base, byte kind) {
        this.view = view;
        this.base = base;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view.saveDay(kind == 0 ? base : base.plusDays(1));
    }
}
