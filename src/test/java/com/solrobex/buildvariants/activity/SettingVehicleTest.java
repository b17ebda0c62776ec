/*
 * Adds a vehicle through AddVehicle from the Setting_Vehicle list and checks the backend holds its
 * plate. It then rebuilds the list, opens the first row into AddVehicle again, changes the
 * nickname and checks the backend again. type sets a field and idles so listeners run before the
 * next step; vehicle reads the first entry of data.vehicle from vehicle/account.
 */
package com.solrobex.buildvariants.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrobex.buildvariants.R;
import com.solrobex.buildvariants.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Vehicles: one is added from the settings list, then edited from its row; the backend holds both. */
@RunWith(RobolectricTestRunner.class)
public class SettingVehicleTest {

    @Test
    public void vehicleIsAddedThenEdited() {
        TestBackend.start();
        String token = TestBackend.signedInKnownUser();
        OnBoardingFlux.init(new ArrayList<>()); // as Home does before its settings tab opens

        Setting_Vehicle list = Robolectric.buildActivity(Setting_Vehicle.class).setup().get();
        TestBackend.click(list, R.id.layout_add_vehicle);
        AddVehicle add = TestBackend.open(AddVehicle.class);
        type(add, R.id.edit_license_plate_number, "ABC1234");
        type(add, R.id.edit_license_plate_number_confirm, "ABC1234");
        // With focus on the state field, typing fills the listView below with states; the first
        // row is then tapped to choose one.
        add.findViewById(R.id.edit_license_plate_state).requestFocus();
        type(add, R.id.edit_license_plate_state, "IL");
        RecyclerView states = add.findViewById(R.id.listView);
        // Waits for at least one state row before tapping.
        TestBackend.until(() -> states.getChildCount() > 0);
        states.getChildAt(0).performClick();
        TestBackend.idle();
        type(add, R.id.edit_nick_name, "Daily");
        // Continue is polled until the form enables it.
        TestBackend.until(() -> add.findViewById(R.id.layout_continue).isEnabled());
        TestBackend.click(add, R.id.layout_continue);
        TestBackend.until(add::isFinishing);
        assertEquals("ABC1234", vehicle(token).get("licensePlateNumber"));

        // A new Setting_Vehicle is built so its rows come from the backend and include the added
        // vehicle.
        list = Robolectric.buildActivity(Setting_Vehicle.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.listView);
        TestBackend.until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        TestBackend.idle();
        // Tapping the row reopens AddVehicle filled with the stored plate.
        AddVehicle edit = TestBackend.open(AddVehicle.class);
        assertEquals("ABC1234", ((TextView) edit.findViewById(R.id.edit_license_plate_number)).getText().toString());
        type(edit, R.id.edit_nick_name, "Weekend");
        TestBackend.until(() -> edit.findViewById(R.id.layout_continue).isEnabled());
        TestBackend.click(edit, R.id.layout_continue);
        TestBackend.until(edit::isFinishing);
        // After the edit only the nickname is checked on the backend.
        assertEquals("Weekend", vehicle(token).get("nickname"));
    }

    /**
     * The TextView cast also covers EditText fields; idle lets listeners react before the next
     * step.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        TestBackend.idle();
    }

    /** The account's first vehicle as the backend holds it. */
    private static Map vehicle(String token) {
        // Takes the first vehicle, so it needs at least one; an empty list throws
        // IndexOutOfBoundsException at get(0).
        Map data = (Map) TestBackend.call("GET", "vehicle/account", token).get("data");
        return (Map) ((List) data.get("vehicle")).get(0);
    }
}
