/*
 * Drives HotspotActivity under Robolectric in two tests. The first checks that the name and
 * password fields are filled from SaveShare when the activity is built, and that switching the
 * hotspot on writes the edited text back. The second points WifiApManager at a temporary ARP
 * table, opens the client list and checks which rows appear. It then checks that the back control
 * removes the client fragment and leaves no back stack entry.
 */
package com.teltetro.scanwifi;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.kyleduo.switchbutton.SwitchButton;
import com.teltetro.fragment.FragClient;
import com.teltetro.ultils.SaveShare;
import com.teltetro.wifihotspotutils.WifiApManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static com.teltetro.scanwifi.TestSupport.text;
import static com.teltetro.scanwifi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotspot screen: its saved name and password, the switch, and the connected clients. */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {
    /**
     * A fresh folder for each test, deleted afterwards, so the ARP file made in one test is never
     * seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsSavedNameAndPasswordAndSwitchingSavesTheEditedOnes() {
        // The name is saved before the activity is built because the test expects it in the field
        // straight after setup. No password is saved, so the next check expects the default
        // 12345678.
        SaveShare.addNameHotsPot(app, "MyHotspot");
        HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class).setup().get();
        assertEquals("MyHotspot", text(activity.getWindow().getDecorView(), R.id.edNameHotspot));
        assertEquals("12345678", text(activity.getWindow().getDecorView(), R.id.edPassHotspot));
        ((EditText) activity.findViewById(R.id.edNameHotspot)).setText("Travel");
        ((EditText) activity.findViewById(R.id.edPassHotspot)).setText("secret99");
        ((SwitchButton) activity.findViewById(R.id.swHotspot)).setChecked(true);
        // Only the switch was toggled, so these checks require the edited values to be saved when
        // the hotspot is switched on, with no separate save step.
        assertEquals("Travel", SaveShare.getNameHotsPot(app));
        assertEquals("secret99", SaveShare.getPassHotsPot(app));
    }

    @Test
    public void clientsButtonListsCompleteArpEntriesAndBackCloses() throws Exception {
        File arp = folder.newFile("arp");
        // Laid out like a Linux ARP table with a header line. The 0x0-flag row is incomplete, so
        // of the three entries only .12 and .14 are expected in the list.
        Files.write(arp.toPath(), Arrays.asList(
                "IP address       HW type     Flags       HW address            Mask     Device",
                "192.168.43.12    0x1         0x2         aa:bb:cc:dd:ee:01     *        wlan0",
                "192.168.43.13    0x1         0x0         00:00:00:00:00:00     *        wlan0",
                "192.168.43.14    0x1         0x2         aa:bb:cc:dd:ee:02     *        ap0"));
        // A static path, so it must be set before the activity is built and the button is clicked.
        WifiApManager.arpPath = arp.getPath();
        HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class).setup().get();
        activity.findViewById(R.id.btnClients).performClick();
        // Advancing the main looper clock by 300 ms runs work that was posted with a delay.
        // waitFor then keeps idling until the adapter is set, in case the list is filled from
        // another thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView list = activity.findViewById(R.id.lvListClient);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second complete entry. Its ap0 device shows that rows are not limited
        // to wlan0 and that the device column is taken from the file.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("192.168.43.14", text(row, R.id.tvIpDevice));
        assertEquals("ap0", text(row, R.id.tvDevice));

        // The client list is expected as a fragment placed straight into the activity's content
        // view, not into a container of the layout.
        FragClient fragment = (FragClient) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.getView().findViewById(R.id.llBack).performClick();
        // Runs the pending fragment removal so that the next two checks see its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
