/*
 * Builds a list of codes and shows them as options, then stores the picked one on the side that
 * first selects, saves the preferences and refreshes the view. Kind 0 treats target as the
 * currency converter and writes fromCode or toCode. Every other kind treats target as the
 * phrasebook and writes first or second.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A chip that picks one side of a pair: the currency converter's source or target currency (0), or the phrasebook's from or to language (2).
 */
public final class LanguageChipClickListener implements View.OnClickListener {

    public final byte kind;
    public final Object target;
    public final boolean first;

    public LanguageChipClickListener(Object target, boolean first, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // The currencies that have rates (or, before any rates came, every known one).
            UnitConverterPanel converter = (UnitConverterPanel) target;
            java.util.ArrayList<String> codes = new java.util.ArrayList<>();
            if (converter.rates != null) {
                // The rate codes are used in the order their key set gives; only the fallback list
                // below is sorted.
                codes.addAll(converter.rates.rateMap.keySet());
            } else {
                for (java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) codes.add(currency.getCurrencyCode());
                java.util.Collections.sort(codes);
            }
            CharSequence[] labels = new CharSequence[codes.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = codes.get(i);
            // which indexes labels, and labels was built from codes in the same order, so
            // codes.get(which) is the code that was tapped.
            ParcelWriter.showOptions(converter.getContext(), null, labels, (dialog, which) -> {
                if (first) converter.fromCode = codes.get(which);
                else converter.toCode = codes.get(which);
                // Both codes are written each time, whichever side changed, and then the result is
                // recomputed.
                converter.prefs.edit().putString("cur_from", converter.fromCode).putString("cur_to", converter.toCode).apply();
                converter.updateResult();
            });
            return;
        }
        ToolModuleView phrasebook = (ToolModuleView) target;
        Context context = phrasebook.getContext();
        String[] codes = JsonUtils.languages;
        CharSequence[] names = new CharSequence[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = JsonUtils.languageName(context, codes[i]);
        }
        // names was built from codes in the same order, so which picks the matching language code.
        ParcelWriter.showOptions(context, null, names, (dialog, which) -> {
            String code = codes[which];
            if (first) {
                // Picking the other side's language swaps the two.
                if (code.equals(phrasebook.second)) phrasebook.second = phrasebook.first;
                phrasebook.first = code;
            } else {
                // This applies the same swap to the second side. With first "en" and second "de",
                // choosing "en" here gives first "de" and second "en".
                if (code.equals(phrasebook.first)) phrasebook.first = phrasebook.second;
                phrasebook.second = code;
            }
            phrasebook.savePhrasePrefs();
            phrasebook.rebuildPanel();
        });
    }
}
