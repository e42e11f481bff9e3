package com.calroro.os14launcher;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.CellPosition;
import unnamed.HomeItem;

@RunWith(RobolectricTestRunner.class)
public class VhomeProbeTest {
    static void dump(MainActivity home, String when) {
        System.out.println("PROBE " + when + " current=" + home.getCurrentPage() + " pages=" + home.homePages.pages.keySet());
        for (HomeScreenView page : home.homePages.pages.values()) {
            int[] at = new int[2];
            page.getLocationOnScreen(at);
            StringBuilder b = new StringBuilder("PROBE page " + page.getPage() + " at " + at[0] + "," + at[1] + " size " + page.getWidth() + "x" + page.getHeight() + " grid " + page.getGrid().columns + "x" + page.getGrid().rows + ":");
            for (HomeItem i : page.getItems()) b.append(" [").append(i.label).append(' ').append(i.itemType).append(' ').append(i.spanSize.row).append(',').append(i.spanSize.column).append(" p").append(i.pageNo).append(']');
            System.out.println(b);
        }
        int[] d = new int[2];
        home.homeDock.getLocationOnScreen(d);
        System.out.println("PROBE dock at " + d[0] + "," + d[1] + " " + home.homeDock.getWidth() + "x" + home.homeDock.getHeight() + " decor " + home.getWindow().getDecorView().getWidth());
    }

    @Test
    public void probe() throws Exception {
        FileExplorerApp.closeDatabase();
        MainActivity home = HomeEditTest.startEditing(25);
        HomeScreenView page = home.homePages.pages.get(0);
        dump(home, "before");
        System.out.println("PROBE clickdelegate " + unnamed.ClickDelegate.isShowing() + " menu " + page.menuController.isShowing());
        HomeEditTest.lift(home, page, HomeEditTest.center(page, HomeEditTest.item(home, "App 02").spanSize));
        HomeEditTest.moveTo(home, new float[]{home.getWindow().getDecorView().getWidth() - 4f, HomeEditTest.finger[1]});
        HomeEditTest.rest(1300);
        HomeEditTest.frames(home);
        dump(home, "flipped");
        HomeScreenView next = home.homePages.pages.get(1);
        HomeEditTest.moveTo(home, HomeEditTest.onScreen(next, HomeEditTest.center(next, new CellPosition(0, 0, 1, 1))));
        System.out.println("PROBE finger " + HomeEditTest.finger[0] + "," + HomeEditTest.finger[1] + " scale " + next.getScaleX() + " drag1 " + next.getDragController().isActive() + " drag0 " + page.getDragController().isActive() + " ready " + next.ready);
        HomeEditTest.drop(home);
        dump(home, "dropped");
        System.out.println("PROBE stored " + HomeMenuTest.stored("org.example.app02").get(0).pageNo + " item " + HomeEditTest.item(home, "App 02") + " in1 " + home.homePages.pages.get(1).getItems().stream().anyMatch(i -> "App 02".equals(i.label)));
        HomeScreenTest.settle();
        dump(home, "after-settle");
System.out.println("PROBE stored2 " + HomeMenuTest.stored("org.example.app02").get(0).pageNo + " item " + HomeEditTest.item(home, "App 02"));
    }
}
