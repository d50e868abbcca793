/*
 * Walks the shipping-address screens after signing in. The manager lists the member's addresses
 * from the local backend, and a row's buttons make it the default, delete it after a confirmation,
 * or open it for editing. The add screen saves a new address. Each change is checked in the
 * backend store as well as on screen. Results between screens are handed over by hand with
 * receiveResult, because these activities are built separately. The second test edits the second
 * address into the default and checks that the manager hands that address back when it finishes.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ChangeUserReciveAddressActivity;
import com.lansara.weitaomi.ui.center.activity.selfcenter.SelfCentredActivity;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses from the profile: list, make another the default, delete one, add one, and the profile row follows. */
@RunWith(AppTestRunner.class)
public class AddressManageActivityTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    private static RecyclerView list(AddressManageActivity a) {
        RecyclerView r = ((PtrRecyclerView) a.findViewById(R.id.list)).getRefreshableView();
        // Measuring and laying out by hand gives the recycler view a size of 1080 by 4000 pixels,
        // large enough for its rows to be laid out so that findViewHolderForAdapterPosition can
        // return them.
        r.measure(0, 0);
        r.layout(0, 0, 1080, 4000);
        return r;
    }

    @Test
    public void addressesAreListedChangedDeletedAndAdded() {
        AppHarness.login("13800000001", "abc123");
        SelfCentredActivity self = Robolectric.buildActivity(SelfCentredActivity.class).setup().get();
        self.findViewById(R.id.rl_shopAddress).performClick();
        // The profile opens the manager for a result, so the intent is taken from the
        // started-for-result record and is reused later when the result is handed back.
        Intent toManage = shadowOf(self).getNextStartedActivityForResult().intent;
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, toManage).setup().get();
        AppHarness.settle(1200);
        List<String> texts = AppHarness.visibleTexts(manage);
        // Both addresses present after the backend reset must be on screen, by their formatted
        // text.
        assertTrue(texts.toString(), texts.contains("浙江省 杭州市 西湖区文三路 100 号"));
        assertTrue(texts.toString(), texts.contains("浙江省 杭州市 上城区解放路 8 号"));

        // the second row becomes the default
        list(manage).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.normal_address).performClick();
        AppHarness.settle(1000);
        // The store is read directly: after the change the first row must have isDefault 0 and the
        // second 1.
        JsonObject first = BackendServer.store().row("shippingAddresses", "id", "1");
        assertEquals(0, Store.num(first, "isDefault"));
        assertEquals(1, Store.num(BackendServer.store().row("shippingAddresses", "id", "2"), "isDefault"));

        // the first one is deleted after the confirmation
        list(manage).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_address).performClick();
        // The row is removed only after the confirmation dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        AppHarness.settle(1000);
        assertNull(BackendServer.store().row("shippingAddresses", "id", "1"));
        // One row is left after the deletion, the former second one.
        assertEquals(1, list(manage).getAdapter().getItemCount());

        // a new default address
        manage.findViewById(R.id.message_feedback).performClick();
        Intent toAdd = shadowOf(manage).getNextStartedActivityForResult().intent;
        ChangeUserReciveAddressActivity add = Robolectric.buildActivity(ChangeUserReciveAddressActivity.class, toAdd).setup().get();
        ((TextView) add.findViewById(R.id.target)).setText("李四");
        ((TextView) add.findViewById(R.id.phone)).setText("13911112222");
        ((TextView) add.findViewById(R.id.detail_address)).setText("长安街 1 号");
        add.findViewById(R.id.select_address).performClick();
        // Confirming the area picker without moving it accepts its preset choice, which the
        // assertions below check by its formatted name and area code.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(100);
        // Ticks the default box so that the new address is saved as the default.
        add.findViewById(R.id.is_normal_address).performClick();
        add.findViewById(R.id.save).performClick();
        AppHarness.settle(1000);
        assertTrue(add.isFinishing());
        JsonObject added = BackendServer.store().row("shippingAddresses", "memberName", "李四");
        assertEquals("北京市 北京市 东城区", Store.str(added, "formatAddress"));
        assertEquals(110101, Store.num(added, "areaCode"));
        assertEquals(1, Store.num(added, "isDefault"));
        // Hands the add screen's result to the manager, which must then list two rows.
        shadowOf(manage).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(2, list(manage).getAdapter().getItemCount());

        // leaving the list hands the default back to the profile
        manage.finish();
        // Finishing the manager sets the new default both on UserModel and on the member's record
        // in the store, as these two assertions check.
        assertEquals("北京市 北京市 东城区长安街 1 号", UserModel.NEW_SHIPPING_ADDRESS);
        assertEquals(UserModel.NEW_SHIPPING_ADDRESS, Store.str(BackendServer.store().member("10001"), "defaultShippingAddress"));
        // Passes the manager's result on to the profile, whose address row must then show the new
        // default.
        shadowOf(self).receiveResult(toManage, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertTrue(AppHarness.visibleTexts(self).contains("北京市 北京市 东城区长安街 1 号"));
    }

    @Test
    public void anAddressEditedIntoTheDefaultIsTheOneHandedBack() {
        AppHarness.login("13800000001", "abc123");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        AppHarness.settle(1200);
        // Row 1 is the second address; it is opened for editing, and only the default box is
        // ticked, so its fields stay as they were.
        list(manage).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.change_address).performClick();
        Intent toEdit = shadowOf(manage).getNextStartedActivityForResult().intent;
        ChangeUserReciveAddressActivity edit = Robolectric.buildActivity(ChangeUserReciveAddressActivity.class, toEdit).setup().get();
        edit.findViewById(R.id.is_normal_address).performClick();
        edit.findViewById(R.id.save).performClick();
        AppHarness.settle(1000);
        shadowOf(manage).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        manage.finish();
        // The finished manager must hand back the edited second address as the default.
        assertEquals("浙江省 杭州市 上城区解放路 8 号", UserModel.NEW_SHIPPING_ADDRESS);
    }
}
