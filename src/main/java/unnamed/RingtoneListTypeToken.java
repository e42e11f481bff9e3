package unnamed;

import com.calroro.os14launcher.model.RingtoneItem;

import java.util.List;

/**
 * Fixes GameOptions' type argument to List<RingtoneItem> (the applied-items list DownloadDir keeps under "Ringtone").
 */
class RingtoneListTypeToken extends GameOptions<List<RingtoneItem>> {
    public RingtoneListTypeToken() {
    }
}
