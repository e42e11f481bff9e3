/*
 * Refreshes the wifi button. Action 0 posts a ColorResetRunnable with code 16 to run 500 ms later,
 * and every other action updates the button at once through DownloadDir.updateWifiButton.
 */
package unnamed;

public final class WifiButtonRefresh implements Runnable {
    public final byte action;
    public final WifiNetworkCallback host;

    public WifiButtonRefresh(WifiNetworkCallback host, byte selfTV) {
        this.action = selfTV;
        this.host = host;
    }


    @Override
    public final void run() {
        switch (action) {
            case 0:
                host.wifiButton.postDelayed(new ColorResetRunnable(this, (byte) 16), 500);
                break;
            default:
                DownloadDir.updateWifiButton(host.owner, host.wifiButton);
                break;
        }
    }
}
