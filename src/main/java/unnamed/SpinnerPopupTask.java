/*
 * Popup task tied to a spinner. The first spinner is kept for showing, and the second goes to the
 * superclass. getDropdownPopup returns the popup given at construction. showDropdownIfNeeded calls
 * l on the spinner's A field, with its text direction and alignment, only when
 * getInternalPopup().a() is false, and always returns true.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerPopupTask extends PopupBase {
    public final AppCompatSpinner spinner;
    public final gl dropdownPopup;

    public SpinnerPopupTask(AppCompatSpinner bVar, AppCompatSpinner bVar2, gl dropdownPopup) {
        super(bVar2);
        this.spinner = bVar;
        this.dropdownPopup = dropdownPopup;
    }

    @Override
    public final PopupInterface getDropdownPopup() {
        return this.dropdownPopup;
    }

    @Override
    public final boolean showDropdownIfNeeded() {
        AppCompatSpinner bVar = this.spinner;
        if (!bVar.getInternalPopup().a()) {
            bVar.A.l(bVar.getTextDirection(), bVar.getTextAlignment());
        }
        return true;
    }
}
