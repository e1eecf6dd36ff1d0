/*
 * Exercises the address list and the add and edit form against a BackendServer, each test signing
 * a rider in through SendMessageActivityTest.signIn and opening AddressManagerNew with the extras
 * the profile passes. The first test builds the form from the intent the list's add button starts,
 * checks the order of its field checks, hands it a district through a new intent as the picker
 * pages would, then resumes the list to see the saved row. The other two seed contacts on the
 * server with MallShoppingTest.publish and go through a row's edit button: one deletes the contact
 * behind the open form, the other re-saves a contact carrying an identification.
 */
package com.mibelix.ibike.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.message.SendMessageActivityTest;
import com.mibelix.ibike.module.route.ProvinceSelectActivity;
import com.mibelix.ibike.module.team.TeamJobsTest;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My addresses as the profile opens them: a new one is refused while a field is empty, then saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void aNewAddressNeedsItsFieldsAndIsListedOnceSaved() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            Intent manage = new Intent(RuntimeEnvironment.getApplication(), AddressManagerNew.class)
                    .putExtra("needInfo", "address").putExtra("activity", "personActivity");
            ActivityController<AddressManagerNew> list = Robolectric.buildActivity(AddressManagerNew.class, manage).setup();
            list.get().findViewById(R.id.add_address_button).performClick();
            // The add button only records an intent; the form is built from it by hand.
            Intent add = shadowOf(list.get()).getNextStartedActivity();
            ActivityController<AddNewAddressActivity> form = Robolectric.buildActivity(AddNewAddressActivity.class, add).setup();
            AddNewAddressActivity activity = form.get();
            ((EditText) activity.findViewById(R.id.add_newaddress_mobilephoneEdittext)).setText("13700000000");
            ((EditText) activity.findViewById(R.id.add_newaddress_streetEdittext)).setText("湖滨路1号");
            // With phone and street filled but no name, saving is refused with the name message,
            // so the name is checked before the district.
            TeamJobsTest.click(activity, "保存");
            assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(R.id.add_newaddress_nameEdittext)).setText("李雷");
            // With the name given, the district is the next missing field.
            TeamJobsTest.click(activity, "保存");
            assertEquals("地区信息不能为空", ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.add_newaddress_distractTextView).performClick(); // the district is picked on its pages
            assertEquals(ProvinceSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The county page hands the picked district back to the form.
            form.newIntent(new Intent(activity, AddNewAddressActivity.class).putExtra("provinceName", "浙江省")
                    .putExtra("cityName", "杭州市").putExtra("countyName", "西湖区"));
            TeamJobsTest.click(activity, "保存");
            // Saving goes to the server and the form finishes once it has answered, so the toast
            // is read only after isFinishing turns true.
            MallCouponTest.waitFor(activity::isFinishing);
            assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());

            list.pause().resume(); // back on the list, it asks again
            ListView rows = list.get().findViewById(R.id.address_listView);
            MallCouponTest.waitFor(() -> rows.findViewById(R.id.item_address_username) != null);
            assertEquals("李雷", ((TextView) rows.findViewById(R.id.item_address_username)).getText().toString());
            // The row shows province, city and county joined by two spaces each, followed directly
            // by the street.
            assertEquals("浙江省  杭州市  西湖区湖滨路1号",
                    ((TextView) rows.findViewById(R.id.item_address_useraddress)).getText().toString());
            assertFalse(list.get().isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSaveTheServerRefusesClosesItsProgressAndSaysSo() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // publish answers the new contact's id, used below to delete it.
            String id = MallShoppingTest.publish(server, "addContactInfo", "contactName", "李雷", "contactMobile", "13700000000",
                    "contactAddressCity", "浙江省  杭州市  西湖区", "contactAddressDetail", "湖滨路1号");
            Intent manage = new Intent(RuntimeEnvironment.getApplication(), AddressManagerNew.class)
                    .putExtra("needInfo", "address").putExtra("activity", "personActivity");
            ActivityController<AddressManagerNew> list = Robolectric.buildActivity(AddressManagerNew.class, manage).setup();
            ListView rows = list.get().findViewById(R.id.address_listView);
            // Rows appear only after the list's fetch returns, so the edit view is waited for
            // before it is clicked.
            MallCouponTest.waitFor(() -> rows.findViewById(R.id.address_edit_view) != null);
            rows.findViewById(R.id.address_edit_view).performClick(); // 编辑
            AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class,
                    shadowOf(list.get()).getNextStartedActivity()).setup().get();
            // Deleting after the form has loaded makes the save refer to a contact the server no
            // longer holds.
            MallShoppingTest.publish(server, "deleteContactInfo", "contactInfoId", id); // removed on another phone meanwhile

            TeamJobsTest.click(form, "保存");
            // The progress dialog must close on the refusal; the toast carries the generic
            // service_error text and the form stays open.
            MallCouponTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPassportAddressSavedAgainStaysAPassport() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            BikeWebSiteHelper.getInstance().setBikeClientWebSite(server.baseUrl());
            SendMessageActivityTest.signIn(server);
            // This contact carries an identification type and code, which the row shows under the
            // 护照 label.
            MallShoppingTest.publish(server, "addContactInfo", "contactName", "李雷", "contactMobile", "13700000000",
                    "contactAddressCity", "浙江省  杭州市  西湖区", "contactAddressDetail", "湖滨路1号",
                    "contactIdentificationType", "1", "contactIdentificationCode", "E12345678");
            Intent manage = new Intent(RuntimeEnvironment.getApplication(), AddressManagerNew.class)
                    .putExtra("needInfo", "address").putExtra("activity", "personActivity");
            ActivityController<AddressManagerNew> list = Robolectric.buildActivity(AddressManagerNew.class, manage).setup();
            ListView rows = list.get().findViewById(R.id.address_listView);
            MallCouponTest.waitFor(() -> rows.findViewById(R.id.address_edit_view) != null);
            rows.findViewById(R.id.address_edit_view).performClick(); // 编辑, then 保存 as it is
            AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class,
                    shadowOf(list.get()).getNextStartedActivity()).setup().get();
            TeamJobsTest.click(form, "保存");
            MallCouponTest.waitFor(form::isFinishing);

            // A new list activity built from the same intent fetches afresh, so the row shows what
            // the server holds after the re-save.
            ListView again = Robolectric.buildActivity(AddressManagerNew.class, manage).setup().get().findViewById(R.id.address_listView);
            MallCouponTest.waitFor(() -> again.findViewById(R.id.item_address_useridno) != null);
            // The label is still the passport one with its code, so the edit form sent the
            // identification type back unchanged.
            assertEquals("护   照：E12345678", ((TextView) again.findViewById(R.id.item_address_useridno)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
